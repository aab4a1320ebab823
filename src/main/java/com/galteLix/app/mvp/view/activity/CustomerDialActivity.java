/*
 * Lets the user build a watch-face image from a camera shot or a gallery pick, crop it square,
 * keep it in a cache folder and flash it to a connected band. The grid lists saved images, with
 * position 0 acting as the add tile, and the selected index in mPosition drives the preview and
 * the install button. Installing converts the chosen bitmaps into two byte files. A handshake of
 * flash-version, start and data events arriving in onMessageEvent then walks mFileByteList file by
 * file, sending MTU-sized packets and updating progress. The shared AutoSynHealthData dial flag
 * blocks edits, back navigation and reinstalls while a transfer runs, and resetData returns
 * everything to idle.
 */
package com.galteLix.app.mvp.view.activity;

import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galteLix.app.R;
import com.galteLix.app.adapter.CustomerDialAdapter;
import com.galteLix.app.adapter.decoration.DialRecoration;
import com.galteLix.app.base.BaseBluetoothDataActivity;
import com.galteLix.app.bean.CustomerDialBean;
import com.galteLix.app.bean.FlashDeviceResponse;
import com.galteLix.app.common.AutoSynHealthData;
import com.galteLix.app.common.MessageEvent;
import com.galteLix.app.dialog.SelectDialog;
import com.galteLix.app.manager.PermissionManger;
import com.galteLix.app.mvp.Contract.CustomerDialContract;
import com.galteLix.app.mvp.presenter.CustomerDialPresenter;
import com.galteLix.app.tool.FileUtils;
import com.galteLix.app.tool.ImageLoadUtil;
import com.galteLix.app.tool.LogUtil;
import com.galteLix.app.tool.WindowUtils;
import com.galteLix.ble.CoolBandManager;
import com.galteLix.coolDial.CoolDialManager;
import com.galteLix.coolDial.IConvertGenerateDialCallback;
import com.galteLix.utils.DateUtils;
import com.galteLix.utils.SPUtils;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * @desc: 用户自己选择的表盘
 */
public class CustomerDialActivity extends BaseBluetoothDataActivity<CustomerDialContract.ICustomerDialPresenter> implements SelectDialog.OnSelectListener, CustomerDialContract.ICustomerDialView {

    private static final String TAG = CustomerDialActivity.class.getSimpleName();

    /**
     * Time of the previous install click in milliseconds; a new install starts only if more than
     * 2000 ms have passed since it.
     */
    private long mLastClickTime;

    private RecyclerView mRecyclerView;
    private ImageView mBgImageView;

    private Button mInstallButton;// 安装按钮
    private ProgressBar mProgressBar;
    private TextView mProgressTv;

    /**
     * Grid model shared with the adapter; index 0 is the add tile and later entries are saved
     * images, so the code treats a size above 1 as "at least one custom image exists".
     */
    private List<CustomerDialBean> mCustomerDialList = new ArrayList<>();
    private CustomerDialAdapter mAdapter;
    /**
     * Created on the activity's thread, so the timeout runnables it posts run on the UI thread;
     * onDestroy removes every pending callback.
     */
    private Handler mHandler = new Handler();

    /**
     * Folder under the app's external cache where taken or cropped images are written and which
     * the presenter scans for saved images.
     */
    private File mCustomerDialDir;
    private static final String FILE_NAME_CUSTOMER_DIAL_ICON = "head_customer_dial_icon";
    private static final int REQUEST_CODE_CAMERA = 101;// 调用照相机返回图片文件
    private static final int REQUEST_CODE_PHOTO_CUT = 102;// 系统裁剪结果
    private static final int REQUEST_CODE_GALLERY = 103;// 调用相册
    private static final int REQUEST_WRITE_CAMERA = 104;
    private static final int REQUEST_WRITE_ALBUM = 105;
    /**
     * Destination file for the current capture or crop; rebuilt on each tap of the add tile.
     */
    private Uri mTempFileUri;

    /**
     * Denominator of every progress percentage; filled in onSuccess from the two generated arrays.
     */
    private int mMaxProgressLength;// 所有表盘文件的总大小
    private int mCurrentProgressLength;// 已经发送数据文件的总大小


    /**
     * Also fixes the dial location id sent to the band as index + 2, so the first file goes to id
     * 2 and the second to id 3.
     */
    private int mCurrentIndex;// 表盘的文件下标
    /**
     * Byte files produced by conversion, in send order: first bin1, then bin2.
     */
    private List<byte[]> mFileByteList = new ArrayList<>();
    /**
     * File currently being sent, taken from mFileByteList at mCurrentIndex.
     */
    private byte[] mDialByte;
    private int mDialFileLength;
    /**
     * Offset in mDialByte of the next packet; set to 0 when a file starts or finishes.
     */
    private int mDialFileStart;
    /**
     * Zero-based number of the next packet within the current file, passed to the band together
     * with mSumPacket.
     */
    private int mCurrentPacket;
    /**
     * Size of the packet last cut from the file; the success callback adds it to the offset and to
     * the progress total.
     */
    private int mSenDialByteLength;
    private int mSumPacket;
    /**
     * Packet payload size read from the band manager when conversion succeeds; every packet of a
     * file except possibly the last has this size.
     */
    private int mtuSize;
    private SelectDialog mCustomerDialDialog;
    /**
     * Index of the selected grid entry; 0 means the add tile, for which install does nothing.
     */
    private int mPosition;

    /**
     * Plain launcher with no extras; the screen loads its own data in initData.
     */
    public static void startCustomerDialActivity(Context context) {
        Intent intent = new Intent(context, CustomerDialActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_customer_dial;
    }

    @Override
    protected void initView() {
        mRecyclerView = findViewById(R.id.customer_dial_recyclerView);
        mBgImageView = findViewById(R.id.customer_dial_bg);
        mInstallButton = findViewById(R.id.customer_dial_btn);
        mProgressBar = findViewById(R.id.customer_dial_progressBar);
        mProgressTv = findViewById(R.id.customer_dial_progressTv);

        // The activity itself is the click listener; onClick tells the install button from the
        // back control by view id.
        mInstallButton.setOnClickListener(this);

        if (Build.VERSION.SDK_INT >= 24) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }

        // The folder is created if missing before the presenter scans it in initData.
        mCustomerDialDir = new File(mContext.getExternalCacheDir() + "/customerDial");
        FileUtils.createOrExistsDir(mCustomerDialDir);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setToolbarTitle(getString(R.string.album));

        // Asks the presenter for images saved in the folder; the view receives them in
        // onResponseCustomerDialBean, which fills mCustomerDialList.
        mPresenter.requestCustomerDialFile(mCustomerDialDir);

        mAdapter = new CustomerDialAdapter(mContext, mCustomerDialList);
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        mRecyclerView.addItemDecoration(new DialRecoration(mContext));
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener((list, position) -> {
            // Every grid action is refused with a toast while a dial transfer is flagged as
            // running.
            if (!AutoSynHealthData.get(mContext).isSynDial()) {
                mPosition = position;
                if (position == 0) {// 创建文件，调用系统相机拍照或从相册中选取
                    // Any open chooser is dismissed and dropped, so a new SelectDialog is built
                    // for this tap.
                    if (mCustomerDialDialog != null && mCustomerDialDialog.isShowing()) {
                        mCustomerDialDialog.dismiss();
                        mCustomerDialDialog = null;
                    }

                    if (mCustomerDialDialog == null) {
                        mCustomerDialDialog = new SelectDialog(CustomerDialActivity.this, CustomerDialActivity.this);
                    }
                    // Names the target with the prefix plus the current second formatted as
                    // yyyy_MM_dd_HH_mm_ss inside mCustomerDialDir; two taps within the same second
                    // reuse one name.
                    mTempFileUri = Uri.parse("file://" + mCustomerDialDir + "/" + FILE_NAME_CUSTOMER_DIAL_ICON + "_" + DateUtils.seconds2Time(System.currentTimeMillis() / 1000, "yyyy_MM_dd_HH_mm_ss") + ".png");
                    mCustomerDialDialog.show();
                } else {
                    // Marks only the tapped entry as checked.
                    for (int i = 0; i < mCustomerDialList.size(); i++) {
                        if (i == mPosition) {
                            mCustomerDialList.get(i).setChecked(true);
                        } else {
                            mCustomerDialList.get(i).setChecked(false);
                        }
                    }
                    // Rebinds rows from index 1 with the "dial" payload for a partial update; row
                    // 0, the add tile, is skipped.
                    mAdapter.notifyItemRangeChanged(1, mCustomerDialList.size(), "dial");

                    // Shows the chosen image in the large preview with 10 dp rounded corners.
                    ImageLoadUtil.getInstance(mContext).loadImageRound(list.get(position).getBitmap(), mBgImageView, WindowUtils.dipToPx(mContext, 10));
                }
            } else {
                Toast.makeText(mContext, getString(R.string.string_is_upgrading_dial), Toast.LENGTH_SHORT).show();
            }
        });

        // Delete action on a row: the entry is removed from the list, a new selection is chosen,
        // and the image file is deleted last.
        mAdapter.setOnChildItemClickListener((adapter, position) -> {
            if (!AutoSynHealthData.get(mContext).isSynDial()) {
                CustomerDialBean bean = mCustomerDialList.get(position);
                mCustomerDialList.remove(bean);
                mAdapter.notifyDataSetChanged();

                if (mCustomerDialList.size() > 1) {// 说明有添加的自定义表盘
                    // After removal, index 1 becomes the selection if any custom image is left;
                    // otherwise the preview falls back to the built-in dial picture and install is
                    // disabled.
                    mPosition = 1;
                    ImageLoadUtil.getInstance(mContext).loadImageRound(mCustomerDialList.get(1).getBitmap(), mBgImageView, WindowUtils.dipToPx(mContext, 10));
                    mInstallButton.setVisibility(View.VISIBLE);
                    mInstallButton.setEnabled(true);
                    mProgressBar.setVisibility(View.GONE);
                    mProgressTv.setVisibility(View.GONE);
                } else {
                    mPosition = 0;
                    ImageLoadUtil.getInstance(mContext).loadLocalImageRound(R.mipmap.ic_dial_4, mBgImageView, WindowUtils.dipToPx(mContext, 10));
                    mInstallButton.setVisibility(View.VISIBLE);
                    mInstallButton.setEnabled(false);
                    mProgressBar.setVisibility(View.GONE);
                    mProgressTv.setVisibility(View.GONE);
                }
                // Uses the removed bean's stored path, so the list change does not affect which
                // file is deleted.
                FileUtils.deleteFile(bean.getmFilePath());
            } else {
                Toast.makeText(mContext, getString(R.string.string_is_upgrading_dial), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected CustomerDialContract.ICustomerDialPresenter createPresenter() {
        return new CustomerDialPresenter(this);
    }

    /**
     * Hardware back is swallowed while a dial transfer runs, so the screen cannot close mid-flash.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && AutoSynHealthData.get(mContext).isSynDial()) {
            Toast.makeText(mContext, getString(R.string.string_is_upgrading_dial), Toast.LENGTH_SHORT).show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.customer_dial_btn) {
            // Install proceeds only if the band is connected, its name is not MTB032 (compared
            // ignoring case), no health-data sync is running, the stored battery level is at least
            // 30 and no dial transfer runs; each failed check shows its own toast.
            if (CoolBandManager.getInstance().getConnectState() == BluetoothProfile.STATE_CONNECTED) {
                if (CoolBandManager.getInstance().getConnectDevice() != null && !"MTB032".equalsIgnoreCase(CoolBandManager.getInstance().getConnectDevice().getName())) {
                    if (!AutoSynHealthData.get(mContext).isSynData()) {
                        // Battery level is the value stored under "battery" in preferences,
                        // defaulting to 0, so an unknown level blocks install.
                        int batteryLevel = (int) SPUtils.get(mContext, "battery", 0);
                        if (batteryLevel >= 30) {
                            if (!AutoSynHealthData.get(mContext).isSynDial()) {
                                // 判断是否快速点击
                                long currentTimeMillis = System.currentTimeMillis();
                                // Debounce: a click 1500 ms after the previous one is ignored, one
                                // 2500 ms after proceeds; position 0 (the add tile) never
                                // installs.
                                if (Math.abs(currentTimeMillis - mLastClickTime) > 2000 && mPosition != 0) {
                                    // Disabled at once so the conversion cannot be started twice;
                                    // onFail and the IOException path enable it again.
                                    mInstallButton.setEnabled(false);

                                    // If the selected image file no longer exists, a toast is
                                    // shown and the method returns before mLastClickTime is
                                    // updated.
                                    if (new File(mCustomerDialList.get(mPosition).getmFilePath()).exists()) {
                                        InputStream inputStream1 = null;
                                        InputStream inputStream2 = null;

                                        try {
                                            // Two base resource blobs are read from assets into
                                            // arrays sized by available().
                                            inputStream1 = mContext.getAssets().open("dial/dial4_res1.bin");
                                            inputStream2 = mContext.getAssets().open("dial/dial4_res2.bin");
                                            byte[] insideBin1 = new byte[inputStream1.available()];
                                            byte[] insideBin2 = new byte[inputStream2.available()];
                                            inputStream1.read(insideBin1);
                                            inputStream2.read(insideBin2);

                                            // Cache paths where the converter writes its two
                                            // outputs.
                                            String bin1Path = mContext.getExternalCacheDir() + "/bin1.bin";
                                            String bin2Path = mContext.getExternalCacheDir() + "/bin2.bin";
                                            // Conversion combines both asset blobs with the chosen
                                            // image and its preview bitmap; the callback receives
                                            // the two resulting byte arrays.
                                            CoolDialManager.getInstance().conversionGenerateDial(insideBin1, insideBin2, mCustomerDialList.get(mPosition).getBitmap(), mCustomerDialList.get(mPosition).getPreviewBitmap(), bin1Path, bin2Path, new IConvertGenerateDialCallback() {
                                                @Override
                                                public void onSuccess(byte[] bin1Byte, byte[] bin2Byte) {
                                                    LogUtil.d(TAG, "onSuccess bin1Byte = " + bin1Byte.length + " ; bin2Byte = " + bin2Byte.length);
                                                    mInstallButton.setEnabled(false);
                                                    // Order matters: bin1 is queued first and later goes
                                                    // to location id 2, bin2 next to id 3, and both
                                                    // lengths add to the progress total.
                                                    mFileByteList.add(bin1Byte);
                                                    mMaxProgressLength += bin1Byte.length;

                                                    mFileByteList.add(bin2Byte);
                                                    mMaxProgressLength += bin2Byte.length;

                                                    // MTU is captured once here and used to cut every
                                                    // packet of the whole transfer.
                                                    mtuSize = CoolBandManager.getInstance().getMtuSize();
                                                    LogUtil.d(TAG, "mMaxProgressLength = " + mMaxProgressLength);

                                                    // The dial flag is raised before the handshake, so
                                                    // clicks, grid edits and back are blocked from now
                                                    // on.
                                                    AutoSynHealthData.get(mContext).setSynDial(true);

                                                    byte flashVersion = 3;
                                                    // First handshake step; the transfer continues when
                                                    // a "receive_flash_version_response" event arrives
                                                    // in onMessageEvent.
                                                    CoolBandManager.getInstance().sendFlashVersion(flashVersion);

                                                    mInstallButton.setVisibility(View.GONE);
                                                    mProgressBar.setVisibility(View.VISIBLE);
                                                    mProgressTv.setVisibility(View.VISIBLE);
                                                    // The install button gives way to a progress bar
                                                    // starting at 0 %.
                                                    mProgressBar.setProgress(0);
                                                    mProgressTv.setText(getString(R.string.string_progress, 0, "%"));
                                                }

                                                @Override
                                                public void onFail(int code, String message) {
                                                    LogUtil.e(TAG, "onFail code = " + code + " ; message = " + message);
                                                    // Conversion failed: only the button is enabled
                                                    // again; nothing was queued.
                                                    mInstallButton.setEnabled(true);
                                                }
                                            });
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                            // Reading the assets failed; the button is enabled
                                            // again so the user can retry.
                                            mInstallButton.setEnabled(true);
                                        } finally {
                                            // Each stream is closed in its own try, so a failure
                                            // closing the first still lets the second close.
                                            try {
                                                if (inputStream1 != null) {
                                                    inputStream1.close();
                                                }
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                if (inputStream2 != null) {
                                                    inputStream2.close();
                                                }
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    } else {
                                        Toast.makeText(mContext, getString(R.string.save_picture_fail), Toast.LENGTH_SHORT).show();
                                        return;
                                    }

                                }
                                // Records every click that gets past the checks, including ignored
                                // fast ones, so repeated tapping keeps extending the 2000 ms
                                // window.
                                mLastClickTime = currentTimeMillis;
                            } else {
                                Toast.makeText(mContext, getString(R.string.string_is_upgrading_dial), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(mContext, getString(R.string.string_low_battery_to_upgrade_firmware), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(mContext, getString(R.string.is_sya_data_wait_tip), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mContext, getString(R.string.string_device_is_not_support), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(mContext, getString(R.string.please_connect_device_first), Toast.LENGTH_SHORT).show();
            }
        } else if (i == R.id.back) {
            // The back control follows the same rule as the back key.
            if (AutoSynHealthData.get(mContext).isSynDial()) {
                Toast.makeText(mContext, getString(R.string.string_is_upgrading_dial), Toast.LENGTH_SHORT).show();
                return;
            }
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera wrote straight to mTempFileUri, so that file is cropped in place.
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == RESULT_OK) {// 拍照结果
            startCrop(mTempFileUri, mTempFileUri);
        } else if (requestCode == REQUEST_CODE_GALLERY && resultCode == RESULT_OK) {// 相册结果
            // Gallery result: crops from the picked Uri into mTempFileUri; a result without data
            // is ignored.
            if (data != null && data.getData() != null) {
                startCrop(data.getData(), mTempFileUri);
            }
        } else if (requestCode == UCrop.REQUEST_CROP && resultCode == RESULT_OK) {
            if (data != null) {
                Uri resultUri = UCrop.getOutput(data);
                if (resultUri != null && resultUri.getPath() != null) {
                    // Hands the cropped file's Uri to the presenter to turn it into a list entry.
                    mPresenter.addCustomerDialBean(resultUri);
                }
            }
        } else if (requestCode == REQUEST_CODE_PHOTO_CUT && resultCode == RESULT_OK) {
            // Result of the system crop started in crop(): the image is decoded from mTempFileUri,
            // appended as the last entry, checked and selected.
            Bitmap bitmap = BitmapFactory.decodeFile(mTempFileUri.getPath());

            ImageLoadUtil.getInstance(mContext).loadImageRound(bitmap, mBgImageView, WindowUtils.dipToPx(mContext, 10));

            mCustomerDialList.add(new CustomerDialBean(bitmap, mTempFileUri.getPath()));

            for (int i = 0; i < mCustomerDialList.size(); i++) {
                if (i == mCustomerDialList.size() - 1) {
                    mCustomerDialList.get(i).setChecked(true);
                } else {
                    mCustomerDialList.get(i).setChecked(false);
                }
            }
            mAdapter.notifyDataSetChanged();
            mInstallButton.setEnabled(true);
            mPosition = mCustomerDialList.size() - 1;
        } else if (requestCode == REQUEST_WRITE_CAMERA) {
            // Back from the all-files-access request: the camera opens only if access was granted,
            // otherwise nothing happens.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Environment.isExternalStorageManager()) {
                    openCameraOption();
                }
            }
        } else if (requestCode == REQUEST_WRITE_ALBUM) {
            // Same as the camera case, but the gallery picker is opened.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Environment.isExternalStorageManager()) {
                    openAlbumOption();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 清除所有的HANDLE
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResponseConnectFail() {
        // A failed connection resets counters, the file queue and the UI so install can be tried
        // again.
        super.onResponseConnectFail();
        resetData();
    }

    @Override
    public void onResponseUnbind() {
        super.onResponseUnbind();
        // Unbinding resets the transfer state the same way as a failed connection.
        resetData();
    }

    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        // Events without a message name are ignored; three flash responses drive the transfer.
        if (event.getMessage() == null) {
            return;
        }
        switch (event.getMessage()) {
            case "receive_flash_start_response":
                // The start reply cancels the 24 s timeout armed when the start command was sent.
                mHandler.removeCallbacks(mStartDialUpgradeRunnable);
                FlashDeviceResponse deviceResponse = (FlashDeviceResponse) event.getObject();
                int mFlashType = deviceResponse.getFlashType();
                int mCurrentFlashVersion = deviceResponse.getFlashVersion();
                int mFlashStatus = deviceResponse.getFlashStatus();// 0 不匹配 1匹配

                LogUtil.e(TAG, "mFlashType = " + mFlashType + " ; mCurrentFlashVersion = " + mCurrentFlashVersion + " ; mFlashStatus = " + mFlashStatus);
                if (mFlashStatus == 1) {
                    if (mCurrentIndex < mFileByteList.size()) {
                        AutoSynHealthData.get(mContext).setSynDial(true);
                        mDialByte = mFileByteList.get(mCurrentIndex);

                        mDialFileLength = mFileByteList.get(mCurrentIndex).length;
                        mDialFileStart = 0;

                        LogUtil.e(TAG, "mDialFileLength = " + mDialFileLength + " ; mtuSize = " + mtuSize);
                        // Packets needed for this file, rounding up: 1000 bytes with mtuSize 244
                        // gives 1000 / 244 = 4, plus 1 for the 24-byte remainder, so 5.
                        mSumPacket = mDialFileLength / mtuSize + (mDialFileLength % mtuSize == 0 ? 0 : 1);
                        LogUtil.e(TAG, "mSumPacket = " + mSumPacket + " ; mCurrentPacket = " + mCurrentPacket);
                        sendDialData();
                    }
                } else {
                    // Any status other than 1: the flag is lowered and the start command for the
                    // same file is sent again with the band's reported version, with a fresh 24 s
                    // timeout that resets everything if no start reply arrives.
                    AutoSynHealthData.get(mContext).setSynDial(false);// 说明发送没有成功
                    if (mCurrentIndex < mFileByteList.size()) {
                        mDialFileLength = mFileByteList.get(mCurrentIndex).length;

                        int dialLocationId = mCurrentIndex + 2;// 表盘id从2开始
                        byte mJumpAddress = 0;
                        CoolBandManager.getInstance().sendStartFlashCommand(dialLocationId, mCurrentFlashVersion, mDialFileLength, mJumpAddress);

                        mHandler.postDelayed(mStartDialUpgradeRunnable, 24 * 1000);
                    }
                }
                break;
            case "receive_flash_data_response":
                FlashDeviceResponse dataResponse = (FlashDeviceResponse) event.getObject();
                // Status 0 aborts and resets; status 2 finishes only when the reported packet is
                // the last, i.e. packet + 1 equals sumPacket, such as packet 4 of 5.
                if (dataResponse.getFlashStatus() == 0) {
                    resetData();
                } else if (dataResponse.getFlashStatus() == 2) {// 所有升级包升级完成
                    if (dataResponse.getSumPacket() == dataResponse.getPacket() + 1) {
                        resetData();
                        Toast.makeText(mContext, getString(R.string.string_dial_upgrade_success), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case "receive_flash_version_response":
                FlashDeviceResponse response = (FlashDeviceResponse) event.getObject();
                int mFlashType1 = response.getFlashType();
                int mCurrentFlashVersion1 = response.getFlashVersion();
                LogUtil.e(TAG, "mFlashType = " + mFlashType1 + " ; mCurrentFlashVersion = " + mCurrentFlashVersion1);
                // The version reply starts the pending file: a start command with location id
                // index + 2 and the reported version, then the 24 s timeout is armed.
                if (mCurrentIndex < mFileByteList.size()) {
                    AutoSynHealthData.get(mContext).setSynDial(true);

                    mDialFileLength = mFileByteList.get(mCurrentIndex).length;

                    int dialLocationId = mCurrentIndex + 2;// 表盘id从2开始
                    byte mJumpAddress = 0;
                    CoolBandManager.getInstance().sendStartFlashCommand(dialLocationId, mCurrentFlashVersion1, mDialFileLength, mJumpAddress);

                    mHandler.postDelayed(mStartDialUpgradeRunnable, 24 * 1000);
                }
                break;
        }
    }

    /**
     * @des 发送表盘的数据
     */
    private void sendDialData() {
        // Stops without sending if the link is down; nothing is reset here.
        if (CoolBandManager.getInstance().getConnectState() != BluetoothProfile.STATE_CONNECTED) {
            LogUtil.d(TAG, "the bluetooth is not connected");
            return;
        }

        // Cuts the next packet: a full mtuSize, or the remainder for the last one. With length
        // 1000, mtu 244 and start 976, 976 + 244 > 1000, so 24 bytes are sent.
        if (mDialFileStart + mtuSize > mDialFileLength) {
            mSenDialByteLength = mDialFileLength - mDialFileStart;
        } else {
            mSenDialByteLength = mtuSize;
        }

        final byte[] packet = new byte[mSenDialByteLength];
        System.arraycopy(mDialByte, mDialFileStart, packet, 0, mSenDialByteLength);

        // The next packet is sent only from this success callback, so the packets of a file go
        // strictly in order, one at a time.
        CoolBandManager.getInstance().sendFlashData(mCurrentPacket, mSumPacket, packet, connectDevice -> {
            LogUtil.d(TAG, "onReceive bytes = " + packet.length);
            // Packet number, file offset and total sent advance before the next step is chosen.
            mCurrentPacket += 1;
            mDialFileStart += mSenDialByteLength;
            mCurrentProgressLength += mSenDialByteLength;

            LogUtil.d(TAG, "onRequestCompleted mDialFileStart = " + mDialFileStart + " ; mDialFileLength = " + mDialFileLength);
            mHandler.sendEmptyMessage(1);
            // Current file done: move to the next file and clear its offset and packet number.
            if (mDialFileStart >= mDialFileLength) {
                int i = ++mCurrentIndex;
                mDialFileStart = 0;
                mCurrentPacket = 0;
                if (i < mFileByteList.size()) {
                    mDialFileLength = mFileByteList.get(mCurrentIndex).length;

                    int dialLocationId = mCurrentIndex + 2;// 表盘id从2开始
                    byte mCurrentFlashVersion = 0;
                    byte mJumpAddress = 0;
                    // The next file's start command uses version 0 and arms no timeout; its
                    // packets are sent from the start-response branch of onMessageEvent.
                    CoolBandManager.getInstance().sendStartFlashCommand(dialLocationId, mCurrentFlashVersion, mDialFileLength, mJumpAddress);
                } else {
                    // All files sent: shows the final percentage, and only exactly 100 schedules
                    // mInstallRunnable after 1 s.
                    int progress = (int) (mCurrentProgressLength * 1.0 / mMaxProgressLength * 100);
                    LogUtil.d(TAG, "finish mCurrentProgressLength = " + mCurrentProgressLength + " ; mMaxProgressLength = " + mMaxProgressLength + " ; progress = " + progress);

                    mInstallButton.setVisibility(View.GONE);
                    mProgressBar.setVisibility(View.VISIBLE);
                    mProgressTv.setVisibility(View.VISIBLE);
                    mProgressBar.setProgress(progress);

                    mProgressTv.setText(getString(R.string.string_progress, progress, "%"));
                    if (progress == 100) {
                        mHandler.postDelayed(mInstallRunnable, 1000);
                    }
                }
            } else {
                // The int cast floors the percentage: 500 of 2000 bytes gives 25, 499 gives 24.
                int progress = (int) (mCurrentProgressLength * 1.0 / mMaxProgressLength * 100);
                LogUtil.d(TAG, "mCurrentProgressLength = " + mCurrentProgressLength + " ; mMaxProgressLength = " + mMaxProgressLength + " ; progress = " + progress);

                AutoSynHealthData.get(mContext).setSynDial(true);
                mInstallButton.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.VISIBLE);
                mProgressTv.setVisibility(View.VISIBLE);
                mProgressBar.setProgress(progress);

                mProgressTv.setText(getString(R.string.string_progress, progress, "%"));
                // Continues with the next packet of the same file through another send.
                sendDialData();
            }
        }, (connectDevice, mcuErrorCode) -> {
            LogUtil.e(TAG, "sendFlashData fail mcuErrorCode = " + mcuErrorCode);
            // resetData touches views, so it is run on the UI thread.
            runOnUiThread(() -> resetData());
        });
    }

    /**
     * Returns to idle: button shown and enabled, progress hidden at 0 %, all transfer counters and
     * the file queue cleared, dial flag lowered; mtuSize and mPosition keep their values.
     */
    private void resetData() {
        mInstallButton.setVisibility(View.VISIBLE);
        mInstallButton.setEnabled(true);
        mProgressBar.setVisibility(View.GONE);
        mProgressTv.setVisibility(View.GONE);
        mProgressBar.setProgress(0);

        mProgressTv.setText(getString(R.string.string_progress, 0, "%"));

        mDialFileLength = 0;
        mSumPacket = 0;
        mDialFileStart = 0;
        mCurrentIndex = 0;
        mCurrentPacket = 0;
        mCurrentProgressLength = 0;
        mMaxProgressLength = 0;

        //清空表盘字段的集合
        mFileByteList.clear();
        AutoSynHealthData.get(mContext).setSynDial(false);
    }

    /**
     * Timeout action shared by the start-command wait and the wait after install.
     */
    private Runnable mStartDialUpgradeRunnable = () -> resetData();

    /**
     * After 100 %, shows the bar at 0 and runs a full reset 19 s later.
     */
    private Runnable mInstallRunnable = () -> runOnUiThread(() -> {
        mInstallButton.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
        mProgressTv.setVisibility(View.VISIBLE);
        mProgressBar.setProgress(0);
        mHandler.postDelayed(mStartDialUpgradeRunnable, 19 * 1000);
    });

    /**
     * 调用系统的裁剪
     *
     * @param uri 图片uri
     */
    private void crop(Uri uri, Uri out) {
        // System crop to a square 240x240 PNG written to out; both Uris must be non-null, and a
        // failed launch only logs the exception.
        if (uri == null || out == null) return;
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 240);
        intent.putExtra("outputY", 240);

        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());

        intent.putExtra("noFaceDetection", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, out);
        intent.putExtra("return-data", false);

        try {
            startActivityForResult(intent, REQUEST_CODE_PHOTO_CUT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * uCrop with a 1:1 ratio, all gestures, hidden bottom controls and output capped at 240x240
     * PNG; the result returns under UCrop.REQUEST_CROP.
     */
    private void startCrop(Uri sourceUri, Uri destinationUri) {
        UCrop.Options options = new UCrop.Options();
        UCrop uCrop = UCrop.of(sourceUri, destinationUri);
        uCrop.withAspectRatio(1.0f, 1.0f);
        options.setAllowedGestures(UCropActivity.ALL, UCropActivity.ALL, UCropActivity.ALL);
        options.setToolbarTitle(getString(R.string.crop));
        options.setCropGridStrokeWidth(2);
        options.setCropFrameStrokeWidth(10);//裁剪框外框宽度
        options.setMaxScaleMultiplier(5);
        options.setHideBottomControls(true);//设置是否显示底部控件
        options.setShowCropGrid(false);
        options.setCircleDimmedLayer(false);//设置是否为圆形裁剪框]
        options.setShowCropFrame(true);//设置是否显示裁剪边框(true为方形边框)
        options.setCompressionFormat(Bitmap.CompressFormat.PNG);//设置最终保存图片的格式
        options.setToolbarWidgetColor(Color.parseColor("#ffffff"));//标题字的颜色以及按钮颜色
        options.setDimmedLayerColor(Color.parseColor("#AA000000"));//设置遮罩层
        options.setToolbarColor(Color.parseColor("#000000"));//设置标题栏颜色
        options.setStatusBarColor(Color.parseColor("#000000"));//设置状态栏颜色
        options.setCropGridColor(Color.parseColor("#ffffff"));//设置网格颜色
        options.setCropFrameColor(Color.parseColor("#ffffff"));//设置裁剪边框的颜色
        options.withMaxResultSize(240, 240);//设置裁剪结果的大小
        uCrop.withOptions(options);
        uCrop.start((CustomerDialActivity.this));
    }

    @Override
    public void onFirstSelect() {
        // Camera choice: below Android R the storage permissions are requested with the camera
        // one; from R all-files access is also needed, else PermissionManger requests it under
        // REQUEST_WRITE_CAMERA, whose result onActivityResult handles.
        String[] permissions = {"android.permission.CAMERA"};
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            permissions = new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
        }
        PermissionManger.get().requestPermission(this, () -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Environment.isExternalStorageManager()) {
                    openCameraOption();
                } else {
                    PermissionManger.get().requestAndroidRWriteStorage(this, REQUEST_WRITE_CAMERA);
                }
            } else {
                openCameraOption();
            }
        }, permissions);
    }

    private void openCameraOption() {
        try {
            // The camera writes the full image to mTempFileUri; a failed launch shows a toast.
            Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mTempFileUri);
            startActivityForResult(openCameraIntent, REQUEST_CODE_CAMERA);
        } catch (Exception e) {
            Toast.makeText(mContext, getString(R.string.open_camera_fail), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    @Override
    public void onSecondSelect() {
        // Album choice uses the same permission steps as the camera, with REQUEST_WRITE_ALBUM.
        String[] permissions = {"android.permission.CAMERA"};
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            permissions = new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
        }

        PermissionManger.get().requestPermission(this, () -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Environment.isExternalStorageManager()) {
                    openAlbumOption();
                } else {
                    PermissionManger.get().requestAndroidRWriteStorage(this, REQUEST_WRITE_ALBUM);
                }
            } else {
                openAlbumOption();
            }
        }, permissions);
    }

    private void openAlbumOption() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT, null);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // The gallery picker is started under REQUEST_CODE_GALLERY; the picked Uri is cropped in
        // onActivityResult.
        Intent openCameraIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        openCameraIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(openCameraIntent, REQUEST_CODE_GALLERY);
    }

    @Override
    public void onResponseCustomerDialBean(List<CustomerDialBean> list) {
        // Loaded entries are appended; if any custom image exists, index 1 is checked, previewed
        // and made installable, otherwise the built-in dial picture is previewed and install is
        // disabled.
        mCustomerDialList.addAll(list);
        if (mCustomerDialList.size() > 1) {// 说明有添加的自定义表盘
            mPosition = 1;
            mCustomerDialList.get(1).setChecked(true);
            ImageLoadUtil.getInstance(mContext).loadImageRound(mCustomerDialList.get(1).getBitmap(), mBgImageView, WindowUtils.dipToPx(mContext, 10));
            mInstallButton.setVisibility(View.VISIBLE);
            mInstallButton.setEnabled(true);
            mProgressBar.setVisibility(View.GONE);
            mProgressTv.setVisibility(View.GONE);
        } else {
            mPosition = 0;
            ImageLoadUtil.getInstance(mContext).loadLocalImageRound(R.mipmap.ic_dial_4, mBgImageView, WindowUtils.dipToPx(mContext, 10));
            mInstallButton.setVisibility(View.VISIBLE);
            mInstallButton.setEnabled(false);
            mProgressBar.setVisibility(View.GONE);
            mProgressTv.setVisibility(View.GONE);
        }

        mAdapter.notifyItemRangeChanged(0, list.size());
    }

    @Override
    public void onResponseAddCustomerDialBean(CustomerDialBean bean) {
        // The new image becomes the only checked entry and the selection, and install is enabled.
        ImageLoadUtil.getInstance(mContext).loadImageRound(bean.getBitmap(), mBgImageView, WindowUtils.dipToPx(mContext, 10));
        mCustomerDialList.add(bean);

        for (int i = 0; i < mCustomerDialList.size(); i++) {
            if (i == mCustomerDialList.size() - 1) {
                mCustomerDialList.get(i).setChecked(true);
            } else {
                mCustomerDialList.get(i).setChecked(false);
            }
        }
        mAdapter.notifyDataSetChanged();
        mInstallButton.setEnabled(true);
        mPosition = mCustomerDialList.size() - 1;
    }
}
