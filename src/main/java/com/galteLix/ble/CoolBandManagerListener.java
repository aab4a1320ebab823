/*
 * Callback contract through which a band manager reports each stage of a device's life to the app:
 * scan hits, connecting, connected, ready or unsupported, service discovery, outgoing writes,
 * disconnecting, disconnected and connection failure.
 */
package com.galteLix.ble;

import android.bluetooth.BluetoothDevice;

public interface CoolBandManagerListener {
    public void onScanDevice(BluetoothDevice device);

    public void onConnecting(BluetoothDevice device);

    public void onConnectSuccess(BluetoothDevice device);

    public void onDeviceReady(BluetoothDevice device);

    public void onDeviceNoSupport(BluetoothDevice device);

    public void onDataWrite(byte[] write);

    public void onDisConnecting(BluetoothDevice device);

    public void onDisConnect(BluetoothDevice device);

    public void onConnectFail(BluetoothDevice device);

    /**
     * 设备服务可用时回调
     */
    public void onServicesDiscovered(BluetoothDevice device);

}
