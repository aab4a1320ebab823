/*
 * Reconnects a bound BLE device whose MAC address is stored in preferences, switching between
 * direct connect attempts and 60-second LE scans for that address. The singleton's Handler runs
 * every timeout and retry, and each of them calls startAutoConnect again, so the flow is one loop:
 * gate checks, then either connect with a 20-second timeout or scan. Two counters,
 * autoConnectNumber and autoScanNumber, decide between connecting and scanning.
 * startCheckAutoConnect adds a separate 60-second check that reschedules itself while connected or
 * during DFU, and otherwise starts reconnection.
 */
package com.galteLix.ble.common;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.galteLix.ble.CoolBandManager;
import com.galteLix.utils.LogUtil;
import com.galteLix.utils.SPUtils;

/**
 * 自动重连
 */
@SuppressLint("NewApi")
public class AutoConnect {
    private static final String TAG = "GalteLixAutoConnect";
    private final Context mContext;
    /**
     * Read from preferences on each startAutoConnect that gets past the Bluetooth check; onLeScan
     * matches scan results against it without regard to case.
     */
    private String autoAddress;
    /**
     * Counts direct connect attempts since the last scan; once it reaches 15 the next call scans
     * instead.
     */
    private int autoConnectNumber;
    /**
     * Counts scan rounds since the last direct attempt; at 5 the next call connects directly even
     * if the device has no name.
     */
    private int autoScanNumber;
    /**
     * True while a scan is running, so startAutoScan never starts a second overlapping scan.
     */
    private boolean isScanAutoConnect = false;
    private boolean isDfuUpgrade;
    /**
     * True while a connecting timeout is pending, so repeated calls during STATE_CONNECTING do not
     * push the deadline later.
     */
    private boolean isConnectingTimeOutRunnable = false;
    private final BluetoothAdapter mBluetoothAdapter;
    private int mBindDeviceResponseFailCode;
    private final Handler mHandler;
    private AutoScanCallback mLeScanCallback;
    private AutoScanRunnable mAutoScanRunnable;
    private final ConnectTimeoutRunnable mConnectTimeoutRunnable;
    private final ConnectingTimeoutRunnable mConnectingTimeoutRunnable;
    private final AutoBluetoothEnableRunnable mAutoBluetoothEnableRunnable;
    /**
     * The no-argument Handler binds to the Looper of the calling thread, so the first get() must
     * run on a thread with a Looper, and every runnable here then runs on that thread.
     */
    private AutoConnect(Context context) {
        this.mContext = context.getApplicationContext();
        BluetoothManager bluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
        mLeScanCallback = new AutoScanCallback();
        mAutoScanRunnable = new AutoScanRunnable();
        mConnectTimeoutRunnable = new ConnectTimeoutRunnable();
        mConnectingTimeoutRunnable = new ConnectingTimeoutRunnable();
        mAutoBluetoothEnableRunnable = new AutoBluetoothEnableRunnable();
        mAutoConnectTimeoutRunnable = new AutoConnectTimeoutRunnable();
        mHandler = new Handler();
    }

    private static volatile AutoConnect sInstance;

    /**
     * Double-checked locking on the volatile instance; the context argument only matters on the
     * first call.
     */
    public static AutoConnect get(Context appContext) {
        if (sInstance == null) {
            synchronized (AutoConnect.class) {
                if (sInstance == null) {
                    sInstance = new AutoConnect(appContext);
                }
            }
        }
        return sInstance;
    }

    /**
     * Gate checks run in order: not bound, already connected, connecting (which only arms a
     * 20-second watchdog), DFU flag, stored DFU mode, and Bluetooth off. Any of them returns
     * without touching the counters.
     */
    public void startAutoConnect() {
        if (!(boolean) SPUtils.get(mContext, "bind_device", false)) {
            LogUtil.e(TAG, "the device is unbind");
            return;
        }
        if (CoolBandManager.getInstance().getConnectState() == BluetoothProfile.STATE_CONNECTED) {
            LogUtil.e(TAG, "the ble device is connected");
            return;
        }
        if (CoolBandManager.getInstance().getConnectState() == BluetoothProfile.STATE_CONNECTING) {
            LogUtil.e(TAG, "the ble device is connecting");
            startConnectingTimeout();
            return;
        }
        if (isDfuUpgrade) {
            LogUtil.e(TAG, "the ble device is dfu upgrading");
            return;
        }
        if ((boolean) SPUtils.get(mContext, "dfu_mode", false)) {
            LogUtil.e(TAG, "the ble device is dfu mode");
            return;
        }
        if (!mBluetoothAdapter.isEnabled()) {
            mHandler.removeCallbacks(mAutoBluetoothEnableRunnable);
            LogUtil.e(TAG, "the bluetooth is not enable");
            // While Bluetooth is off, this retries every 60 seconds; removing the callback first
            // keeps only one retry pending.
            mHandler.postDelayed(mAutoBluetoothEnableRunnable, 60 * 1000L);
            return;
        }
        mHandler.removeCallbacks(mAutoBluetoothEnableRunnable);
        autoAddress = (String) SPUtils.get(mContext, "mac", "");
        if (TextUtils.isEmpty(autoAddress)) {
            LogUtil.e(TAG, "the bluetooth mac is empty");
            return;
        }
        BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(autoAddress);
        // 先扫描设备，捕获到设备后直接连接
        if (device == null) {
            LogUtil.e(TAG, "the device is null");
            startAutoScan();
            autoConnectNumber = 0;
            autoScanNumber++;
            return;
        }
        // Worked example: after 15 direct attempts the next call scans, and the counters become 0
        // and 1. A nameless device scans for 5 rounds, then autoScanNumber is 5, so the following
        // call connects directly and resets autoScanNumber to 0.
        if ((TextUtils.isEmpty(device.getName())
                || autoConnectNumber >= 15) && autoScanNumber < 5) {
            LogUtil.e(TAG, "startScan device = " + device.getName() + "(" + device.getAddress() + ") ; autoConnectNumber = " + autoConnectNumber + " ; autoScanNumber = " + autoScanNumber);
            startAutoScan();
            autoConnectNumber = 0;
            autoScanNumber++;
        } else {
            LogUtil.e(TAG, "startConnect device = " + device.getName() + "(" + device.getAddress() + ") ; autoConnectNumber = " + autoConnectNumber + " ; autoScanNumber = " + autoScanNumber);
            CoolBandManager.getInstance().connectDevice(device);
            // The previous timeout is removed before posting, so only one 20-second connect
            // timeout is ever pending.
            cancelConnectTimeout();
            mHandler.postDelayed(mConnectTimeoutRunnable, 20 * 1000L);
            autoConnectNumber += 1;
            autoScanNumber = 0;
        }
    }

    public void startCheckAutoConnect() {
        if (mAutoConnectTimeoutRunnable != null) {
            mHandler.postDelayed(mAutoConnectTimeoutRunnable, 60 * 1000L);
        }
    }

    public void cancelCheckAutoConnect() {
        if (mAutoConnectTimeoutRunnable != null) {
            mHandler.removeCallbacks(mAutoConnectTimeoutRunnable);
        }
    }

    public void cancelConnectTimeout() {
        if (mConnectTimeoutRunnable != null) {
            mHandler.removeCallbacks(mConnectTimeoutRunnable);
        }
    }

    /**
     * Clears the flag as well as the callback, so a later startConnectingTimeout can arm a new
     * watchdog.
     */
    public void cancelConnectingTimeout() {
        isConnectingTimeOutRunnable = false;
        if (mConnectingTimeoutRunnable != null) {
            mHandler.removeCallbacks(mConnectingTimeoutRunnable);
        }
    }

    public void startConnectingTimeout() {
        if (!isConnectingTimeOutRunnable) {
            // Fires only when the flag is false; removing the callback here guards against a
            // leftover post.
            cancelConnectingTimeout();
            mHandler.postDelayed(mConnectingTimeoutRunnable, 20 * 1000L);
            isConnectingTimeOutRunnable = true;
        }
    }

    /**
     * Stops the scan and the scan and connect timeouts, and resets both counters. The
     * Bluetooth-enable retry and the periodic check stay scheduled.
     */
    public void cancelAutoConnect() {
        if (mLeScanCallback != null) {
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
        if (mAutoScanRunnable != null) {
            mHandler.removeCallbacks(mAutoScanRunnable);
        }
        if (mConnectingTimeoutRunnable != null) {
            mHandler.removeCallbacks(mConnectingTimeoutRunnable);
        }
        if (mConnectTimeoutRunnable != null) {
            mHandler.removeCallbacks(mConnectTimeoutRunnable);
        }
        isScanAutoConnect = false;
        isConnectingTimeOutRunnable = false;
        autoConnectNumber = 0;
        autoScanNumber = 0;
    }

    private void startAutoScan() {
        if (!isScanAutoConnect) {
            if (mLeScanCallback == null) {
                mLeScanCallback = new AutoScanCallback();
            }
            if (mAutoScanRunnable == null) {
                mAutoScanRunnable = new AutoScanRunnable();
            }
            // The scan has no filter; AutoScanCallback selects the target by address.
            mBluetoothAdapter.startLeScan(mLeScanCallback);
            mHandler.postDelayed(mAutoScanRunnable, 60 * 1000L);//只扫60秒，然后直接去连接
            isScanAutoConnect = true;
        }
    }

    /**
     * While true, startAutoConnect returns early and the periodic check only reschedules itself.
     */
    public void setDfuUpgrade(boolean isUpgrading) {
        this.isDfuUpgrade = isUpgrading;
    }

    public void setBindDeviceResponseFail(int code) {
        this.mBindDeviceResponseFailCode = code;
    }

    public int getBindDeviceResponseFailCode() {
        return this.mBindDeviceResponseFailCode;
    }

    public BluetoothAdapter getBluetoothAdapter() {
        return mBluetoothAdapter;
    }

    /**
     * Removes every pending runnable on the handler; an LE scan already running is not stopped
     * here.
     */
    public void onDestroy() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    // 自动扫描回调
    private class AutoScanCallback implements BluetoothAdapter.LeScanCallback {

        /**
         * On a match, cancelAutoConnect runs first so both counters are 0 and the scan flag is
         * cleared; the retry then connects directly unless the device name is empty.
         */
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            if (device != null) {
                LogUtil.v(TAG, "auto connect = " + device.getAddress() + " ; " + autoAddress);
                if (device.getAddress().equalsIgnoreCase(autoAddress)) {
                    LogUtil.v(TAG, "auto connect find = " + device.getAddress() + " ; " + autoAddress);
                    cancelAutoConnect();//扫描到设备，取消自动扫描
                    startAutoConnect();//重新去连接
                }
            }
        }
    }

    // 自动扫描任务
    private class AutoScanRunnable implements Runnable {
        /**
         * Ends a 60-second scan that found nothing. The callback is nulled so startAutoScan
         * creates a fresh one, and after a 5-second pause the next call decides again;
         * autoScanNumber is kept.
         */
        @Override
        public void run() {
            if (mLeScanCallback != null) {
                mBluetoothAdapter.stopLeScan(mLeScanCallback);
                mLeScanCallback = null;
            } else {
                mLeScanCallback = new AutoScanCallback();
            }
            isScanAutoConnect = false;
            autoConnectNumber = 0;
            mHandler.postDelayed(AutoConnect.this::startAutoConnect, 5 * 1000L);
        }
    }

    // 连接超时任务
    private class ConnectTimeoutRunnable implements Runnable {
        /**
         * Fires 20 seconds after connectDevice unless cancelConnectTimeout removes it first; it
         * drops the attempt, clears the manager state and tries again.
         */
        @Override
        public void run() {
            LogUtil.d(TAG, "connect time out");
            CoolBandManager.getInstance().disconnectDevice();
            CoolBandManager.getInstance().clearState();
            startAutoConnect();//连接超时之后，再去下发一次自动连接
        }
    }

    // 连接中超时任务
    private class ConnectingTimeoutRunnable implements Runnable {
        /**
         * Clears its own flag before retrying, so the next STATE_CONNECTING pass can arm a new
         * watchdog.
         */
        @Override
        public void run() {
            LogUtil.d(TAG, "connecting time out");
            isConnectingTimeOutRunnable = false;
            CoolBandManager.getInstance().disconnectDevice();
            CoolBandManager.getInstance().clearState();
            startAutoConnect();//连接超时之后，再去下发一次自动连接
        }
    }

    /**
     * Posted every 60 seconds while Bluetooth is off, until startAutoConnect finds the adapter
     * enabled.
     */
    private class AutoBluetoothEnableRunnable implements Runnable {
        @Override
        public void run() {
            startAutoConnect();
        }
    }

    // 自动重连检查任务
    private class AutoConnectTimeoutRunnable implements Runnable {
        /**
         * Reschedules itself 60 seconds later while connected or upgrading; otherwise it starts
         * reconnection, which does not post another check.
         */
        @Override
        public void run() {
            LogUtil.v(TAG, "autoConnectTimeoutRunnable isConnected = " + (CoolBandManager.getInstance().getConnectState() == BluetoothProfile.STATE_CONNECTED));
            if (CoolBandManager.getInstance().getConnectState() == BluetoothProfile.STATE_CONNECTED || isDfuUpgrade) {
                //已经连接状态或者dfu升级过程中，就不执行自动重连
                startCheckAutoConnect();
            } else {
                //已断开，未连接状态，执行自动重连
                startAutoConnect();
            }
        }
    }

    /**
     * Assigned once in the constructor together with the other final runnables.
     */
    private final AutoConnectTimeoutRunnable mAutoConnectTimeoutRunnable;
}
