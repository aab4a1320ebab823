/*
 * Reads a QR code with the camera, takes a Bluetooth MAC address from it, then scans for that
 * device and connects to it. onScanQRCodeSuccess parses and checks the text, then checks GPS and
 * then Bluetooth. If either is off, a dialog is shown and the flow picks up again in
 * onActivityResult or onMessageEvent. The scan start shows a loading dialog, starts the
 * CoolBandManager scan and posts a 60-second timeout on mHandler. onScanDevice connects to the
 * matching device, and the onResponse callbacks then finish the screen or restart QR spotting.
 * mQRCodeAddress, mLoadingDialog and mScanRunnable are the state these callbacks share.
 */
package com.galteLix.app.mvp.view.activity;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.galteLix.app.R;
import com.galteLix.app.base.BaseBluetoothDataActivity;
import com.galteLix.app.base.IPresenter;
import com.galteLix.app.common.MessageEvent;
import com.galteLix.app.dialog.AlertDialog;
import com.galteLix.app.dialog.LoadingDialog;
import com.galteLix.app.qrcode.BGAQRCodeUtil;
import com.galteLix.app.qrcode.QRCodeView;
import com.galteLix.app.qrcode.ZXingView;
import com.galteLix.app.tool.LogUtil;
import com.galteLix.app.tool.Utils;
import com.galteLix.ble.CoolBandManager;
import com.galteLix.ble.CoolBandManagerListener;
import com.galteLix.ble.callback.CoolBandScanCallback;
import com.galteLix.ble.common.AutoConnect;

public class QRCodeActivity extends BaseBluetoothDataActivity implements QRCodeView.Delegate, CoolBandScanCallback, CoolBandManagerListener {

    private ZXingView mZXingView;
    private LoadingDialog mLoadingDialog;
    /**
     * True between onStart and onStop; the failure callbacks check it so camera spotting restarts
     * only while the screen is visible.
     */
    private boolean isResume;

    public static void startQRCodeActivity(Context context) {
        context.startActivity(new Intent(context, QRCodeActivity.class));
    }

    private TextView mScanTipTextView;

    @Override
    protected IPresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_qr_code;
    }

    @Override
    protected void initView() {
        mZXingView = findViewById(R.id.zxingview);
        mScanTipTextView = findViewById(R.id.qr_scan_device);
        mZXingView.setDelegate(this);
        // Registration here pairs with the unregister in onDestroy; the scan and connection
        // callbacks below arrive through it.
        CoolBandManager.getInstance().registerListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setToolbarTitle(getString(R.string.device_qr_code_scan));
        BGAQRCodeUtil.setDebug(false);

        // Tapping the tip switches to the list-based scan screen; the pending timeout is cancelled
        // and the camera and spotting are stopped so neither keeps running behind it.
        mScanTipTextView.setOnClickListener(v -> {
            ScanDeviceActivity.startScanDeviceActivity(mContext);
            mHandler.removeCallbacks(mScanRunnable);
            mZXingView.stopCamera();
            mZXingView.stopSpot();
        });

    }

    /**
     * Carries the scan timeout; onDestroy removes everything still posted on it.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.d(getClass().getSimpleName(), "onStart");
        isResume = true;
        // Camera and spotting restart on every onStart, so returning from a settings screen or
        // ScanDeviceActivity resumes the preview.
        mZXingView.startCamera();
        mZXingView.startSpotAndShowRect();
    }

    @Override
    protected void onStop() {
        LogUtil.d(getClass().getSimpleName(), "onStop");
        isResume = false;
        mZXingView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Teardown unregisters the listener, stops the Bluetooth scan, releases the scanner view,
        // dismisses any dialog still open and drops pending timeouts.
        mZXingView.onDestroy();
        CoolBandManager.getInstance().unregisterListener(this);
        CoolBandManager.getInstance().stopScanDevice();
        mZXingView.onDestroy();
        super.onDestroy();
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
        if (mOpenBluetoothDialog != null) {
            mOpenBluetoothDialog.dismiss();
            mOpenBluetoothDialog = null;
        }
        if (mOpenGpsDialog != null) {
            mOpenGpsDialog.dismiss();
            mOpenGpsDialog = null;
        }
        mHandler.removeCallbacksAndMessages(null);
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // A 200 ms vibration confirms that a code was read, whether or not it turns out to be
        // valid.
        vibrator.vibrate(200);
    }

    /**
     * Set only when a scanned code passes the six-part check; onScanDevice compares found devices
     * against it ignoring case, and onMessageEvent uses it to see whether a device scan should
     * start.
     */
    private String mQRCodeAddress;

    @Override
    public void onScanQRCodeSuccess(String result) {
        LogUtil.i(getClass().getSimpleName(), "result:" + result);
        vibrate();
        // Text containing '?' keeps only the piece between the first and the next '?', and only if
        // that piece has "mac=", which is removed; e.g. "prefix?mac=X1:X2:X3:X4:X5:X6" becomes
        // "X1:X2:X3:X4:X5:X6". Text without '?' is kept unchanged, and empty input stays empty.
        if (!TextUtils.isEmpty(result)) {
            if (result.contains("?")) {
                String[] keyValue = result.split("\\?");
                if (keyValue.length >= 2) {
                    result = keyValue[1];
                    if (result.contains("mac=")) {
                        result = result.replace("mac=", "");
                    } else {
                        result = "";
                    }
                } else {
                    result = "";
                }
            }
        } else {
            result = "";
        }
        // Accepts only text that splits on ':' into exactly six pieces; String.split drops
        // trailing empty pieces, so "A:B:C:D:E:" gives five and is rejected while "A:B:C:D:E:F"
        // passes. Piece lengths and hex digits are not checked.
        if (!TextUtils.isEmpty(result) && result.contains(":") && result.split(":").length == 6) {
            mQRCodeAddress = result;
            LogUtil.d(getClass().getSimpleName(), "mQRCodeAddress = " + mQRCodeAddress);
            // GPS is checked before Bluetooth; with GPS off the flow stops here and resumes in
            // onActivityResult after the location settings screen returns.
            if (!Utils.isGpsOpen(mContext)) {
                showOpenGpsDialog();
            } else {
                if (AutoConnect.get(mContext).getBluetoothAdapter().isEnabled()) {
                    mLoadingDialog = new LoadingDialog(QRCodeActivity.this);
                    mLoadingDialog.setTip(getString(R.string.string_scanning_device));
                    mLoadingDialog.setOnTouchOutsideCanceled(false);
                    mLoadingDialog.show();
                    CoolBandManager.getInstance().startScanDevice(QRCodeActivity.this);
                    // If no matching device is seen within 60 * 1000 ms, that is 60 seconds,
                    // mScanRunnable ends the scan.
                    mHandler.postDelayed(mScanRunnable, 60 * 1000);
                } else {
                    showOpenBluetoothDialog();
                }
            }
        } else {
            // Rejected text gets a toast, and spotting restarts so another code can be read.
            showToast(getString(R.string.string_is_not_mac_address));
            mZXingView.startSpot();
        }


    }

    /**
     * Timeout path: stops the Bluetooth scan, dismisses the loading dialog, then shows a not-found
     * toast and restarts spotting on the UI thread. It is removed by the scan tip tap, onScanFail,
     * onResponseConnectFail and onDestroy.
     */
    private Runnable mScanRunnable = () -> {
        CoolBandManager.getInstance().stopScanDevice();
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
        runOnUiThread(() -> {
            Toast.makeText(mContext, getString(R.string.string_not_scan_device), Toast.LENGTH_SHORT).show();
            mZXingView.startSpot();
        });

    };

    @Override
    public void onScanQRCodeOpenCameraError() {

    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        // When dark, the night-light hint is appended to the scan box tip, and the contains check
        // stops it being added twice. When light returns, the tip is cut at the hint's first
        // occurrence, so "Tip"+"Hint" goes back to "Tip".
        String tipText = mZXingView.getScanBoxView().getTipText();
        String ambientBrightnessTip = getString(R.string.string_qr_code_night_light);
        if (isDark) {
            if (!tipText.contains(ambientBrightnessTip)) {
                mZXingView.getScanBoxView().setTipText(tipText + ambientBrightnessTip);
            }
        } else {
            if (tipText.contains(ambientBrightnessTip)) {
                tipText = tipText.substring(0, tipText.indexOf(ambientBrightnessTip));
                mZXingView.getScanBoxView().setTipText(tipText);
            }
        }
    }

    private AlertDialog mOpenGpsDialog;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the location settings request continues the flow: with GPS now on, the Bluetooth
        // check and scan start run as in onScanQRCodeSuccess, and with GPS still off, spotting
        // resumes. Any other request code restarts spotting with the scan box shown.
        if (requestCode == REQUEST_GPS_OPEN) {
            if (Utils.isGpsOpen(mContext)) {
                if (AutoConnect.get(mContext).getBluetoothAdapter().isEnabled()) {
                    mLoadingDialog = new LoadingDialog(QRCodeActivity.this);
                    mLoadingDialog.setTip(getString(R.string.string_scanning_device));
                    mLoadingDialog.setOnTouchOutsideCanceled(false);
                    mLoadingDialog.show();
                    CoolBandManager.getInstance().startScanDevice(QRCodeActivity.this);
                    mHandler.postDelayed(mScanRunnable, 60 * 1000);
                } else {
                    showOpenBluetoothDialog();
                }
            } else {
                mZXingView.startSpot();
            }
        } else {
            mZXingView.startSpotAndShowRect();
        }
    }

    private static final int REQUEST_GPS_OPEN = 1011;

    @Override
    public void onScanDevice(BluetoothDevice device) {
        // Devices are ignored until one has the QR code's address. That match stops the scan,
        // relabels the loading dialog and starts the connection, whose outcome comes back through
        // the onResponse callbacks.
        if (device != null) {
            if (!TextUtils.isEmpty(device.getAddress())) {
                if (mQRCodeAddress.equalsIgnoreCase(device.getAddress())) {
                    CoolBandManager.getInstance().stopScanDevice();
                    mLoadingDialog.setTip(getString(R.string.string_connecting_device));
                    CoolBandManager.getInstance().connectDevice(device);
                }
            }
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothDevice device) {

    }

    @Override
    public void onScanNoSupport() {
        // Dismisses the loading dialog and reports the failure; spotting restarts only while the
        // screen is visible.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
        Toast.makeText(mContext, getString(R.string.string_scan_fail_device), Toast.LENGTH_SHORT).show();
        if (isResume) {
            mZXingView.startSpot();
        }
    }

    @Override
    public void onScanFail(String reason) {
        // The timeout is cancelled first so it cannot show a second toast after this failure.
        mHandler.removeCallbacks(mScanRunnable);
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
        Toast.makeText(mContext, getString(R.string.string_scan_fail_device), Toast.LENGTH_SHORT).show();
        if (isResume) {
            mZXingView.startSpot();
        }
    }

    @Override
    public void onConnecting(BluetoothDevice device) {

    }

    @Override
    public void onConnectSuccess(BluetoothDevice device) {

    }

    @Override
    public void onConnectFail(BluetoothDevice device) {

    }

    @Override
    public void onDisConnecting(BluetoothDevice device) {

    }

    @Override
    public void onDisConnect(BluetoothDevice device) {

    }

    @Override
    public void onDeviceReady(BluetoothDevice device) {

    }

    @Override
    public void onDeviceNoSupport(BluetoothDevice device) {

    }

    @Override
    public void onResponseConnectSuccess() {
        super.onResponseConnectSuccess();
        Toast.makeText(mContext, getString(R.string.connect_success), Toast.LENGTH_SHORT).show();
        // Finishing also runs onDestroy, which stops the scan and removes the timeout that is
        // still posted.
        finish();
    }

    @Override
    public void onResponseBondFail(int reason) {
        super.onResponseBondFail(reason);
        LogUtil.d(getClass().getSimpleName(), "onResponseBondFail = " + reason);
        // Reason codes 1 and 2 each get their own message; every other value shows the
        // authentication message.
        if (reason == 1) {
            Toast.makeText(mContext, getString(R.string.string_bond_fail), Toast.LENGTH_SHORT).show();
        } else if (reason == 2) {
            Toast.makeText(mContext, getString(R.string.string_bond_fail_clear_bind), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(mContext, getString(R.string.string_bind_fail_Authentication), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResponseConnectFail() {
        super.onResponseConnectFail();
        // A failed connection cancels the timeout and the loading dialog, so the user can scan
        // another code.
        mHandler.removeCallbacks(mScanRunnable);
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
        if (isResume) {
            mZXingView.startSpot();
        }
    }

    @Override
    public void onDataWrite(byte[] data) {

    }

    @Override
    public void onAlreadyScan() {

    }

    private AlertDialog mOpenBluetoothDialog;

    private void showOpenBluetoothDialog() {
        // Returns without showing anything if Bluetooth is already on or this dialog is already
        // open, so repeated calls never stack dialogs.
        if (AutoConnect.get(mContext).getBluetoothAdapter().isEnabled()) {
            return;
        }
        if (mOpenBluetoothDialog != null) {
            return;
        }
        mOpenBluetoothDialog = new AlertDialog(mContext).builder();
        mOpenBluetoothDialog.setTitle(getString(R.string.string_tip));
        mOpenBluetoothDialog.setMsg(getString(R.string.string_open_bluetooth_setting));
        // The negative button, labelled with the confirm text, opens the system Bluetooth
        // settings; the positive one, labelled cancel, restarts spotting. Both clear the field so
        // the dialog can be shown again.
        mOpenBluetoothDialog.setNegativeButton(getString(R.string.sure), v -> {
            //打开系统蓝牙设置界面
            Intent intentBluetooth = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
            startActivity(intentBluetooth);
            mOpenBluetoothDialog.dismiss();
            mOpenBluetoothDialog = null;
        });
        mOpenBluetoothDialog.setPositiveButton(getString(R.string.cancel), v -> {
            // 点击取消后，重新扫描
            mZXingView.startSpot();
            mOpenBluetoothDialog.dismiss();
            mOpenBluetoothDialog = null;
        });
        // With cancelling turned off, the dialog closes only through its two buttons or through
        // onDestroy, and each of these resets the field.
        mOpenBluetoothDialog.setCancelable(false);
        mOpenBluetoothDialog.show();
    }

    private void showOpenGpsDialog() {
        mOpenGpsDialog = new AlertDialog(mContext).builder();
        mOpenGpsDialog.setTitle(getString(R.string.string_open_gps_tip));
        mOpenGpsDialog.setMsg(getString(R.string.string_open_gps_message));
        mOpenGpsDialog.setPositiveButton(getString(R.string.sure), v -> {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            // The result returns to onActivityResult under REQUEST_GPS_OPEN, which re-checks GPS
            // and continues the flow.
            startActivityForResult(intent, REQUEST_GPS_OPEN);
            mOpenGpsDialog.dismiss();
            mOpenGpsDialog = null;
        });
        mOpenGpsDialog.setNegativeButton(getString(R.string.cancel), v -> {
            // 点击取消后，重新扫描
            mZXingView.startSpot();
            mOpenGpsDialog.dismiss();
            mOpenGpsDialog = null;
        });
        mOpenGpsDialog.setCancelable(false);
        mOpenGpsDialog.show();
    }

    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        // On "response_open_bluetooth", a stored QR address starts the device scan with the same
        // dialog and 60-second timeout as in onScanQRCodeSuccess; without one, spotting resumes.
        if (event.getMessage().equals("response_open_bluetooth")) {
            if (!TextUtils.isEmpty(mQRCodeAddress)) {
                mLoadingDialog = new LoadingDialog(QRCodeActivity.this);
                mLoadingDialog.setTip(getString(R.string.string_scanning_device));
                mLoadingDialog.setOnTouchOutsideCanceled(false);
                mLoadingDialog.show();
                CoolBandManager.getInstance().startScanDevice(QRCodeActivity.this);
                mHandler.postDelayed(mScanRunnable, 60 * 1000);
            } else {
                mZXingView.startSpot();
            }
        }
    }
}
