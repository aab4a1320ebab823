/*
 * Dial model that sends a dial-total request through the API client inherited from
 * BluetoothDataModel and hands back the Retrofit response stream.
 */
package com.galteLix.app.mvp.model;

import android.content.Context;

import com.galteLix.app.http.bean.BaseEntity;
import com.galteLix.app.http.bean.DialTotalBean;
import com.galteLix.app.mvp.Contract.NewDialContract;

import io.reactivex.Flowable;

import java.util.HashMap;

import retrofit2.Response;

public class NewDialModel extends BluetoothDataModel implements NewDialContract.IDialModel {

    public NewDialModel(Context context) {
        super(context);
    }


    @Override
    public Flowable<Response<BaseEntity<DialTotalBean>>> requestDialBeanFromService(String serviceID, HashMap<String, Object> map) {

        // No scheduling, mapping or error handling is added here, and serviceID and map are passed
        // through as given.
        return getApiNew().getDialTotal(serviceID, map);

    }
}
