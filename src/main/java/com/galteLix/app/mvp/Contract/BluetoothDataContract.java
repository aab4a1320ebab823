package com.galteLix.app.mvp.Contract;

import com.galteLix.app.base.IModel;
import com.galteLix.app.base.IPresenter;
import com.galteLix.app.base.IView;
import com.galteLix.app.bean.dao.BloodData;
import com.galteLix.app.bean.dao.HeartData;
import com.galteLix.app.bean.dao.OxygenData;
import com.galteLix.app.bean.dao.SleepData;
import com.galteLix.app.bean.dao.SportDetailData;
import com.galteLix.app.bean.dao.StepData;
import com.galteLix.app.bean.dao.TemperatureData;
import com.galteLix.app.http.bean.BaseEntity;
import com.galteLix.app.http.bean.ClientKeyEntity;
import com.galteLix.app.http.bean.FirmwareBean;
import com.galteLix.app.http.bean.ModelBean;
import com.galteLix.app.http.bean.UpgradeFirmwareBean;

import io.reactivex.Flowable;

import java.util.List;

/**
 * 描   述：公用功能的数据
 */

public class BluetoothDataContract {

    //presenter
    public interface IBluetoothDataPresenter extends IPresenter {

        /**
         * 获取本地步数数据——[当日的]
         * @param userCode 用户编码
         */
        void requestStepData(String userCode);

        /**
         * 获取本地步数数据[对应日期]
         * @param userCode 用户编码
         * @param queryDate 查询日期 2023-10-23
         */
        void requestStepData(String userCode,String queryDate);


        /**
         * 获取本地血压数据[当日的]
         * @param userCode 用户编码
         */
        void requestBloodData(String userCode);

        /**
         * 获取本地血压数据[对应日期]
         * @param userCode 用户编码
         * @param queryDate 查询日期 2023-10-23
         */
        void requestBloodData(String userCode, String queryDate);



        /**
         * 获取体温数据[指定日期],目前只有指定的当日的
         * @param userCode 用户编码
         */
        void requestTemperatureData(String userCode);

        /**
         * 获取本地血氧数据[当日的]
         * @param userCode 用户编码
         */
        void requestOxygenData(String userCode);

        /**
         * 获取本地血氧数据[对应日期]
         * @param userCode 用户编码
         * @param queryDate 查询日期 2023-10-23
         */
        void requestOxygenData(String userCode, String queryDate);

        /**
         * 获取本地心率数据[当日的]
         * @param userCode 用户编码
         */
        void requestHeartData(String userCode);

        /**
         * 获取本地心率数据[对应日期]
         * @param userCode 用户编码
         * @param queryDate 查询日期 2023-10-23
         */
        void requestHeartData(String userCode, String queryDate);


        /**
         * 获取本地运动数据[当日的]
         * @param userCode 用户编码
         */
        void requestSportData(String userCode);

        /**
         * 获取本地运动数据[对应日期]
         * @param userCode 用户编码
         * @param queryDate 查询日期 2023-10-23
         */
        void requestSportData(String userCode, String queryDate);


        /**
         * 获取本地睡眠数据
         * @param userCode 用户编码
         */
        void requestSleepData(String userCode);


        /**
         * 获取本地睡眠数据(对应的日期)
         * @param userCode 用户编码
         * @param queryDate 查询日期
         */
        void requestSleepData(String userCode, String queryDate);

        /**
         * 获取所有的运动数据
         */
        void requestAllSportData();


        /**
         * 获取机型
         */
        void requestModelBean();

        /**
         * 请求token
         */
        Flowable<String> requestClientToken();


        /**
         * 请求查询固件信息
         * @param code 设备码
         * @param version 版本
         * @param token token
         */
        void requestDeviceFirmware(String code, String version, String token);
    }

    //view
    public interface IBluetoothDataView extends IView {

        /**
         * 获取步数数据(指定内容)
         * @param stepData 步数数据
         */
        void onResponseStepData(StepData stepData);

        /**
         * 获取步数数据(集合)
         * @param stepDataList 步数集合
         */
        void onResponseStepListData(List<StepData> stepDataList);

        /**
         * 获取步数数据为空
         */
        void onResponseStepEmptyData();


        /**
         * 获取血压数据(指定内容)
         * @param bloodData 血压数据
         */
        void onResponseBloodData(BloodData bloodData);

        /**
         * 获取血压数据(集合)
         * @param bloodDataList 血压集合
         */
        void onResponseBloodListData(List<BloodData> bloodDataList);

        /**
         * 获取血压数据为空
         */
        void onResponseBloodEmptyData();


        /**
         * 获取体温数据(指定内容)
         * @param temperatureData 体温数据
         */
        void onResponseTemperatureData(TemperatureData temperatureData);


        /**
         * 获取体温数据为空
         */
        void onResponseTemperatureEmptyData();


        /**
         * 获取血氧数据(指定内容)
         * @param oxygenData 血氧数据
         */
        void onResponseOxygenData(OxygenData oxygenData);

        /**
         * 获取血氧数据(集合)
         * @param oxygenDataList 血氧集合
         */
        void onResponseOxygenListData(List<OxygenData> oxygenDataList);

        /**
         * 获取血氧数据为空
         */
        void onResponseOxygenEmptyData();


        /**
         * 获取心率数据(指定内容)
         * @param heartData 心率数据
         */
        void onResponseHeartData(HeartData heartData);

        /**
         * 获取心率数据(集合)
         * @param heartDataList 心率数据
         */
        void onResponseHeartListData(List<HeartData> heartDataList);

        /**
         * 获取心率数据为空
         */
        void onResponseHeartEmptyData();


        /**
         * 获取睡眠数据(指定内容)
         * @param sleepData 睡眠数据
         */
        void onResponseSleepData(SleepData sleepData);

        /**
         * 获取睡眠数据(集合)
         * @param sleepDataList 睡眠集合
         */
        void onResponseSleepListData(List<SleepData> sleepDataList);

        /**
         * 获取睡眠数据为空
         */
        void onResponseSleepEmptyData();


        /**
         * 获取运动数据(指定内容)
         * @param sportDetailData 运动数据
         */
        void onResponseSportData(SportDetailData sportDetailData);

        /**
         * 获取运动数据(集合)
         * @param sportDetailDataList 运动集合
         */
        void onResponseSportListData(List<SportDetailData> sportDetailDataList);

        /**
         * 获取运动数据（空）
         */
        void onResponseSportEmptyData();


        /**
         * 最新的固件
         */
        void onFirmwareLastVersion();

        /**
         * 固件新版本
         * @param newVersion 新的版本
         * @param newUrl 新的文件地址
         * @param forceUpdate true强制更新，false不强制更新
         */
        void onFirmwareNewVersion(String newVersion, String newUrl, boolean forceUpdate);

        /**
         * 固件查询失败
         */
        void onFirmwareFail();
    }

    //model
    public interface IBluetoothDataModel extends IModel {


        /**
         * 数据库获取对应的步数（当日的）
         * @param currentUserCode 用户编码
         */
        Flowable<List<StepData>> getStepDataFromDao(String currentUserCode);

        /**
         * 数据库获取对应的步数（当日的,指定的日期）
         * @param currentUserCode 用户编码
         */
        Flowable<List<StepData>> getStepDataFromDao(String currentUserCode, String queryDate);


        /**
         * 数据库获取对应的血压（当日的）
         * @param currentUserCode 用户编码
         */
        Flowable<List<BloodData>> getBloodDataFromDao(String currentUserCode);

        /**
         * 数据库获取对应的血压（当日的,指定的日期）
         * @param currentUserCode 用户编码
         */
        Flowable<List<BloodData>> getBloodDataFromDao(String currentUserCode, String queryDate);


        /**
         * 数据库获取对应的体温（当日的）
         * @param currentUserCode 用户编码
         */
        Flowable<List<TemperatureData>> getTemperatureDataFromDao(String currentUserCode);


        /**
         * 数据库获取对应的血氧（当日的）
         * @param currentUserCode 用户编码
         */
        Flowable<List<OxygenData>> getOxygenDataFromDao(String currentUserCode);

        /**
         * 数据库获取对应的血氧（指定日期的）
         * @param currentUserCode 用户编码
         */
        Flowable<List<OxygenData>> getOxygenDataFromDao(String currentUserCode, String queryDate);


        /**
         * 数据库获取对应的心率（当日的）
         * @param currentUserCode 用户编码
         */
        Flowable<List<HeartData>> getHeartDataFromDao(String currentUserCode);


        /**
         * 数据库获取对应的心率（指定日期的）
         * @param currentUserCode 用户编码
         */
        Flowable<List<HeartData>> getHeartDataFromDao(String currentUserCode, String queryDate);

        /**
         * 数据库获取对应的睡眠
         * @param currentUserCode 用户编码
         */
        Flowable<List<SleepData>> getSleepDataFromDao(String currentUserCode);

        /**
         * 数据库获取对应的睡眠(对应的日期)
         * @param currentUserCode 用户编码
         */
        Flowable<List<SleepData>> getSleepDataFromDao(String currentUserCode, String queryDate);


        /**
         * 数据库获取对应的运动
         * @param currentUserCode 用户编码
         */
        Flowable<List<SportDetailData>> getSportDataFromDao(String currentUserCode);

        /**
         * 数据库获取对应的运动(对应的日期)
         * @param currentUserCode 用户编码
         */
        Flowable<List<SportDetailData>> getSportDataFromDao(String currentUserCode, String queryDate);

        /**
         * 获取所有的运动数据
         * @return SportDetailData
         */
        Flowable<List<SportDetailData>> getAllSportDataFromDao();

        /**
         * 请求固件数据
         * @param code 模组机型
         * @param version 当前版本
         * @param platform 平台
         */
        Flowable<BaseEntity<UpgradeFirmwareBean>> requestDeviceFirmwareFromService(String code, String version, String platform);

        /**
         * 请求固件数据
         * @param code 模组机型
         * @param version 当前版本
         * @param token token
         * @param platform 平台
         */
        Flowable<BaseEntity<FirmwareBean>> requestDeviceFirmwareFromService(String code, String version, String token, String platform);

        /**
         * 获取机型信息（后台维护）
         */
        Flowable<BaseEntity<List<ModelBean>>> requestModelInfoFromService(String code, String secret);

        /**
         * 接口请求token
         */
        Flowable<ClientKeyEntity> requestClientKeyFromService();
    }
}
