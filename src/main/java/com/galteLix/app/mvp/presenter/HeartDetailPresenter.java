/*
 * Binds a HeartDetailContract view to a HeartDetailModel built from the base presenter's context
 * and adds no behaviour beyond what BluetoothDataPresenter provides.
 */
package com.galteLix.app.mvp.presenter;

import com.galteLix.app.mvp.Contract.HeartDetailContract;
import com.galteLix.app.mvp.model.HeartDetailModel;

/**
 * @Description 心率详情CP
 */
public class HeartDetailPresenter extends BluetoothDataPresenter<HeartDetailContract.IHeartDetailModel, HeartDetailContract.IHeartDetailView>
        implements HeartDetailContract.IHeartDetailPresenter {

    public HeartDetailPresenter(HeartDetailContract.IHeartDetailView rootView) {
        super(rootView);
    }

    @Override
    protected HeartDetailContract.IHeartDetailModel createModel() {
        return new HeartDetailModel(mContext);
    }
}
