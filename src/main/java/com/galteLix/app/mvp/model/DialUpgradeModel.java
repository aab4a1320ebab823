/*
 * Dial resource model that fetches the resource archive as a raw response body for the caller to
 * save and unpack.
 */
package com.galteLix.app.mvp.model;

import android.content.Context;

import com.galteLix.app.mvp.Contract.DialUpgradeContract;

import io.reactivex.Flowable;

import okhttp3.ResponseBody;

/**
 * Model for the dial resource upgrade screen: downloads the dial resource zip.
 */
public class DialUpgradeModel extends BluetoothDataModel implements DialUpgradeContract.IDialUpgradeModel {

    public DialUpgradeModel(Context context) {
        super(context);
    }

    @Override
    public Flowable<ResponseBody> getDialResZipFromService() {
        // Uses getApi, not getApiNew as the shared requests do.
        return getApi().getDeviceResZip();
    }
}
