/*
 * Firmware upgrade screen model; its firmware, model and token requests all come from
 * BluetoothDataModel.
 */
package com.galteLix.app.mvp.model;

import android.content.Context;

import com.galteLix.app.mvp.Contract.FirmwareUpgradeContract;

/**
 * Model for the firmware upgrade screen; it only inherits the Bluetooth data model.
 */
public class FirmwareUpgradeModel extends BluetoothDataModel implements FirmwareUpgradeContract.IFirmwareUpgradeModel {

    public FirmwareUpgradeModel(Context context) {
        super(context);
    }

}
