/*
 * Receives the health data the Bluetooth presenter delivers and turns finished syncs into app-wide
 * EventBus messages. Most callbacks are left empty for subclasses to fill in. The sleep, step and
 * heart list callbacks pass their lists to AutoSynHealthData, whose OnSynDataListener is
 * registered in onCreate and carries the onSyn…Success callbacks below. Each per-type success
 * posts one message. onSynHealthSuccess runs a timed three-step finish that resets
 * AutoSynHealthData and then reports the completed sync to CoolBandManager.
 */
package com.galteLix.app.base;

import com.galteLix.app.bean.dao.BloodData;
import com.galteLix.app.bean.dao.HeartData;
import com.galteLix.app.bean.dao.OxygenData;
import com.galteLix.app.bean.dao.SleepData;
import com.galteLix.app.bean.dao.SportDetailData;
import com.galteLix.app.bean.dao.StepData;
import com.galteLix.app.bean.dao.TemperatureData;
import com.galteLix.app.common.AutoSynHealthData;
import com.galteLix.app.common.MessageEvent;
import com.galteLix.app.mvp.Contract.BluetoothDataContract;
import com.galteLix.app.tool.LogUtil;
import com.galteLix.ble.CoolBandManager;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseBluetoothDataService<P extends BluetoothDataContract.IBluetoothDataPresenter> extends BaseService<P> implements BluetoothDataContract.IBluetoothDataView
        , AutoSynHealthData.OnSynDataListener {

    @Override
    public void onCreate() {
        // super.onCreate must run first, because BaseService creates and attaches the presenter
        // there. Only after that is this instance registered as the sync listener.
        super.onCreate();
        //设置自动同步监听
        AutoSynHealthData.get(BaseBluetoothDataService.this).setOnSynDataListener(this);
    }

    /**
     * The single-record, empty-result and firmware callbacks in this class do nothing here, so a
     * subclass overrides only the ones it needs.
     */
    @Override
    public void onResponseBloodData(BloodData data) {

    }

    @Override
    public void onResponseBloodEmptyData() {

    }

    @Override
    public void onResponseBloodListData(List<BloodData> list) {

    }

    @Override
    public void onResponseHeartData(HeartData data) {

    }

    @Override
    public void onResponseHeartEmptyData() {

    }

    @Override
    public void onResponseOxygenData(OxygenData data) {

    }

    @Override
    public void onResponseOxygenEmptyData() {

    }

    @Override
    public void onResponseOxygenListData(List<OxygenData> list) {

    }

    @Override
    public void onResponseSleepData(SleepData data) {

    }

    @Override
    public void onResponseSportData(SportDetailData data) {

    }

    @Override
    public void onResponseSleepEmptyData() {

    }

    @Override
    public void onResponseSportEmptyData() {

    }

    @Override
    public void onResponseSportListData(List<SportDetailData> list) {

    }

    /**
     * Sleep, step and heart lists are the only results passed on for saving; the blood, oxygen and
     * sport lists are ignored by this class.
     */
    @Override
    public void onResponseSleepListData(List<SleepData> list) {
        //正式开始保存同步到的睡眠数据
        AutoSynHealthData.get(BaseBluetoothDataService.this).synSleepData(list);
    }

    @Override
    public void onResponseStepEmptyData() {

    }

    @Override
    public void onResponseStepListData(List<StepData> list) {
        //正式开始保存同步到的步数数据
        AutoSynHealthData.get(BaseBluetoothDataService.this).synStepData(list);
    }

    @Override
    public void onResponseStepData(StepData data) {

    }

    @Override
    public void onResponseTemperatureData(TemperatureData data) {

    }

    @Override
    public void onResponseTemperatureEmptyData() {

    }

    @Override
    public void onFirmwareNewVersion(String versionName, String downloadPath, boolean isForcibly) {

    }

    @Override
    public void onFirmwareLastVersion() {

    }

    @Override
    public void onFirmwareFail() {

    }

    @Override
    public void onResponseHeartListData(List<HeartData> list) {
        //正式开始保存同步到的心率数据
        AutoSynHealthData.get(BaseBluetoothDataService.this).synHeartData(list);
    }

    @Override
    public void onSynStepSuccess() {
        LogUtil.e(getClass(), "onSynStepSuccess");
        // Each per-type success posts exactly one event with a fixed string, on whatever thread
        // AutoSynHealthData calls back on.
        EventBus.getDefault().post(new MessageEvent("receive_step_data_success"));
    }

    @Override
    public void onSynSleepSuccess() {
        LogUtil.e(getClass(), "onSynSleepSuccess");
        EventBus.getDefault().post(new MessageEvent("receive_sleep_data_success"));
    }

    @Override
    public void onSynHeartSuccess() {
        LogUtil.e(getClass(), "onSynHeartSuccess");
        EventBus.getDefault().post(new MessageEvent("receive_heart_data_success"));
    }

    @Override
    public void onSynHealthSuccess() {
        LogUtil.e(getClass(), "onSynHealthSuccess");
        // intervalRange(0, 3, 0, 1, SECONDS) emits 0, 1 and 2 at 0 s, 1 s and 2 s, and each tick
        // is handled on the main thread. The first two ticks post intermediate messages a second
        // apart, and the third runs the final step. The subscription goes through addSubscribe, so
        // if the service is destroyed before the 2 s mark, the final step never runs.
        addSubscribe(Flowable.intervalRange(0, 3, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(aLong -> {
                    if (aLong == 0) {
                        EventBus.getDefault().post(new MessageEvent("receive_four_data_success"));
                    } else if (aLong == 1) {
                        EventBus.getDefault().post(new MessageEvent("receive_five_data_success"));
                    } else if (aLong == 2) {
                        // The third tick resets AutoSynHealthData with setSynData(false) and
                        // clearData before posting the final message, and CoolBandManager is told
                        // last.
                        AutoSynHealthData.get(BaseBluetoothDataService.this).setSynData(false);
                        AutoSynHealthData.get(BaseBluetoothDataService.this).clearData();
                        EventBus.getDefault().post(new MessageEvent("receive_data_success"));
                        CoolBandManager.getInstance().synDataSuccess();
                    }
                })
                .doOnComplete(() -> {
                })
                .subscribe());
    }
}
