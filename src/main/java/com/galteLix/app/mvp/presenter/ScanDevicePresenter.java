/*
 * Supplies a ScanDeviceModel built from mContext as the model for this presenter. Everything else,
 * including how the scan view is bound, comes from BluetoothDataPresenter.
 */
package com.galteLix.app.mvp.presenter;

import com.galteLix.app.mvp.Contract.ScanDeviceContract;
import com.galteLix.app.mvp.model.ScanDeviceModel;

public class ScanDevicePresenter extends BluetoothDataPresenter<ScanDeviceContract.IScanDeviceModel, ScanDeviceContract.IScanDeviceView>
        implements ScanDeviceContract.IScanDevicePresenter {

    public ScanDevicePresenter(ScanDeviceContract.IScanDeviceView iScanDeviceView) {
        super(iScanDeviceView);
    }

    @Override
    protected ScanDeviceContract.IScanDeviceModel createModel() {
        return new ScanDeviceModel(mContext);
    }
}
