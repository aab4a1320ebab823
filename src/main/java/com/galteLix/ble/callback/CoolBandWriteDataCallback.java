/*
 * Abstract adapter for write callbacks that takes both Nordic received-data and data-sent events.
 */
package com.galteLix.ble.callback;

import android.bluetooth.BluetoothDevice;

import no.nordicsemi.android.ble.callback.DataSentCallback;
import no.nordicsemi.android.ble.callback.profile.ProfileDataCallback;
import no.nordicsemi.android.ble.data.Data;

public abstract class CoolBandWriteDataCallback implements ProfileDataCallback, CoolBandWriteCallback, DataSentCallback {
    /**
     * Both hooks are empty by default, so a subclass overrides only the events it needs.
     */
    @Override
    public void onDataReceived(BluetoothDevice device, Data data) {

    }

    @Override
    public void onDataSent(BluetoothDevice device, Data data) {

    }
}
