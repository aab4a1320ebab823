/*
 * Sleep-detail model that declares nothing itself and takes all of its behaviour from
 * BluetoothDataModel through the constructor.
 */
package com.galteLix.app.mvp.model;

import android.content.Context;

import com.galteLix.app.mvp.Contract.SleepDetailContract;

public class SleepDetailModel extends BluetoothDataModel implements SleepDetailContract.ISleepDetailModel {

    public SleepDetailModel(Context context) {
        super(context);
    }

}
