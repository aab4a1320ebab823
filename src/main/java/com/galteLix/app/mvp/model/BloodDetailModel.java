/*
 * Blood pressure detail model; all its queries and requests are the shared ones from
 * BluetoothDataModel.
 */
package com.galteLix.app.mvp.model;

import android.content.Context;

import com.galteLix.app.mvp.Contract.BloodDetailContract;

/**
 * Model for the blood pressure detail screen; it only inherits the Bluetooth data model.
 */
public class BloodDetailModel extends BluetoothDataModel implements BloodDetailContract.IBloodDetailModel {

    public BloodDetailModel(Context context) {
        super(context);
    }

}
