/*
 * Fragment counterpart of the Bluetooth data activity: it subscribes its own handler on the main
 * thread and matches each MessageEvent's text to an empty callback. It covers more messages than
 * the activity version, adding temperature readings, battery level, profile and device-setting
 * changes, notification toggles, firmware upgrade success, step-goal changes and
 * permission-manager notices, but it does not handle Bluetooth on/off or bond failures. Subclasses
 * override only the callbacks they need.
 */
package com.galteLix.app.base;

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

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseBluetoothDataFragment<P extends BluetoothDataContract.IBluetoothDataPresenter> extends BaseFragment<P>
        implements BluetoothDataContract.IBluetoothDataView {


    @Override
    public boolean isUserEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // A null event is dropped before its message is read.
        if (event == null) {
            return;
        }
        String message = event.getMessage();
        if (message.equals("receive_response_step_data")) {
            // Each data branch casts without a type check: a null object skips the callback, and a
            // wrong type throws ClassCastException.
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
        } else if (message.equals("receive_response_temperature_data")) {
            // Temperature readings are routed only in this fragment dispatcher.
            TemperatureData data = (TemperatureData) event.getObject();
            if (data != null) {
                onResponseTemperatureData(data);
            }
        } else if (message.equals("response_connect_success")) {
            // Connection messages carry no object; the message text alone selects the callback.
            onResponseConnectSuccess();
        } else if (message.equals("response_connect_fail")) {
            onResponseConnectFail();
        } else if (message.equals("connecting")) {
            onResponseConnecting();
        } else if (message.equals("receive_battery")) {
            // The (int) cast unboxes an Integer; unlike the firmware branch there is no instanceof
            // guard, so a null or non-Integer object throws.
            int battery = (int) event.getObject();
            onResponseBattery(battery);
        } else if (message.equals("response_bind")) {
            // The response_bind message is routed to onResponseUnbind.
            onResponseUnbind();
        } else if (message.equals("receive_change_user_icon")) {
            // The profile and device-setting messages from here down pass no payload to their
            // callbacks, only the fact that a change was received.
            onResponseUserIcon();
        } else if (message.equals("receive_change_user_name")) {
            onResponseUserName();
        } else if (message.equals("receive_device_version")) {
            onResponseDeviceVersion();
        } else if (message.equals("receive_change_time_system")) {
            onResponseDeviceTimeSystem();
        } else if (message.equals("receive_change_sit_sedentary")) {
            onResponseDeviceSitSedentary();
        } else if (message.equals("receive_change_water")) {
            onResponseDeviceWater();
        } else if (message.equals("receive_change_alarm_clock")) {
            onResponseDeviceAlarmClock();
        } else if (message.equals("receive_change_heart_detection")) {
            onResponseDeviceHeartDetection();
        } else if (message.equals("receive_change_disturb_mode")) {
            onResponseDeviceDisturbMode();
        } else if (message.equals("receive_change_raise_hand")) {
            onResponseDeviceRaiseHand();
        } else if (message.equals("receive_change_reminder_mode")) {
            onResponseDeviceReminderMode();
        } else if (message.equals("open_notification")) {
            // Both notification messages share one callback and are told apart by the boolean.
            onResponseNotification(true);
        } else if (message.equals("close_notification")) {
            onResponseNotification(false);
        } else if (message.equals("receive_firmware_new_version")) {
            // instanceof filters out null and wrong types before the FirmwareBean cast.
            if (event.getObject() instanceof FirmwareBean) {
                FirmwareBean bean = (FirmwareBean) event.getObject();
                onResponseFirmwareNewVersion(bean);
            }
        } else if (message.equals("receive_firmware_last_version")) {
            onResponseFirmwareLastVersion();
        } else if (message.equals("receive_firmware_upgrade_success")) {
            onResponseFirmwareUpgradeSuccess();
        } else if (message.equals("send_save_data_ok")) {
            if (event.getObject() instanceof SportDetailData) {
                // Saved sport records reuse onResponseSportData, as in the activity version.
                onResponseSportData((SportDetailData) event.getObject());
            }
        }else if (message.equals("receive_change_step_goal")) {
            onResponseChangeStepGoal();
        }else if (message.equals("permission_manager_no_permission")){
            onResponseNotPermissionManager();
        } else if (message.equals("receive_modelBean")) {
            onResponseModelBean();
        }
    }

    /**
     * The hooks below are empty, so the matching messages have no effect unless a subclass
     * overrides them.
     */
    public void onResponseNotPermissionManager() {
    }

    public void onResponseChangeStepGoal() {
    }


    public void onResponseUserIcon() {
    }


    public void onResponseUserName() {

    }

    public void onResponseDeviceVersion() {

    }

    public void onResponseDeviceTimeSystem() {

    }

    public void onResponseDeviceSitSedentary() {

    }

    public void onResponseDeviceWater() {

    }

    public void onResponseDeviceAlarmClock() {

    }

    public void onResponseDeviceHeartDetection() {

    }

    public void onResponseDeviceDisturbMode() {

    }

    public void onResponseDeviceRaiseHand() {

    }

    public void onResponseDeviceReminderMode() {

    }

    /**
     * isOpen is true for open_notification and false for close_notification.
     */
    public void onResponseNotification(boolean isOpen) {

    }

    /**
     * 响应设备取消绑定
     */
    public void onResponseUnbind() {

    }

    /**
     * 响应设备电量
     */
    public void onResponseBattery(int battery) {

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
     * The list and empty-data callbacks of the view contract are not called by onMessageEvent;
     * they are empty defaults.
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
     * The bus reaches this through receive_response_temperature_data when the event carries a
     * non-null object.
     */
    @Override
    public void onResponseTemperatureData(TemperatureData data) {

    }

    /**
     * Fired by receive_modelBean, which passes nothing from the event's object.
     */
    public void onResponseModelBean() {

    }

    /**
     * Receives version, description and force flag as separate values, while
     * onResponseFirmwareNewVersion gets the FirmwareBean from the bus.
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

    /**
     * Called on receive_firmware_upgrade_success, a message the activity dispatcher does not
     * handle.
     */
    public void onResponseFirmwareUpgradeSuccess() {
    }


}
