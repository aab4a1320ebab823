/*
 * Device screen presenter that, besides the shared data requests, answers directly whether any
 * alarm clock is stored for the device whose MAC address is saved under "mac".
 */
package com.galteLix.app.mvp.presenter;

import com.galteLix.app.mvp.Contract.DeviceContract;
import com.galteLix.app.mvp.model.DeviceModel;
import com.galteLix.utils.SPUtils;

public class DevicePresenter extends BluetoothDataPresenter<DeviceContract.IDeviceModel, DeviceContract.IDeviceView>
        implements DeviceContract.IDevicePresenter {

    public DevicePresenter(DeviceContract.IDeviceView rootView) {
        super(rootView);
    }

    @Override
    protected DeviceContract.IDeviceModel createModel() {
        return new DeviceModel(mContext);
    }

    /**
     * Returns false when no model exists. Otherwise it returns true when the model's alarm list
     * for the saved MAC ("" if none is saved) has at least one entry, and it runs on the calling
     * thread.
     */
    @Override
    public boolean requestAlarmClockOpen() {
        boolean isAlarmClockOpen = false;
        if (mModel != null) {
            String mac = (String) SPUtils.get(mContext, "mac", "");
            isAlarmClockOpen = mModel.getAlarmClockOpenData(mac).size() > 0;
        }
        return isAlarmClockOpen;
    }

}
