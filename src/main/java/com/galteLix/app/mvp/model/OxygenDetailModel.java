/*
 * Oxygen-detail model with no members of its own; all of its behaviour comes from
 * BluetoothDataModel via the constructor.
 */
package com.galteLix.app.mvp.model;

import android.content.Context;

import com.galteLix.app.mvp.Contract.OxygenDetailContract;

public class OxygenDetailModel extends BluetoothDataModel implements OxygenDetailContract.IOxygenDetailModel {

    public OxygenDetailModel(Context context) {
        super(context);
    }

}
