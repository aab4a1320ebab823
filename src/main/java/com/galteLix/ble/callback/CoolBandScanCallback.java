/*
 * Scan outcome callbacks: Bluetooth is off, a scan is already running, a device was found, or the
 * scan failed with a string error code.
 */
package com.galteLix.ble.callback;

import android.bluetooth.BluetoothDevice;

public interface CoolBandScanCallback {

    /**
     * 蓝牙未打开
     */
    public void onScanNoSupport();

    /**
     * 蓝牙正在扫描，不执行扫描
     */
    public void onAlreadyScan();

    /**
     * 发现设备
     */
    public void onScanDevice(BluetoothDevice device);

    /**
     * 扫描蓝牙失败
     */
    public void onScanFail(String errorCode);

}
