/*
 * Main-screen model with no members of its own; everything it offers comes from BluetoothDataModel
 * through the Context constructor.
 */
package com.galteLix.app.mvp.model;

import android.content.Context;

import com.galteLix.app.mvp.Contract.MainContract;

public class MainModel extends BluetoothDataModel implements MainContract.IMainModel {

    public MainModel(Context context) {
        super(context);
    }

}
