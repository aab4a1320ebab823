/*
 * Runs a firmware upgrade of the bound Bluetooth device from one screen. It reads the stored
 * firmware info, downloads the file through the presenter, then flashes it in one of two ways: the
 * Realtek GATT OTA adapter when the stored type is "2", or Nordic DFU after the device reboots
 * into a bootloader that advertises at its MAC plus one. The flags isDfu, isUpgradeFail,
 * isScanTimeout and isDfuUpgrading carry state between button clicks, base-class connection
 * callbacks, LE scan results, DFU listener callbacks and a Bluetooth state receiver, and UI
 * updates go through runOnUiThread. Each scan is bounded by a 60 s handler timeout, and failures
 * are counted in mUpgradeFailNum to cap automatic retries.
 */
package com.galteLix.app.mvp.view.activity;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.galteLix.app.R;
import com.galteLix.app.base.BaseBluetoothDataActivity;
import com.galteLix.app.common.MessageEvent;
import com.galteLix.app.dialog.AlertDialog;
import com.galteLix.app.http.bean.FirmwareBean;
import com.galteLix.app.manager.PermissionManger;
import com.galteLix.app.mvp.Contract.FirmwareUpgradeContract;
import com.galteLix.app.mvp.presenter.FirmwareUpgradePresenter;
import com.galteLix.app.tool.FileIOUtils;
import com.galteLix.app.tool.LogUtil;
import com.galteLix.app.tool.NetWorkUtils;
import com.galteLix.app.widgets.DashBoardView;
import com.galteLix.ble.CoolBandManager;
import com.galteLix.ble.common.AutoConnect;
import com.galteLix.ble.dfu.DfuService;
import com.galteLix.utils.SPUtils;
import com.google.gson.Gson;
import com.realsil.sdk.dfu.model.DfuConfig;
import com.realsil.sdk.dfu.model.DfuProgressInfo;
import com.realsil.sdk.dfu.model.OtaDeviceInfo;
import com.realsil.sdk.dfu.model.Throughput;
import com.realsil.sdk.dfu.utils.DfuAdapter;
import com.realsil.sdk.dfu.utils.GattDfuAdapter;

import java.io.File;

import no.nordicsemi.android.dfu.DfuLogListener;
import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

import org.greenrobot.eventbus.EventBus;

public class FirmwareUpgradeActivity extends BaseBluetoothDataActivity<FirmwareUpgradeContract.IFirmwareUpgradePresenter>
        implements  FirmwareUpgradeContract.IFirmwareUpgradeView , BluetoothAdapter.LeScanCallback , DfuProgressListener, DfuLogListener {

    private static final String TAG = "FirmwareUpgradeActivity";
    /**
     * With isAgain true, initData starts the upgrade at once, skipping the network and permission
     * checks in onClick. On the Nordic path the DFU address is then read from storage instead of
     * being derived and sending the update command again.
     */
    public static void startFirmwareUpgradeActivity(Context context ,boolean isAgain ) {
        Intent intent = new Intent(context, FirmwareUpgradeActivity.class);
        intent.putExtra("isAgain", isAgain);
        context.startActivity(intent);
    }

    private TextView mFirmwareUpgradeMessageTv ;
    private DashBoardView mDashBoardView ;
    private TextView mFirmwareUpgradeTipTv ;
    private Button mFirmwareUpgradeButton ;
    private TextView mFilePathTv ;
    private Button mFilePathButton ;
    private LinearLayout mFirmwareUpgradeTipLayout ;
    private CheckBox mFirmwareUpgradeCheckBox ;

    /** service version info */
    private String mServiceVersion ;
    /** service file path */
    private String mUrlPath ;
    /** upgrade firmware fail num */
    private int mUpgradeFailNum = 0 ;
    /** scan nrf device */
    private boolean isScanTimeout ;
    /** firmware device mac */
    private String mCurrentAddress ;
    /**
     * Address the Nordic bootloader is expected to advertise at: the bound MAC with its last byte
     * incremented (see getNewMac). It is persisted under FIRMWARE_device_address so a relaunch
     * with isAgain can find it again.
     */
    private String mNewAddress ;
    /**
     * True while an upgrade is under way from the user's side (download, rescan, flashing).
     * Together with isUpgradeFail it blocks back navigation and file picking, and it lets
     * onResponseConnectFail start the DFU scan.
     */
    private boolean isDfu ;
    /**
     * Set by onUpgradeFail and cleared on success, on finding the DFU target, on download failure
     * and on reconnect. While set, startUpgradeFirmware and the scan timeout rescan with the
     * already downloaded file instead of downloading again.
     */
    private boolean isUpgradeFail ;
    private boolean isAgain ;
    /**
     * Set once the DFU process reports starting or progress, and cleared on disconnect, abort,
     * error or success. While set, a lost link does not start a new scan.
     */
    private boolean isDfuUpgrading ;

    /**
     * Local path of the downloaded firmware, set after a successful download. It is reused as the
     * Nordic zip or the Realtek file path on every retry.
     */
    private String mFirmwareFilePath ;


    private BluetoothAdapter mBluetoothAdapter ;

    /**
     * Milliseconds each scan may run before mScanRunnable fires and treats the device as not
     * found.
     */
    private long UPGRADE_TIMEOUT = 60000;

    /**
     * WRITE_EXTERNAL_STORAGE请求码
     */
    private static final int REQUEST_WRITE = 101;


    /**
     * Read from storage with default "0". The value "2" selects the Realtek OTA path, and any
     * other value selects the Nordic DFU path with its bootloader scan.
     */
    private String firmwareUpgradeType ;

    /**
     * Request code for the document picker; onActivityResult turns the returned URI into mFile.
     */
    private static final int REQUEST_FILE = 1030 ;
    /** select file */
    private File mFile ;

    /**
     * Singleton adapter obtained and initialized with the callback in initView, then aborted and
     * closed in onDestroy.
     */
    private GattDfuAdapter mGattDfuAdapter;
    private LocalRealTekDfuCallback mLocalRealTekDfuCallback;
    private  LocalBroadcastReceiver mLocalBroadcastReceiver ;

    /**
     * Stored name of the bound device, passed as the local name in the Realtek OTA config.
     */
    private  String deviceName ;

    /**
     * Parsed from the stored FIRMWARE_INFO_SERVICE JSON. It stays null when the JSON is empty or
     * fails to parse, which leaves mServiceVersion and mUrlPath null and the start button
     * disabled.
     */
    private FirmwareBean firmwareBean ;

    @Override
    protected int getLayout() {
        return R.layout.activity_firmware_upgrade;
    }

    @Override
    protected void initView() {
        super.initView();
        mToolbar.setBackgroundResource(R.drawable.bg_device_title);
        mToolBarTitle.setTextColor(ContextCompat.getColor(mContext, R.color.color_write));
        mFirmwareUpgradeMessageTv = findViewById(R.id.firmware_upgrade_message);
        mDashBoardView = findViewById(R.id.firmware_upgrade_bg);
        mFirmwareUpgradeTipTv = findViewById(R.id.firmware_upgrade_tip);
        mFirmwareUpgradeButton = findViewById(R.id.firmware_upgrade_start);
        mFilePathTv = findViewById(R.id.firmware_upgrade_file_text_1);
        mFilePathButton = findViewById(R.id.firmware_upgrade_file_button_1);
        mFirmwareUpgradeTipLayout = findViewById(R.id.firmware_upgrade_tip_layout);
        mFirmwareUpgradeCheckBox = findViewById(R.id.firmware_upgrade_tip_checkbox);
        // These registrations route Nordic DFU service events to this activity's callbacks. They
        // are matched by the unregister calls in onDestroy.
        DfuServiceListenerHelper.registerProgressListener(this , this);
        DfuServiceListenerHelper.registerLogListener(this,this);
        mGattDfuAdapter = GattDfuAdapter.getInstance(this);
        mLocalRealTekDfuCallback = new LocalRealTekDfuCallback();
        mGattDfuAdapter.initialize(mLocalRealTekDfuCallback);

        // Watches adapter on/off changes so that turning Bluetooth off cancels the scan timeout
        // and turning it back on can re-drive the upgrade.
        mLocalBroadcastReceiver = new LocalBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        this.registerReceiver(mLocalBroadcastReceiver, filter);

        Intent intent = getIntent();
        if (intent != null) {
            // Defaults to false when the activity is started without the extra.
            isAgain = intent.getBooleanExtra("isAgain" , false) ;
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setToolbarTitle(getString(R.string.firmware_upgrade));
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Empty when no device is bound. onLeScan drops results with empty addresses, so an empty
        // value never matches.
        mCurrentAddress = (String) SPUtils.get(mContext, "mac", "");
        deviceName = (String) SPUtils.get(mContext, "deviceName", "");

        firmwareUpgradeType = (String)SPUtils.get(mContext, "FIRMWARE_INFO", "FIRMWARE_TYPE", "0");
        String currentFirmwareVersion = (String)SPUtils.get(mContext, "FIRMWARE_INFO" , "FIRMWARE_VERSION" , "");
        String firmwareServiceJson = (String)SPUtils.get(mContext, "FIRMWARE_INFO" , "FIRMWARE_INFO_SERVICE" , "");
        // A parse failure is only printed; firmwareBean then stays null and the message text is
        // left unset.
        if (!TextUtils.isEmpty(firmwareServiceJson)) {
            try {
                Gson gson = new Gson();
                firmwareBean =  gson.fromJson(firmwareServiceJson,FirmwareBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (firmwareBean != null) {
            // The server version gets a "v" prefix, e.g. version 1.2 becomes "v1.2". This value is
            // shown beside the current version, sent to the download and saved as FIRMWARE_VERSION
            // after success.
            mServiceVersion = "v" + firmwareBean.getVersion() ;
            mUrlPath = firmwareBean.getPath();
            /**
             * 手环固件版本 : currentFirmwareVersion
             * 新固件版本 : mServiceVersion
             */
            mFirmwareUpgradeMessageTv.setText(getString(R.string.string_firmware_upgrade_message , currentFirmwareVersion , mServiceVersion));
        }

        // hide check box
        mFirmwareUpgradeTipLayout.setVisibility(View.GONE);
        // set button name
        if (mUrlPath != null && !TextUtils.isEmpty(mUrlPath)) {
            // Starting is only possible when a download URL is known; the Bluetooth receiver
            // applies the same rule when it restores the button.
            mFirmwareUpgradeButton.setEnabled(true);
        } else {
            mFirmwareUpgradeButton.setEnabled(false);
        }


        mFirmwareUpgradeButton.setText(getString(R.string.string_start_upgrade_firmware));
        mDashBoardView.setProgress(0);
        mFirmwareUpgradeTipTv.setVisibility(View.VISIBLE);

        if (isAgain ) {
            // A relaunch continues straight away; the state flags are all still false here, so
            // this takes the download branch.
            startUpgradeFirmware();
        }
        // Click listeners are attached after the automatic start, and onClick also handles the
        // toolbar back id.
        mFirmwareUpgradeButton.setOnClickListener(this);
        mFilePathButton.setOnClickListener(this);
    }

    @Override
    protected FirmwareUpgradeContract.IFirmwareUpgradePresenter createPresenter() {
        return new FirmwareUpgradePresenter(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending scan timeout and any 2000 ms delayed restart or finish so none of them
        // runs against a destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
        // Stops any LE scan still reporting to this activity.
        mBluetoothAdapter.stopLeScan(this);
        DfuServiceListenerHelper.unregisterProgressListener(this , this);
        DfuServiceListenerHelper.unregisterLogListener(this,this);
        if (mLocalBroadcastReceiver != null) {
            unregisterReceiver(mLocalBroadcastReceiver);
        }
        if (mBindDeviceDialog != null) {
            mBindDeviceDialog.dismiss();
            mBindDeviceDialog = null ;
        }
        if (mGattDfuAdapter != null) {
            // Aborts a Realtek OTA that may still be running before the adapter is released.
            mGattDfuAdapter.abort();
            mGattDfuAdapter.close();
        }
    }

    @Override
    public void onClick(View v) {
        // The start button needs a network connection first. On Android 11 and newer it also needs
        // all-files access; without it the user is sent to grant it and the result returns as
        // REQUEST_WRITE. Older versions request WRITE_EXTERNAL_STORAGE and pass
        // startUpgradeFirmware as the callback.
        if (v.getId() == R.id.firmware_upgrade_start) {
                // check network state
                if (NetWorkUtils.isConnect(this)) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        if(Environment.isExternalStorageManager()){ //是否全文件访问权限
                            startUpgradeFirmware();
                        }
                        else {
                            PermissionManger.get().requestAndroidRWriteStorage(this, REQUEST_WRITE);
                        }
                    } else {
                        PermissionManger.get().requestPermission(this, this::startUpgradeFirmware, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
                    }
                } else {
                    Toast.makeText(mContext , getString(R.string.string_connect_net) , Toast.LENGTH_SHORT).show();
                }
        } else if (v.getId() == R.id.back) {
                // Leaving is refused while an upgrade runs or after a failure, because retries
                // rely on this activity's scan and callbacks.
                if (isDfu || isUpgradeFail) {
                    Toast.makeText(mContext , getString(R.string.string_is_upgrading_firmware) , Toast.LENGTH_SHORT).show();
                } else {
                    finish();
                }
        } else if (v.getId() == R.id.firmware_upgrade_file_button_1) {
                if (isDfu || isUpgradeFail) {
                    Toast.makeText(mContext , getString(R.string.string_is_upgrading_firmware) , Toast.LENGTH_SHORT).show();
                } else {
                    // The picker accepts any MIME type and only openable content, so the result
                    // can be resolved to a readable file.
                    Intent getContent = new Intent(Intent.ACTION_GET_CONTENT);
                    getContent.setType("*/*"); //设置类型，这里是任意类型
                    getContent.addCategory(Intent.CATEGORY_OPENABLE);
                    startActivityForResult(getContent, REQUEST_FILE);
                }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQUEST_FILE){
            if (resultCode == Activity.RESULT_OK && data != null) {
                Uri uri = data.getData();
                if (uri != null) {
                    LogUtil.i(TAG , "select uri = " + uri.getPath() + " ; " + uri.getScheme());
                    String path = null;
                    // Path resolution depends on API level: 24 and up uses getFilePathFromURI, 20
                    // to 23 uses getPath, and 19 and below uses getRealPathFromURI.
                    if (Build.VERSION.SDK_INT >= 24) {
                        path = FileIOUtils.getFilePathFromURI(this, uri);
                    } else {
                        if (Build.VERSION.SDK_INT > 19) {
                            //4.4及以上系统使用这个方法处理图片
                            path = FileIOUtils.getPath(this, uri);
                        } else {
                            //4.4以下系统使用这个方法处理图片
                            path = FileIOUtils.getRealPathFromURI(this, uri);
                        }
                    }
                    // A URI that cannot be resolved to a path is ignored, and the previous
                    // selection stays.
                    if (path != null) {
                        mFile = new File(path);
                        mFilePathTv.setText(getString(R.string.string_file_name , mFile.getName()));
                        LogUtil.i(TAG , "select file = " + mFile.getPath());
                    }
                }
            }
        } else if (requestCode == REQUEST_WRITE) {
            // The settings screen returns no grant result, so access is checked again here and the
            // upgrade starts only if it is now granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if(Environment.isExternalStorageManager()){ //是否全文件访问权限
                    startUpgradeFirmware();
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The hardware back key is consumed with a toast under the same conditions as the
            // toolbar back button.
            if (isDfu || isUpgradeFail) {
                Toast.makeText(mContext , getString(R.string.string_is_upgrading_firmware) , Toast.LENGTH_SHORT).show();
                return true ;
            } else {
                return super.onKeyDown(keyCode, event) ;
            }
        } else {
            return super.onKeyDown(keyCode, event) ;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Restarts auto-connect to the bound device after leaving with back.
        AutoConnect.get(this).startAutoConnect();
    }

    /**
     * Created on the thread that builds the activity, so posted runnables run there. It carries
     * the scan timeout and the 2000 ms delayed actions, and onDestroy clears it.
     */
    private Handler mHandler = new Handler() ;
    /**
     * A single shared instance, so every removeCallbacks call cancels the timeout that
     * reScanDevice or onResponseConnectFail posted.
     */
    private final Runnable mScanRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs UPGRADE_TIMEOUT ms (60000) after a scan starts if neither target address was
            // seen. After a failure it rescans, each timeout counting as one more failed try, while
            // fewer than three have failed; otherwise it gives up and lets the user start again.
            FirmwareUpgradeActivity.this.runOnUiThread(() -> {
                isDfu = false ;
                isScanTimeout = true;
                mBluetoothAdapter.stopLeScan(FirmwareUpgradeActivity.this);
                // Example: with mUpgradeFailNum at 2, a timeout retries and raises it to 3. The
                // next timeout takes the else branch and stops retrying.
                if (isUpgradeFail && mUpgradeFailNum < 3) {
                    /**
                     * 升级失败
                     * 开始重新扫描再次更新
                     */
                    mFirmwareUpgradeButton.setEnabled(false);
                    mFirmwareUpgradeButton.setText(getString(R.string.string_upgrade_firmware_fail_upgrade));
                    mUpgradeFailNum++;
                    reScanDevice(UPGRADE_TIMEOUT);
                } else {
                    //关闭监测
                    AutoConnect.get(FirmwareUpgradeActivity.this).setDfuUpgrade(false);
                    /**
                     * 无法扫描到升级设备
                     * 开始连接已经绑定的设备
                     */
                    mFirmwareUpgradeButton.setEnabled(true);
                    // With isScanTimeout now true, the next start click rescans, and a reconnect
                    // of the bound device restarts the download through onResponseConnectSuccess.
                    mFirmwareUpgradeButton.setText(getString(R.string.string_start_upgrade_firmware));
                }
                // set note
                mFirmwareUpgradeTipTv.setText(getString(R.string.string_is_not_scan_firmware_device));
            });
        }
    };

    @Override
    public void onDownloadFirmwareFileSuccess(String filePath) {
        FirmwareUpgradeActivity.this.runOnUiThread(() -> {
            LogUtil.i(TAG , "onDownloadFirmwareFileSuccess = " + filePath);
            mFirmwareUpgradeButton.setText(getString(R.string.string_upgrade_firmware_ready));
            mFirmwareFilePath = filePath ;
            //dfu监听
            AutoConnect.get(mContext).setDfuUpgrade(true);
            if (firmwareUpgradeType.equals("2")) {
                // Realtek flashes the bound address directly, with no bootloader scan.
                startRealTekUpgrade(mCurrentAddress , deviceName , filePath);
            } else{
                if (isAgain) {
                    // On a relaunch the device is expected to be advertising as the DFU target
                    // already, so the address saved on the first attempt is scanned for.
                    mNewAddress = (String) SPUtils.get(mContext, "FIRMWARE_INFO", "FIRMWARE_device_address" , "") ;
                    // scan nrf
                    reScanDevice(UPGRADE_TIMEOUT);
                } else {
                    if (!TextUtils.isEmpty(mCurrentAddress)) {
                        // First attempt: derive and persist the bootloader address, send the
                        // update command and mark dfu_mode. The scan then starts from
                        // onResponseConnectFail when the link drops. With no bound address nothing
                        // is sent, and the button keeps its "ready" text.
                        mNewAddress = getNewMac(mCurrentAddress);
                        SPUtils.put(mContext , "FIRMWARE_INFO" , "FIRMWARE_device_address" , mNewAddress);
                        CoolBandManager.getInstance().sendFirmUpdate(null);
                        SPUtils.put(mContext , "dfu_mode" ,true);
                    }
                }
            }
        });
    }

    @Override
    public void onDownloadFirmwareFileFail() {
        FirmwareUpgradeActivity.this.runOnUiThread(() -> {
            // Clears every state flag so the next start click takes the fresh download branch
            // again.
            isDfu = false ;
            isScanTimeout = false;
            isUpgradeFail = false ;
            mFirmwareUpgradeButton.setEnabled(true);
            mFirmwareUpgradeButton.setText(getString(R.string.string_download_firmware_file_fail));
        });
    }

    @Override
    public void onResponseConnectFail() {
        super.onResponseConnectFail();
        FirmwareUpgradeActivity.this.runOnUiThread(() -> {
            // On the Nordic path, once an upgrade has started, a lost link is expected while the band
            // reboots into DFU mode, so scanning for the DFU target starts here. The scan stays off
            // before an upgrade is started, once flashing has begun,
            // and always off for Realtek.
            if(isDfu && !isDfuUpgrading && !"2".equals(firmwareUpgradeType)) {
                // scan ota
                mBluetoothAdapter.startLeScan(FirmwareUpgradeActivity.this);
                // add handler
                mHandler.postDelayed(mScanRunnable , UPGRADE_TIMEOUT);
            }
        });
    }

    @Override
    public void onResponseConnecting() {
        super.onResponseConnecting();
        FirmwareUpgradeActivity.this.runOnUiThread(() -> {
            // Only after a scan timeout does a base-class reconnect mean the bound device came
            // back, so the button then shows "connecting".
            if (isScanTimeout) {
                mFirmwareUpgradeButton.setEnabled(false);
                mFirmwareUpgradeButton.setText(getString(R.string.string_firmware_device_connecting));
            }
        });
    }

    @Override
    public void onResponseConnectSuccess() {
        super.onResponseConnectSuccess();
        FirmwareUpgradeActivity.this.runOnUiThread(() -> {
            // After a timeout, a successful reconnect to the bound device restarts the whole
            // upgrade from the download step.
            if (isScanTimeout) {
                isDfu = true ;
                isScanTimeout = false;
                mFirmwareUpgradeButton.setEnabled(false);
                mFirmwareUpgradeButton.setText(getString(R.string.string_download_firmware_file));
                if (mPresenter != null) {
                    mPresenter.downloadFirmwareFile(mServiceVersion , mUrlPath);
                }
            }
        });
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        // filter device
        if (device == null
                || device.getAddress() == null
                || TextUtils.isEmpty(device.getAddress())
                ||  device.getName() == null || TextUtils.isEmpty(device.getName())
        ) {
            return ;
        }
        LogUtil.d(TAG , "onLeScan = " + device.getAddress() + " ; dfu = " + mNewAddress + " ; bind = " + mCurrentAddress);
        // The bound address reappearing means the device is in normal mode. Realtek restarts its
        // OTA with the saved file, while the Nordic path gives up and hands back to the bound
        // device.
        if (mCurrentAddress.equals(device.getAddress())){
            LogUtil.i(TAG , "Find bind address");
            mBluetoothAdapter.stopLeScan(this);
            mHandler.removeCallbacks(mScanRunnable);
            if ("2".equals(firmwareUpgradeType)) {
                startRealTekUpgrade(mCurrentAddress, deviceName, mFirmwareFilePath);
            } else {
                // goto reconnect bind device
                goToReconnectBindDevice();
            }
        } else if (device.getAddress().equals(mNewAddress)  && !TextUtils.isEmpty(device.getName()) && device.getName().contains("DfuTarg")) {
            LogUtil.i(TAG , "Find dfu address");
            isUpgradeFail = false ;
            isScanTimeout = false;
            mBluetoothAdapter.stopLeScan(this);
            mHandler.removeCallbacks(mScanRunnable);
            // dfu upgrade
            final DfuServiceInitiator starter = new DfuServiceInitiator(mNewAddress)
                    .setDeviceName(device.getName())
                    .setKeepBond(false)
                    .setForceDfu(false)
                    .setNumberOfRetries(3)
                    .setPacketsReceiptNotificationsEnabled(false)
                    .setPacketsReceiptNotificationsValue(12)
                    .setUnsafeExperimentalButtonlessServiceInSecureDfuEnabled(true) ;
            // The downloaded file is passed both as a URI and as a path.
            starter.setZip(Uri.fromFile(new File(mFirmwareFilePath)) , mFirmwareFilePath) ;
            // Android 8 and newer require a notification channel before the DFU foreground service
            // can post its notification.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                DfuServiceInitiator.createDfuNotificationChannel(mContext);
            }
            starter.start(mContext, DfuService.class);
        }
    }

    @Override
    public void onDeviceConnecting(String deviceAddress) {
        LogUtil.i(TAG , "onDeviceConnecting = " + deviceAddress);
    }

    @Override
    public void onDeviceConnected(String deviceAddress) {
        // Connecting to the bootloader ends the search: the scan and its timeout are cancelled so
        // the timeout cannot reset the flags mid-flash.
        LogUtil.i(TAG , "onDeviceConnected = " + deviceAddress);
        FirmwareUpgradeActivity.this.runOnUiThread(() -> {
            mBluetoothAdapter.stopLeScan(FirmwareUpgradeActivity.this);
            mHandler.removeCallbacks(mScanRunnable);
            isDfu = true ;
            mFirmwareUpgradeButton.setEnabled(false);
            mFirmwareUpgradeButton.setText(getString(R.string.connect_success));
        });
    }

    @Override
    public void onDfuProcessStarting(String deviceAddress) {
        LogUtil.i(TAG , "onDfuProcessStarting = " + deviceAddress);
        onUpgradeState();
    }

    @Override
    public void onDfuProcessStarted(String deviceAddress) {
        LogUtil.i(TAG , "onDfuProcessStarted = " + deviceAddress);
        onUpgradeState();
    }

    @Override
    public void onEnablingDfuMode(String deviceAddress) {
        LogUtil.i(TAG , "onEnablingDfuMode = " + deviceAddress);
        FirmwareUpgradeActivity.this.runOnUiThread(() -> {
            isDfu = true ;
            mFirmwareUpgradeButton.setEnabled(false);
            mFirmwareUpgradeButton.setText(getString(R.string.string_upgrade_firmware_ing));
        });
    }

    @Override
    public void onProgressChanged(String deviceAddress, int percent, float speed, float avgSpeed, int currentPart, int partsTotal) {
        // upgrade state interface
        LogUtil.i(TAG , "onProgressChanged = " + deviceAddress + " ; " + percent);
        // The percent goes to the dial and the button text, and it also sets isDfuUpgrading.
        onUpgradeProgress(percent);
    }

    @Override
    public void onFirmwareValidating(String deviceAddress) {
        LogUtil.i(TAG , "onFirmwareValidating = " + deviceAddress);
    }

    @Override
    public void onDeviceDisconnecting(String deviceAddress) {
        LogUtil.i(TAG , "onDeviceDisconnecting = " + deviceAddress);
    }

    @Override
    public void onDeviceDisconnected(String deviceAddress) {
        // Clearing isDfuUpgrading while keeping isDfu true lets a following link loss in
        // onResponseConnectFail start scanning again.
        LogUtil.i(TAG , "onDeviceDisconnected = " + deviceAddress);
        FirmwareUpgradeActivity.this.runOnUiThread(() -> {
            isDfuUpgrading = false ;
            isDfu = true ;
            mFirmwareUpgradeButton.setEnabled(false);
            mFirmwareUpgradeButton.setText(getString(R.string.connect_fail));
        });
    }

    @Override
    public void onDfuCompleted(String deviceAddress) {
        LogUtil.i(TAG , "onDfuCompleted = " + deviceAddress);
        // A completed Nordic DFU shares the success handling with the Realtek path.
        onUpgradeSuccess();
    }

    @Override
    public void onDfuAborted(String deviceAddress) {
        LogUtil.i(TAG , "onDfuAborted = " + deviceAddress);
        FirmwareUpgradeActivity.this.runOnUiThread(() -> {
            // An abort only clears the flashing flag; isDfu stays set, so leaving remains blocked.
            isDfuUpgrading = false ;
        });
    }

    @Override
    public void onError(String deviceAddress, int error, int errorType, String message) {
        LogUtil.i(TAG , "onError = " + deviceAddress + " ; " + message);
        // upgrade fail
        onUpgradeFail();
    }

    /**
     * 输入原始MAC地址，返回MAC地址加一
     */
    private String getNewMac(String oldmac) {
        // Increments only the last byte, with no carry. Example: "AA:BB:CC:DD:EE:0A" gives
        // 10+1=11, "b", then "0B". A suffix of "FF" gives 256, "100", then "00" from dropping the
        // first digit. The last two characters must be hex, or parseInt throws
        // NumberFormatException.
        String mac = oldmac.substring(0, oldmac.length() - 2);
        String suffix = oldmac.substring(oldmac.length() - 2);
        suffix = Integer.toHexString(Integer.parseInt(suffix, 16) + 1);
        suffix = suffix.toUpperCase();
        if (suffix.length() == 3) {
            suffix = suffix.substring(1, 3);
        } else if (suffix.length() == 1) {
            suffix = "0" + suffix;
        }
        return mac + suffix;
    }

    /**
     * 重新对第三方设备进行扫描
     */
    private void reScanDevice(long time) {
        // Starts the LE scan and arms the timeout. Finding either address, a DFU connection or the
        // timeout itself ends the scan.
        mBluetoothAdapter.startLeScan(this);
        mHandler.postDelayed(mScanRunnable , time);
    }

    private void startUpgradeFirmware() {
        // Chooses between rescan-after-failure, rescan-after-timeout and a fresh download. With
        // Bluetooth off it only shows the "not enabled" text and waits for the receiver.
        if (mBluetoothAdapter.isEnabled()) {
            /**
             * n秒无扫描到MAC地址
             * 重新扫描正常手环MAC地址
             */
            if (isUpgradeFail) {
                /**
                 * 蓝牙断开
                 * 重新扫描第三方设备
                 */
                reScanDevice(UPGRADE_TIMEOUT);
            } else if (isScanTimeout) {
                isDfu = true ;
                mFirmwareUpgradeButton.setEnabled(false);
                mFirmwareUpgradeButton.setText(getString(R.string.string_firmware_device_connecting));
                // After a timeout either address is accepted: the bootloader continues the
                // upgrade, while the bound device leads to reconnect handling.
                reScanDevice(UPGRADE_TIMEOUT);
            } else {
                isDfu = true ;
                mFirmwareUpgradeButton.setEnabled(false);
                mFirmwareUpgradeButton.setText(getString(R.string.string_download_firmware_file));
                if (mPresenter != null) {
                    // Download success and failure come back through onDownloadFirmwareFileSuccess
                    // and onDownloadFirmwareFileFail.
                    mPresenter.downloadFirmwareFile(mServiceVersion , mUrlPath);
                }
            }
        } else {
            mFirmwareUpgradeButton.setEnabled(false);
            mFirmwareUpgradeButton.setText(getString(R.string.string_upgrade_firmware_fail_from_bt_not_enable));
            mFirmwareUpgradeTipTv.setText(getString(R.string.string_upgrade_firmware_fail_from_bt_not_enable_tip));
        }
    }

    private AlertDialog mBindDeviceDialog ;
    /**
     * Ends a Nordic attempt when the bound device reappears in normal mode. It clears the flags
     * and stored DFU state, restarts auto-connect and shows a non-cancelable dialog whose only
     * button closes the screen.
     */
    private void goToReconnectBindDevice() {
        //关闭监测
        AutoConnect.get(FirmwareUpgradeActivity.this).setDfuUpgrade(false);
        isDfu = false ;
        isUpgradeFail = false ;
        // Emptying the stored bootloader address and dfu_mode keeps a later launch from resuming
        // the abandoned attempt.
        SPUtils.put(mContext, "FIRMWARE_INFO", "FIRMWARE_device_address" , "");
        SPUtils.put(mContext, "dfu_mode" ,false);
        AutoConnect.get(mContext).startAutoConnect();
        // show dialog
        mBindDeviceDialog = new AlertDialog(this).builder();
        mBindDeviceDialog.setTitle(getString(R.string.string_tip)) ;
        mBindDeviceDialog.setMsg(getString(R.string.string_upgrade_firmware_to_reconnect_bind_device)) ;
        mBindDeviceDialog.setCancelGone();
        mBindDeviceDialog.setNegativeButton(getString(R.string.string_exit), view -> {
            finish();
        });
        mBindDeviceDialog.setCancelable(false);
        mBindDeviceDialog.show();
    }

    @Override
    public void onLogEvent(String deviceAddress, int level, String message) {
        // Nordic DFU library log lines are only written to the debug log.
        LogUtil.d(TAG , "onLogEvent message = " + message);
    }

    private void startRealTekUpgrade(String address, String name, String path) {
        // Mirrors the Nordic path by storing the address and dfu_mode, then hands the config to
        // the Realtek adapter, which reports through LocalRealTekDfuCallback.
        LogUtil.i(TAG, "startRealTek Upgrade address = " + address + " ; name = " + name + " ; path = " + path);
        SPUtils.put(mContext, "FIRMWARE_INFO", "FIRMWARE_device_address" , address);
        SPUtils.put(mContext, "dfu_mode", true) ;
        DfuConfig dfuConfig = new DfuConfig();
        dfuConfig.setChannelType(0);
        dfuConfig.setFilePath(path);
        dfuConfig.setAddress(address);
        dfuConfig.setLocalName(name);
        dfuConfig.setFileIndicator(-1);
        mGattDfuAdapter.startOtaProcedure(dfuConfig);
    }

    /**
     * Maps Realtek adapter events onto the same progress, state, success and failure handlers the
     * Nordic listeners use.
     */
    private class LocalRealTekDfuCallback extends DfuAdapter.DfuHelperCallback {
        @Override
        public void onStateChanged(int newState) {
            super.onStateChanged(newState);
            LogUtil.i(TAG, "onStateChanged = " + newState);
        }

        @Override
        public void onTargetInfoChanged(OtaDeviceInfo newInfo) {
            super.onTargetInfoChanged(newInfo);
            LogUtil.i(TAG, "onTargetInfoChanged = " + newInfo.toString());
        }

        @Override
        public void onError(int errorCode, int errorSubCode) {
            super.onError(errorCode, errorSubCode);
            LogUtil.i(TAG, "LocalRealTekDfuCallback onError = " + errorCode + " ; " + errorSubCode);
            // upgrade fail
            onUpgradeFail();
        }

        @Override
        public void onProcessStateChanged(int processState, Throughput throughput) {
            super.onProcessStateChanged(processState, throughput);
            LogUtil.i(TAG, "onProcessStateChanged = " + processState);
            onUpgradeState();
        }

        @Override
        public void onProgressChanged(DfuProgressInfo progressInfo) {
            super.onProgressChanged(progressInfo);
            LogUtil.i(TAG, "onProgressChanged = " + progressInfo.toString());
            // A progress of 100 is taken as completion; any lower value only updates the dial.
            if (progressInfo.getProgress() == 100) {
                onUpgradeSuccess();
            } else {
                onUpgradeProgress(progressInfo.getProgress());
            }
        }
    }

    private class LocalBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                // A missing extra is read as STATE_OFF.
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
                switch (state) {
                    case BluetoothAdapter.STATE_ON:
                        //蓝牙已经开启

                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:
                        //正在开启蓝牙

                        return;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        //正在关闭蓝牙

                        return;
                    case BluetoothAdapter.STATE_OFF:
                        // 蓝牙已经关闭状态
                        FirmwareUpgradeActivity.this.runOnUiThread(() -> {
                            // Cancels the pending scan timeout so it cannot report "not found"
                            // while the adapter is off.
                            mHandler.removeCallbacks(mScanRunnable);
                            mFirmwareUpgradeButton.setEnabled(false);
                            mFirmwareUpgradeButton.setText(getString(R.string.string_upgrade_firmware_fail_from_bt_not_enable));
                            mFirmwareUpgradeTipTv.setText(getString(R.string.string_upgrade_firmware_fail_from_bt_not_enable_tip));
                        });



                        break;
                    default:
                        return;
                }
                // Only STATE_ON and STATE_OFF reach this point, since the other states return
                // early. After 2000 ms it calls startUpgradeFirmware again if an upgrade was started
                // or Bluetooth is off; otherwise it only restores the start button. When Bluetooth
                // is off that call only shows the "not enabled" text.
                mHandler.postDelayed(() -> { FirmwareUpgradeActivity.this.runOnUiThread(()-> {
                    if (isDfu || isUpgradeFail || !mBluetoothAdapter.isEnabled()) {
                        startUpgradeFirmware();
                    } else {
                        mFirmwareUpgradeButton.setEnabled(mUrlPath != null && !TextUtils.isEmpty(mUrlPath));
                        mFirmwareUpgradeButton.setText(getString(R.string.string_start_upgrade_firmware));
                    }
                });},2000);
            }
        }
    }

    /**
     * Sets isDfuUpgrading so a link loss during flashing starts no scan. Example: 42 sets the dial
     * to 42 and formats "42%" into the button text.
     */
    private void onUpgradeProgress(int percent) {
        FirmwareUpgradeActivity.this.runOnUiThread(() -> {
            /**
             * 正在更新固件
             */
            isDfuUpgrading = true;
            mDashBoardView.setProgress(percent);
            mFirmwareUpgradeButton.setText(getString(R.string.string_upgrade_firmware_ing_progress , percent + "%"));
            mFirmwareUpgradeTipTv.setText(getString(R.string.string_upgrade_firmware_tip));
        });
    }

    private void onUpgradeState() {
        FirmwareUpgradeActivity.this.runOnUiThread(() -> {
            /**
             * 正在更新固件
             */
            isDfuUpgrading = true;
            // Once flashing starts, any scan and pending timeout are cancelled so neither can
            // interfere with the running process.
            mBluetoothAdapter.stopLeScan(FirmwareUpgradeActivity.this);
            mHandler.removeCallbacks(mScanRunnable);
            isDfu = true ;
            mFirmwareUpgradeButton.setEnabled(false);
            mFirmwareUpgradeButton.setText(getString(R.string.string_upgrade_firmware_ing));
        });
    }

    private void onUpgradeSuccess() {
        FirmwareUpgradeActivity.this.runOnUiThread(() -> {
            //关闭监测
            AutoConnect.get(FirmwareUpgradeActivity.this).setDfuUpgrade(false);
            /**
             * 更新成功 请重新链接
             */
            isDfuUpgrading = false;
            isDfu = false ;
            isUpgradeFail = false ;
            mFirmwareUpgradeButton.setEnabled(false);
            mFirmwareUpgradeButton.setText(getString(R.string.string_upgrade_firmware_success));
            Toast.makeText(mContext , getString(R.string.string_upgrade_firmware_success) , Toast.LENGTH_SHORT).show();

            /**
             * 保存当前固件版本信息
             */
            SPUtils.put(mContext , "FIRMWARE_INFO" , "FIRMWARE_VERSION" , mServiceVersion);
            SPUtils.put(mContext , "FIRMWARE_INFO" , "FIRMWARE_device_address" , "");
            SPUtils.put(mContext , "dfu_mode" , false);
            /**
             * 升级成功回到固件升级列表 刷新固件信息
             */
            mHandler.postDelayed(() -> {
                EventBus.getDefault().post(new MessageEvent("receive_firmware_upgrade_success"));
                finish();
            } , 2000);
        });
    }

    private void onUpgradeFail() {
        // Resets the dial and disables the button. What happens next depends on whether Bluetooth
        // is on.
        FirmwareUpgradeActivity.this.runOnUiThread(() -> {
            isDfuUpgrading = false ;
            isUpgradeFail = true ;
            isDfu = false ;
            mDashBoardView.setProgress(0);
            mFirmwareUpgradeButton.setEnabled(false);
            /**
             * 升级失败
             * 判断蓝牙是否打开
             * 蓝牙断开
             * 重新扫描第三方设备
             */
            if (!mBluetoothAdapter.isEnabled()) {
                mFirmwareUpgradeButton.setText(getString(R.string.string_upgrade_firmware_fail_from_bt_not_enable));
                mFirmwareUpgradeTipTv.setText(getString(R.string.string_upgrade_firmware_fail_from_bt_not_enable_tip));
            } else {
                mFirmwareUpgradeButton.setText(getString(R.string.string_upgrade_firmware_fail_upgrade));
                // Counted before the retry, which can fail at once. At most three retries: the
                // failure after the third shows the "max three times" tip and retries no more; the
                // start button then tries again by hand.
                mUpgradeFailNum++;
                if (mUpgradeFailNum > 3) {
                    mFirmwareUpgradeTipTv.setText(getString(R.string.string_upgrade_firmware_fail_to_max_three_time));
                    mFirmwareUpgradeButton.setEnabled(true);
                    mFirmwareUpgradeButton.setText(getString(R.string.string_start_upgrade_firmware));
                } else {
                    mFirmwareUpgradeTipTv.setText(getString(R.string.string_upgrade_firmware_fail_tip));
                    if (firmwareUpgradeType.equals("2")) {
                        // Realtek retries the OTA straight to the bound address with the saved
                        // file, while Nordic scans again for the bootloader.
                        startRealTekUpgrade(mCurrentAddress, deviceName, mFirmwareFilePath);
                    } else {
                        reScanDevice(UPGRADE_TIMEOUT);
                    }
                }
            }
        });
    }
}
