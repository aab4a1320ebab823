package com.galteLix.app.mvp.Contract;

import com.galteLix.app.base.IModel;
import com.galteLix.app.base.IPresenter;
import com.galteLix.app.base.IView;
import com.galteLix.app.bean.TemporarilyGpsBean;
import com.galteLix.app.bean.dao.SportDetailData;

import io.reactivex.Flowable;

import java.io.File;

/**
 * 描   述：运动服务（相关的功能）
 */

public class SportServiceContract {

    //presenter
    public interface ISportServicePresenter extends IPresenter{

        /**
         * 保存数据
         * @param sportDetailData 运动详情
         */
        void saveSportData(SportDetailData sportDetailData);

        /**
         * 保存GPS数据
         * @param gpsFile 临时文件
         * @param currentDeviceCode 设备名称
         */
        void saveTempGpsData(File gpsFile, String currentDeviceCode);

        /**
         * 获取GPS数据
         * @param gpsFile 临时文件
         */
        void getTempGpsData(File gpsFile);
    }

    //view
    public interface ISportServiceView extends IView {
        /**
         * 保存成功回调
         * @param result result
         */
        void onResponseSaveSuccess(SportDetailData result);

        /**
         * 保存失败回调
         */
        void onResponseSaveFail();

        /**
         * 临时GPS数据
         * @param temporarilyGpsBean 临时数据
         */
        void onResponseSaveTempGpsDataSuccess(TemporarilyGpsBean temporarilyGpsBean);

        /**
         * 获取GPS数据失败
         */
        void onResponseSaveTempGpsDataFail();
    }

    //model
    public interface ISportServiceModel extends IModel{
        /**
         * 保存数据
         * @param sportDetailData 运动数据
         * @return 保存后的运动数据
         */
        Flowable<SportDetailData> saveSportDataToDao(SportDetailData sportDetailData);
    }

}
