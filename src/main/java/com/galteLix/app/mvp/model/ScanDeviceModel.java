/*
 * Device-scan model that declares nothing itself and takes all of its behaviour from
 * BluetoothDataModel through the constructor.
 */
package com.galteLix.app.mvp.model;

import android.content.Context;

import com.galteLix.app.mvp.Contract.ScanDeviceContract;

public class ScanDeviceModel extends BluetoothDataModel implements ScanDeviceContract.IScanDeviceModel {

    public ScanDeviceModel(Context context) {
        super(context);
    }

}
