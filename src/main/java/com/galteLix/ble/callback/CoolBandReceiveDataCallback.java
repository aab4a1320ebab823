/*
 * Adapter that marks a Nordic ProfileDataCallback as a CoolBand receive callback.
 */
package com.galteLix.ble.callback;

import android.bluetooth.BluetoothDevice;

import no.nordicsemi.android.ble.callback.profile.ProfileDataCallback;
import no.nordicsemi.android.ble.data.Data;

public abstract class CoolBandReceiveDataCallback implements ProfileDataCallback, CoolBandReceiveCallback {

    /**
     * Does nothing by default, so received data is dropped unless a subclass overrides it.
     */
    @Override
    public void onDataReceived(BluetoothDevice device, Data data) {

    }
}
