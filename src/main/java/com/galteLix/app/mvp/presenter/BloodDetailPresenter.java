/*
 * Blood-detail presenter that only ties its view to a BloodDetailModel; all other behaviour comes
 * from BluetoothDataPresenter.
 */
package com.galteLix.app.mvp.presenter;

import com.galteLix.app.mvp.Contract.BloodDetailContract;
import com.galteLix.app.mvp.model.BloodDetailModel;

public class BloodDetailPresenter extends BluetoothDataPresenter<BloodDetailContract.IBloodDetailModel, BloodDetailContract.IBloodDetailView>
        implements BloodDetailContract.IBloodDetailPresenter{

    public BloodDetailPresenter(BloodDetailContract.IBloodDetailView rootView) {
        super(rootView);
    }

    @Override
    protected BloodDetailContract.IBloodDetailModel createModel() {
        // Builds the concrete model on the presenter's mContext.
        return new BloodDetailModel(mContext);
    }

}
