/*
 * Supplies an OxygenDetailModel built from mContext as the model for this presenter. Every other
 * behaviour, including the view binding done in the constructor, comes from
 * BluetoothDataPresenter.
 */
package com.galteLix.app.mvp.presenter;

import com.galteLix.app.mvp.Contract.OxygenDetailContract;
import com.galteLix.app.mvp.model.OxygenDetailModel;

public class OxygenDetailPresenter extends BluetoothDataPresenter<OxygenDetailContract.IOxygenDetailModel, OxygenDetailContract.IOxygenDetailView>
        implements OxygenDetailContract.IOxygenDetailPresenter {
    public OxygenDetailPresenter(OxygenDetailContract.IOxygenDetailView iOxygenDetailView) {
        super(iOxygenDetailView);
    }

    @Override
    protected OxygenDetailContract.IOxygenDetailModel createModel() {
        return new OxygenDetailModel(mContext);
    }
}
