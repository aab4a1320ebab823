package com.galteLix.app.mvp.Contract;

import com.galteLix.app.bean.dao.SportDetailData;

import io.reactivex.Flowable;

import java.util.List;

/**
 * 描   述：运动 详情
 */

public class SportDetailContract {

    //presenter
    public interface ISportDetailPresenter extends BluetoothDataContract.IBluetoothDataPresenter{

        /**
         * 保存运动数据到本地库
         * @param sportData 运动明细
         */
        void saveSportData(SportDetailData sportData);

        /**
         * 查询运动数据
         * @param recordNum 一条记录，序列号
         */
        void requestSportData(long recordNum);

        /**
         * 查询运动数据
         * @param sportType 运动类型
         * @param recordNum 一条记录，序列号
         */
        void requestSportData(long sportType, long recordNum);
    }

    //view
    public interface ISportDetailView extends BluetoothDataContract.IBluetoothDataView{
        /**
         * 查询运动结果（最新一条记录）
         * @param sportDetailData 运动数据
         */
        void onResponseSportDataSuccess(SportDetailData sportDetailData);

        /**
         * 查询运动结果失败
         */
        void onResponseSportDataFail();
    }

    //model
    public interface ISportDetailModel extends BluetoothDataContract.IBluetoothDataModel{

        /**
         * 保存数据到数据库
         * @param sportDetailData 运动数据
         */
        void saveSportDataToDao(SportDetailData sportDetailData);

        /**
         * 查询数据库中的数据（具体【recordNum】数据点）
         * @param userCode 用户标识
         * @param recordNum 一条记录，序列号
         * @return 一条记录的运动数据
         */
        Flowable<List<SportDetailData>> getSportDataFromDao(long recordNum, String userCode);

        /**
         * 查询数据库中的数据（【recordNum】当前序列号， 时间差【minute】内的数据）
         * @param userCode 用户标识
         * @param recordNum 一条记录，序列号
         * @param minute 时间差
         * @return 一条记录的运动数据
         */
        Flowable<List<SportDetailData>> getSportDataFromDao(long recordNum, String userCode, long minute);
    }

}
