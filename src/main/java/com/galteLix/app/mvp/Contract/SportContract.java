package com.galteLix.app.mvp.Contract;

import com.galteLix.app.bean.dao.SportDetailData;

import io.reactivex.Flowable;

import java.util.List;

/**
 * 描   述：运动（相关的功能）
 */

public class SportContract {

    //presenter
    public interface ISportPresenter extends BluetoothDataContract.IBluetoothDataPresenter{

        /**
         * 步数计算
         */
        void requestSportData();

        /**
         * 根据当前运动类型，获取运动数据列表
         */
        void requestSportDataList();

        /**
         * 全部 获取运动数据（达到加载更多功能）（只能加载更多）
         * @param pageIndex 页面编码
         */
        void requestSportDataList(int pageIndex);
    }

    //view
    public interface ISportView extends BluetoothDataContract.IBluetoothDataView{
        /**
         * 获取卡路里
         * @param calorieNum 卡路里
         */
        void onResponseSportData(double calorieNum);
    }

    //model
    public interface ISportModel extends BluetoothDataContract.IBluetoothDataModel{

        /**
         * 根据页面编码（pageIndex），获取到运动数据列表
         * @param pageIndex 页面编码
         * @return 本地数据库的 运动列表
         */
        Flowable<List<SportDetailData>> getSportDataFromDao(int pageIndex);

        /**
         * 获取所有的运动数据
         * @return 所有运动数据
         */
        @Override
        Flowable<List<SportDetailData>> getAllSportDataFromDao();
    }
}
