/*
 * Extends the base screen with a bus dispatcher: each MessageEvent about device data, connection
 * state, Bluetooth on/off, bonding or firmware is matched by its message text and turned into a
 * typed callback. Every callback, including those of the Bluetooth data view contract, has an
 * empty body, so subclasses override only the ones they need; initView and initData are empty too.
 */
package com.galteLix.app.base;

import android.os.Bundle;

import com.galteLix.app.bean.dao.BloodData;
import com.galteLix.app.bean.dao.HeartData;
import com.galteLix.app.bean.dao.OxygenData;
import com.galteLix.app.bean.dao.SleepData;
import com.galteLix.app.bean.dao.SportDetailData;
import com.galteLix.app.bean.dao.StepData;
import com.galteLix.app.bean.dao.TemperatureData;
import com.galteLix.app.common.MessageEvent;
import com.galteLix.app.http.bean.FirmwareBean;
import com.galteLix.app.mvp.Contract.BluetoothDataContract;

import java.util.List;

public abstract class BaseBluetoothDataActivity<P extends BluetoothDataContract.IBluetoothDataPresenter> extends BaseActivity<P>
        implements BluetoothDataContract.IBluetoothDataView {

    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    /**
     * Kept true so BaseActivity registers the screen with EventBus in onCreate; without it no
     * callback below would fire.
     */
    @Override
    public boolean isUserEventBus() {
        return true;
    }

    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        // The null check in super returns only from super, so it is repeated here.
        if (event == null) {
            return;
        }
        String message = event.getMessage();
        if (message.equals("receive_response_step_data")) {
            // The cast trusts the sender to pair this message with a StepData; a null object skips
            // the callback, while a wrong type throws ClassCastException. The other data branches
            // follow the same rule.
            StepData data = (StepData) event.getObject();
            if (data != null) {
                onResponseStepData(data);
            }
        } else if (message.equals("receive_response_sleep_data")) {
            SleepData data = (SleepData) event.getObject();
            if (data != null) {
                onResponseSleepData(data);
            }
        } else if (message.equals("receive_response_heart_data")) {
            HeartData data = (HeartData) event.getObject();
            if (data != null) {
                onResponseHeartData(data);
            }
        } else if (message.equals("receive_response_blood_data")) {
            BloodData data = (BloodData) event.getObject();
            if (data != null) {
                onResponseBloodData(data);
            }
        } else if (message.equals("receive_response_oxygen_data")) {
            OxygenData data = (OxygenData) event.getObject();
            if (data != null) {
                onResponseOxygenData(data);
            }
        } else if (message.equals("receive_response_sport_data")) {
            SportDetailData data = (SportDetailData) event.getObject();
            if (data != null) {
                onResponseSportData(data);
            }
        } else if (message.equals("response_connect_success")) {
            onResponseConnectSuccess();
        } else if (message.equals("response_connect_fail")) {
            onResponseConnectFail();
        } else if (message.equals("connecting")) {
            onResponseConnecting();
        } else if (message.equals("response_return_bond_fail")) {
            // instanceof rejects both null and non-Integer objects before unboxing, so a malformed
            // event is ignored instead of throwing.
            if (event.getObject() instanceof Integer) {
                int errorCode = (int) event.getObject();
                onResponseBondFail(errorCode);
            }
        } else if (message.equals("receive_firmware_new_version")) {
            if (event.getObject() instanceof FirmwareBean) {
                FirmwareBean bean = (FirmwareBean) event.getObject();
                onResponseFirmwareNewVersion(bean);
            }
        } else if (message.equals("receive_firmware_last_version")) {
            onResponseFirmwareLastVersion();
        } else if (message.equals("send_save_data_ok")) {
            // Saved sport records reuse onResponseSportData, so subclasses handle them like live
            // sport data.
            if (event.getObject() instanceof SportDetailData) {
                onResponseSportData((SportDetailData) event.getObject());
            }
        } else if (message.equals("response_close_bluetooth")) {
            onResponseCloseBluetooth();
        } else if (message.equals("response_open_bluetooth")) {
            onResponseOpenBluetooth();
        } else if (message.equals("response_bind")) {
            onResponseUnbind();
        } else if (message.equals("receive_modelBean")) {
            onResponseModelBean();
        }
    }


    public void onResponseCloseBluetooth() {
    }

    public void onResponseOpenBluetooth() {
    }

    /**
     * Reached by the response_bind message, not by a message named for unbinding.
     */
    public void onResponseUnbind() {
    }


    /**
     * 响应连接成功
     */
    public void onResponseConnectSuccess() {

    }

    /**
     * 响应连接失败
     */
    public void onResponseConnectFail() {

    }

    /**
     * 响应正在连接中
     */
    public void onResponseConnecting() {

    }

    /**
     * 响应绑定失败
     */
    public void onResponseBondFail(int errorCode) {

    }

    /**
     * None of the list or empty-data callbacks from here on is called by onMessageEvent; they are
     * empty defaults for the view contract.
     */
    @Override
    public void onResponseStepListData(List<StepData> list) {

    }

    @Override
    public void onResponseStepEmptyData() {

    }

    @Override
    public void onResponseSleepListData(List<SleepData> list) {

    }

    @Override
    public void onResponseSleepEmptyData() {

    }

    @Override
    public void onResponseHeartListData(List<HeartData> list) {

    }

    @Override
    public void onResponseHeartEmptyData() {

    }

    @Override
    public void onResponseBloodListData(List<BloodData> list) {

    }

    @Override
    public void onResponseBloodEmptyData() {

    }

    @Override
    public void onResponseOxygenListData(List<OxygenData> list) {

    }

    @Override
    public void onResponseOxygenEmptyData() {

    }

    @Override
    public void onResponseSportListData(List<SportDetailData> list) {

    }

    @Override
    public void onResponseSportEmptyData() {

    }

    @Override
    public void onResponseTemperatureEmptyData() {

    }

    @Override
    public void onResponseStepData(StepData data) {

    }

    @Override
    public void onResponseSleepData(SleepData data) {

    }

    @Override
    public void onResponseHeartData(HeartData data) {

    }

    @Override
    public void onResponseBloodData(BloodData data) {

    }

    @Override
    public void onResponseOxygenData(OxygenData data) {

    }

    @Override
    public void onResponseSportData(SportDetailData data) {

    }

    /**
     * This dispatcher has no temperature message branch, unlike the fragment version, so the bus
     * does not reach this default here.
     */
    @Override
    public void onResponseTemperatureData(TemperatureData data) {

    }

    public void onResponseModelBean() {

    }

    /**
     * Takes the version fields as separate arguments, unlike onResponseFirmwareNewVersion, which
     * receives the FirmwareBean carried by the bus event.
     */
    @Override
    public void onFirmwareNewVersion(String version, String desc, boolean is_force) {

    }

    @Override
    public void onFirmwareLastVersion() {

    }

    @Override
    public void onFirmwareFail() {

    }

    public void onResponseFirmwareNewVersion(FirmwareBean bean) {

    }

    public void onResponseFirmwareLastVersion() {

    }

}
