package com.galteLix.app.mvp.Contract;

import com.galteLix.app.base.IModel;
import com.galteLix.app.base.IPresenter;
import com.galteLix.app.base.IView;
import com.galteLix.app.bean.dao.AlarmClockData;

import io.reactivex.Flowable;

import java.util.List;

/**
 * 描   述：本地闹钟 相关的功能
 */

public class AlarmClockReminderContract {

    //presenter
    public interface IAlarmClockReminderPresenter extends IPresenter{

        /**
         * 获取本地闹钟数据
         */
        void requestAlarmClockData();

        /**
         * 保存本地闹钟数据
         * @param alarmClockData 闹钟数据
         */
        void saveAlarmClockData(AlarmClockData alarmClockData);

        /**
         * 删除本地闹钟数据
         * @param alarmClockData 删除闹钟数据
         */
        void deleteAlarmClockData(AlarmClockData alarmClockData);

        /**
         * 全部删除
         */
        void deleteAllAlarmClockDataList();
    }

    //view
    public interface IAlarmClockReminderView extends IView {

        /**
         * 本地的闹钟数据列表（可能为空）
         * @param alarmClockDataList 闹钟数据列表
         */
        void onResponseAlarmClockDataList(List<AlarmClockData> alarmClockDataList);

        /**
         * 保存完成闹钟数据
         * @param alarmClockData 闹钟数据
         */
        void onResponseSaveResultSuccess(AlarmClockData alarmClockData);

        /**
         * 保存闹钟数据失败
         */
        void onResponseSaveResultFail();

        /**
         * 删除完成闹钟数据
         * @param alarmClockData 闹钟数据
         */
        void onResponseDeleteResultSuccess(AlarmClockData alarmClockData);

        /**
         * 删除闹钟数据失败
         */
        void onResponseDeleteResultFail();

        /**
         * 没有闹钟数据
         */
        void onResponseEmptyAlarmClock();
    }

    //model
    public interface IAlarmClockReminderModel extends IModel{

        /**
         * 数据库获取当前设备的闹钟数据
         * @param currentDeviceMac 当前设备的MAC地址
         */
        Flowable<List<AlarmClockData>> getAlarmClockDataFromDao(String currentDeviceMac);

        /**
         * 保存闹钟数据
         * @param alarmClockData 需要保存的闹钟数据
         */
        Flowable<AlarmClockData> saveAlarmClockDataToDao(AlarmClockData alarmClockData);

        /**
         * 删除闹钟数据
         * @param alarmClockData 需要删除的闹钟数据
         */
        Flowable<Boolean> deleteAlarmClockDataToDao(AlarmClockData alarmClockData);

        /**
         * 全部删除
         */
        void deleteAllAlarmClockDataDataToDao();
    }
}
