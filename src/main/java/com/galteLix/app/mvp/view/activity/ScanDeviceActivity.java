/*
 * Runs the device-scan screen: it checks that GPS is on, then that Bluetooth is on, then asks for
 * location permission, and only then starts a scan through CoolBandManager while a loading icon
 * spins. Each settings screen opened from a dialog comes back through onActivityResult, which
 * continues the same chain of checks. Reported devices are deduplicated by address into mList and
 * shown by ScanDeviceAdapter, and a timed runnable restarts the scan until the first valid report
 * cancels it. Tapping a row stops scanning and connects, and a successful connect response closes
 * the screen.
 */
package com.galteLix.app.mvp.view.activity;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galteLix.app.R;
import com.galteLix.app.adapter.ScanDeviceAdapter;
import com.galteLix.app.base.BaseBluetoothDataActivity;
import com.galteLix.app.dialog.AlertDialog;
import com.galteLix.app.manager.PermissionManger;
import com.galteLix.app.mvp.Contract.ScanDeviceContract;
import com.galteLix.app.mvp.presenter.ScanDevicePresenter;
import com.galteLix.app.tool.LogUtil;
import com.galteLix.app.tool.Utils;
import com.galteLix.ble.CoolBandManager;
import com.galteLix.ble.CoolBandManagerListener;
import com.galteLix.ble.callback.CoolBandScanCallback;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

public class ScanDeviceActivity extends BaseBluetoothDataActivity<ScanDeviceContract.IScanDevicePresenter> implements ScanDeviceContract.IScanDeviceView, CoolBandScanCallback, ScanDeviceAdapter.OnItemClickListener, CoolBandManagerListener {

    /**
     * Request codes tell onActivityResult which settings screen (Bluetooth or location) the user
     * is returning from.
     */
    private static final int REQUEST_BLUETOOTH_SWITCH = 1001;
    private static final int REQUEST_GPS_OPEN = 1002;
    /**
     * Devices in the order they were found; the code adds only entries with a non-null name and an
     * address not already in the list.
     */
    private List<BluetoothDevice> mList = new ArrayList<>();
    private ScanDeviceAdapter mAdapter;
    /**
     * Created with the no-argument constructor, so posted restarts run on the looper of the thread
     * that constructs the activity.
     */
    private Handler mHandler = new Handler();
    /**
     * Set once a scan chain starts and never cleared, so later permission callbacks do not start a
     * second scan or a second restart timer.
     */
    private boolean isScan;
    private ImageView mScanLoadingIv;
    private ObjectAnimator objectAnimator;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Kept so onDestroy can dismiss a dialog still on screen; both buttons null it after
     * dismissing.
     */
    private AlertDialog mOpenGpsDialog;

    /**
     * Convenience launcher; the screen needs no extras.
     */
    public static void startScanDeviceActivity(Context context) {
        Intent intent = new Intent(context, ScanDeviceActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_scan_device;
    }

    @Override
    protected void initView() {
        mIvBack.setImageResource(R.mipmap.ic_left);
        setToolbarTitle(getString(R.string.string_device_scan));
        RecyclerView mRecyclerView = findViewById(R.id.recyclerView);
        mScanLoadingIv = findViewById(R.id.iv_scan_device_loading);
        mAdapter = new ScanDeviceAdapter(this, mList);
        mAdapter.setOnItemClickListener(this);
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        //RecyclerView content layout
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        // Registration is paired with unregisterListener in onDestroy.
        CoolBandManager.getInstance().registerListener(this);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // GPS is checked first and returns early, so the Bluetooth check and permission request
        // wait for the REQUEST_GPS_OPEN result.
        if (!Utils.isGpsOpen(mContext)) {
            showOpenGpsDialog();
            return;
        }
        // The dialog cannot be cancelled by back or outside taps; choosing cancel just closes it
        // and no scan is started.
        if (!mBluetoothAdapter.isEnabled()) {
            AlertDialog mDialog = new AlertDialog(this).builder();
            mDialog.setTitle(getString(R.string.string_tip));
            mDialog.setMsg(getString(R.string.string_bluetooth_is_not_open_tip));
            mDialog.setCancelable(false);
            mDialog.setNegativeButton(getString(R.string.cancel), v -> mDialog.dismiss());
            mDialog.setPositiveButton(getString(R.string.go_to), v -> {
                startActivityForResult(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS), REQUEST_BLUETOOTH_SWITCH);
            });
            mDialog.show();
            return;
        }
        requestPermission();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is ignored; the adapter state is read again instead. If Bluetooth is
        // still off, nothing further happens.
        if (requestCode == REQUEST_BLUETOOTH_SWITCH) {
            if (mBluetoothAdapter.isEnabled()) {
                requestPermission();
            }
        } else if (requestCode == REQUEST_GPS_OPEN) {
            if (!mBluetoothAdapter.isEnabled()) {
                AlertDialog mDialog = new AlertDialog(this).builder();
                mDialog.setTitle(getString(R.string.string_tip));
                mDialog.setMsg(getString(R.string.string_bluetooth_is_not_open_tip));
                mDialog.setCancelable(false);
                mDialog.setNegativeButton(getString(R.string.cancel), v -> mDialog.dismiss());
                mDialog.setPositiveButton(getString(R.string.go_to), v ->
                        startActivityForResult(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS), REQUEST_BLUETOOTH_SWITCH));
                mDialog.show();
            } else {
                requestPermission();
            }
        }
    }

    private void requestPermission() {
        String[] mPermissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

        // The callback starts the spinner and, if no scan has started yet, the scan itself.
        PermissionManger.get().requestPermission(this, () -> {
            // Rotates the icon a full turn every 1000 ms without end until onDestroy cancels it.
            objectAnimator = ObjectAnimator.ofFloat(mScanLoadingIv, "rotation", 0f, 360f);
            objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
            objectAnimator.setDuration(1000);
            objectAnimator.start();
            if (!isScan) {
                CoolBandManager.getInstance().startScanDevice(this);
                // If no device is reported within 7000 ms, startScan stops and restarts the scan.
                mHandler.postDelayed(scanDeviceRunnable, 7000);
                isScan = true;
            }
        }, mPermissions);
    }

    @Override
    protected ScanDevicePresenter createPresenter() {
        return new ScanDevicePresenter(this);
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this)
                .statusBarColor(R.color.color_write)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .init();
    }

    @Override
    public boolean isImmersionBarEnabled() {
        return true;
    }


    /**
     *BLE extension
     */

    @Override
    public void onDeviceReady(BluetoothDevice bluetoothDevice) {

    }

    @Override
    public void onConnectFail(BluetoothDevice bluetoothDevice) {

    }


    @Override
    public void onDisConnect(BluetoothDevice bluetoothDevice) {

    }

    @Override
    public void onDataWrite(byte[] bytes) {

    }
    /**
     *end
     */

    /**
     *start CoolBandScanCallback
     */
    @Override
    public void onScanDevice(BluetoothDevice bluetoothDevice) {
        LogUtil.d("ScanDeviceActivity", "onScanDevice = " + bluetoothDevice.getAddress() + " ; " + bluetoothDevice.getName());
        // Reports without an address are dropped before touching the restart timer.
        if (bluetoothDevice.getAddress() == null || TextUtils.isEmpty(bluetoothDevice.getAddress())) {
            return;
        }
        // Any report with an address, even a duplicate or unnamed one, removes the pending
        // restart, and nothing posts it again here. For example, a scan started at 0 s with a
        // first report at 3 s is never restarted.
        if (scanDeviceRunnable != null) {
            mHandler.removeCallbacks(scanDeviceRunnable);
        }
        // Address match against existing rows; the name check always passes for stored entries
        // because only named devices are added.
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getName() != null && mList.get(i).getAddress() != null && !TextUtils.isEmpty(mList.get(i).getAddress()) && mList.get(i).getAddress().equals(bluetoothDevice.getAddress())) {
                return;
            }
        }
        // Unnamed devices are not listed, though they still cancelled the restart above.
        if (bluetoothDevice.getName() != null) {
            mList.add(bluetoothDevice);
            // The new last row is notified through notifyItemInserted.
            mAdapter.notifyItemInserted(mList.size() - 1);
        }
    }

    @Override
    public void onScanNoSupport() {
        // Only logged; the spinner keeps running and isScan stays set.
        LogUtil.e("ScanDeviceActivity", "onScanNoSupport");
    }

    @Override
    public void onScanFail(String str) {
        LogUtil.e("ScanDeviceActivity", "onScanFail = " + str);
    }

    @Override
    public void onAlreadyScan() {

    }
    /**
     *end CoolBandScanCallback
     */

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the pending restart so startScan cannot run on a destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
        CoolBandManager.getInstance().stopScanDevice();
        CoolBandManager.getInstance().unregisterListener(this);
        if (objectAnimator != null) {
            objectAnimator.cancel();
            objectAnimator.end();
        }
        // Dismisses a GPS dialog that is still open before the window goes away.
        if (mOpenGpsDialog != null) {
            mOpenGpsDialog.dismiss();
            mOpenGpsDialog = null;
        }
    }

    @Override
    public void onItemClick(List<BluetoothDevice> list, int position) {
        // A row exists only after onScanDevice ran, which already removed the restart runnable, so
        // stopping the scan here is not undone by a timer.
        showLoading();
        CoolBandManager.getInstance().stopScanDevice();
        CoolBandManager.getInstance().connectDevice(list.get(position));
    }

    @Override
    public void onDeviceNoSupport(BluetoothDevice bluetoothDevice) {
        LogUtil.e(getClass().getSimpleName(), "onDeviceNoSupport");
    }

    @Override
    public void onConnectSuccess(BluetoothDevice bluetoothDevice) {
        LogUtil.e(getClass().getSimpleName(), "onConnectSuccess");
    }

    @Override
    public void onServicesDiscovered(BluetoothDevice bluetoothDevice) {
        LogUtil.e(getClass().getSimpleName(), "onServicesDiscovered");
    }

    @Override
    public void onConnecting(BluetoothDevice bluetoothDevice) {
        LogUtil.e(getClass().getSimpleName(), "onConnecting");
    }

    @Override
    public void onDisConnecting(BluetoothDevice bluetoothDevice) {
        LogUtil.e(getClass().getSimpleName(), "onDisConnecting");
    }


    @Override
    public void onResponseConnectSuccess() {
        super.onResponseConnectSuccess();
        // Loading shown in onItemClick is hidden and the screen closes, returning to the caller.
        hideLoading();
        finish();
    }

    @Override
    public void onResponseConnectFail() {
        super.onResponseConnectFail();
        // Scanning stopped in onItemClick is not restarted, and isScan stays true, so a new
        // permission callback would not restart it either.
        hideLoading();
    }

    @Override
    public void onResponseBondFail(int errorCode) {
        super.onResponseBondFail(errorCode);
        LogUtil.d(getClass().getSimpleName(), "onResponseBondFail = " + errorCode);
        // Codes 1 and 2 get their own messages; any other code, such as 3, shows the
        // authentication message.
        if (errorCode == 1) {
            Toast.makeText(mContext, getString(R.string.string_bond_fail), Toast.LENGTH_SHORT).show();
        } else if (errorCode == 2) {
            Toast.makeText(mContext, getString(R.string.string_bond_fail_clear_bind), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(mContext, getString(R.string.string_bind_fail_Authentication), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A single instance from a method reference, so removeCallbacks can find the one posted by
     * postDelayed.
     */
    private Runnable scanDeviceRunnable = this::startScan;

    /**
     * Stops the scan, pauses the handler's thread for 1000 ms, restarts the scan and posts itself
     * again, repeating about every 8 seconds while no device is reported.
     */
    private void startScan() {
        CoolBandManager.getInstance().stopScanDevice();
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            // Interruption is only printed; the scan restarts regardless.
            e.printStackTrace();
        }
        CoolBandManager.getInstance().startScanDevice(this);
        mHandler.postDelayed(scanDeviceRunnable, 7000);
        isScan = true;
    }

    private void showOpenGpsDialog() {
        mOpenGpsDialog = new AlertDialog(mContext).builder();
        mOpenGpsDialog.setTitle(getString(R.string.string_open_gps_tip));
        mOpenGpsDialog.setMsg(getString(R.string.string_open_gps_message));
        // Opens location settings; the result continues in onActivityResult under
        // REQUEST_GPS_OPEN.
        mOpenGpsDialog.setPositiveButton(getString(R.string.sure), v -> {
            // Open GPS
            startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_GPS_OPEN);
            mOpenGpsDialog.dismiss();
            mOpenGpsDialog = null;
        });
        // Cancel closes the dialog without scanning; the screen stays idle until reopened.
        mOpenGpsDialog.setNegativeButton(getString(R.string.cancel), v -> {
            mOpenGpsDialog.dismiss();
            mOpenGpsDialog = null;
        });
        mOpenGpsDialog.setCancelable(false);
        mOpenGpsDialog.show();
    }
}
