/*
 * Custom dial screen model; it declares nothing itself and relies on the shared reads and requests
 * of BluetoothDataModel.
 */
package com.galteLix.app.mvp.model;

import android.content.Context;

import com.galteLix.app.mvp.Contract.CustomerDialContract;

/**
 * Model for the custom dial screen; it only inherits the Bluetooth data model.
 */
public class CustomerDialModel extends BluetoothDataModel implements CustomerDialContract.ICustomerDialModel {

    public CustomerDialModel(Context context) {
        super(context);
    }

}
