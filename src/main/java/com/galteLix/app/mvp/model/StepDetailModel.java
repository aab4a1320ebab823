package com.galteLix.app.mvp.model;

import android.content.Context;

import com.galteLix.app.mvp.Contract.StepDetailContract;

/**
 * Model for the step detail screen; it only inherits the Bluetooth data model.
 */
public class StepDetailModel extends BluetoothDataModel implements StepDetailContract.IStepDetailModel {

    public StepDetailModel(Context context) {
        super(context);
    }

}
