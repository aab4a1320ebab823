/*
 * Adds nothing to BluetoothDataModel; it only forwards the context and satisfies
 * IHeartDetailModel.
 */
package com.galteLix.app.mvp.model;

import android.content.Context;

import com.galteLix.app.mvp.Contract.HeartDetailContract;

public class HeartDetailModel extends BluetoothDataModel implements HeartDetailContract.IHeartDetailModel {
    public HeartDetailModel(Context context) {
        super(context);
    }
}
