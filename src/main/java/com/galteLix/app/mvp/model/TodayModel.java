package com.galteLix.app.mvp.model;

import android.content.Context;

import com.galteLix.app.mvp.Contract.TodayContract;

/**
 * Model for the today screen; it only inherits the Bluetooth data model.
 */
public class TodayModel extends BluetoothDataModel implements TodayContract.ITodayModel {

    public TodayModel(Context context) {
        super(context);
    }

}
