package com.galteLix.app.mvp.Contract;

import com.galteLix.app.bean.dao.AlarmClockData;
import com.galteLix.app.bean.dao.BloodData;
import com.galteLix.app.bean.dao.HeartData;
import com.galteLix.app.bean.dao.OxygenData;
import com.galteLix.app.bean.dao.SleepData;
import com.galteLix.app.bean.dao.SportDetailData;
import com.galteLix.app.bean.dao.StepData;
import com.galteLix.app.bean.dao.TemperatureData;

import java.util.List;

/**
 * 描   述：蓝牙服务（相关的功能）
 */

public class BleServiceContract {

    //presenter
    public interface IGalteLixServicePresenter extends BluetoothDataContract.IBluetoothDataPresenter{

        /**
         * 处理通知数据
         * @param data data
         */
        void dealNotifyData(byte[] data);


        /**
         * 处理开始获取OTA返回
         * @param data data
         */
        void dealFlashStartResponse(byte[] data);

        /**
         * 处理字库的版本号
         * @param data data
         */
        void dealFlashVersionResponse(byte[] data);

        /**
         * 处理字库数据返回
         * @param data data
         */
        void dealFlashDataResponse(byte[] data);

        /**
         * 断开连接
         */
        void dealDisConnect();

        /**
         * 处理表盘数据
         * @param data data
         */
        void dealDialDataResponse(byte[] data);

        /**
         * 闹钟数据处理
         * @param data data
         */
        void dealAlarmClockData(byte[] data);

        /**
         * 处理固件信息
         * @param data data
         */
        void dealFirmwareInfo(byte[] data);

        /**
         * 处理单位
         * @param data data
         */
        void dealUnitData(byte[] data);

        /**
         * 处理基本信息
         * @param data data
         */
        void dealUserInfoData(byte[] data);

        /**
         * 处理系统数值
         * @param data data
         */
        void dealSystemData(byte[] data);

        /**
         * 处理久坐
         * @param data data
         */
        void dealSedentaryData(byte[] data);

        /**
         * 水杯数据
         * @param data data
         */
        void dealWaterData(byte[] data);

        /**
         * 免打扰
         * @param data data
         */
        void dealDisturbData(byte[] data);

        /**
         * 手势
         * @param data data
         */
        void dealGestureData(byte[] data);

        /**
         * 实时血压
         * @param data data
         */
        void dealRealBloodData(byte[] data);

        /**
         * 心跳
         * @param data data
         */
        void dealRealHeartData(byte[] data);

        /**
         * 实时体温
         * @param data data
         */
        void dealRealTempData(byte[] data);

        /**
         * 实时血氧
         * @param data data
         */
        void dealRealOxygenData(byte[] data);

        /**
         * 实时步数
         * @param data data
         */
        void dealRealStepData(byte[] data);

        /**
         * 心率设置
         * @param data data
         */
        void dealHeartDetectionData(byte[] data);

        /**
         * 历史记录心率
         * @param data data
         */
        void dealHistoryHeartData(byte[] data);

        /**
         * 历史睡眠数据
         * @param data data
         */
        void dealHistorySleepData(byte[] data);

        /**
         * 历史运动记录
         * @param data data
         */
        void dealHistorySportData(byte[] data);

        /**
         * 历史步数记录
         * @param data data
         */
        void dealOldHistoryStepData(byte[] data);

        /**
         * 历史步数记录
         * @param data data
         */
        void dealNewHistoryStepData(byte[] data);

        /**
         * 绑定设备后的（数据处理）
         * @param data data
         */
        void dealBraceletConfiguration(byte[] data);
    }

    //view
    public interface IGalteLixServiceView extends BluetoothDataContract.IBluetoothDataView{

        /**
         * 异常数据返回
         * @param sensorType 1==>步数，2->心跳，3->血压，4->血氧，5->体温，6->心率，7->睡眠、8->运动、9->基本信息-》编号和错误值
         * @param code 错误值（错误代码）
         */
        void dealErrorDataNotification(int sensorType, double code);
    }


    //model
    public interface iGalteLixServiceModel extends BluetoothDataContract.IBluetoothDataModel{
        /**
         * 保存闹钟数据
         * @param userCode 用户编码
         * @param deviceCode 设备编码
         * @param data  本地闹钟列表
         */
        void saveAlarmClockDataToDao(String userCode, String deviceCode, List<AlarmClockData> data);

        /**
         * 保存睡眠数据
         * @param sleepData 当前的睡眠数据
         */
        SleepData saveSleepDataToDao(SleepData sleepData);


        /**
         * 保存血压数据
         * @param bloodData 当前的血压数据
         */
        BloodData saveBloodDataToDao(BloodData bloodData);


        /**
         * 保存体温数据
         * @param temperatureData 当前的体温数据
         */
        TemperatureData saveTemperatureDataToDao(TemperatureData temperatureData);

        /**
         * 保存血氧数据
         * @param oxygenData 当前的血氧数据
         */
        OxygenData saveOxygenDataToDao(OxygenData oxygenData);

        /**
         * 保存心率数据
         * @param heartData 当前的心率数据
         */
        HeartData saveHeartDataToDao(HeartData heartData);


        /**
         * 保存步数数据库
         * @param stepData 当前的步数数据
         */
        StepData saveStepDataToDao(StepData stepData);

        /**
         * 保存运动数据
         * @param bleSportDetailData 当前的运动数据 数组
         * @return 运动数据列表
         */
        List<SportDetailData> saveSportDetailToDao(List<SportDetailData> bleSportDetailData);
        /**
         * 保存运动数据
         * @param bleSportDetailData 当前的运动数据
         */
        List<SportDetailData> saveSportDetailToDao(SportDetailData bleSportDetailData);


    }
}
