/*
 * Bundled dial screen model with no members of its own beyond what BluetoothDataModel provides.
 */
package com.galteLix.app.mvp.model;

import android.content.Context;

import com.galteLix.app.mvp.Contract.DialContract;

/**
 * Model for the bundled dial screen; it only inherits the Bluetooth data model.
 */
public class DialModel extends BluetoothDataModel implements DialContract.IDialModel {

    public DialModel(Context context) {
        super(context);
    }

}
