/*
 * Hooks the today screen into the shared Bluetooth data presenter by supplying, as its model, a
 * TodayModel built from the inherited context.
 */
package com.galteLix.app.mvp.presenter;

import com.galteLix.app.mvp.Contract.TodayContract;
import com.galteLix.app.mvp.model.TodayModel;

public class TodayPresenter extends BluetoothDataPresenter
        <TodayContract.ITodayModel, TodayContract.ITodayView> implements TodayContract.ITodayPresenter {

    public TodayPresenter(TodayContract.ITodayView view) {
        super(view);
    }

    @Override
    protected TodayContract.ITodayModel createModel() {
        return new TodayModel(mContext);
    }

}
