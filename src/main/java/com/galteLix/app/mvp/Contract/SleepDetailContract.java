package com.galteLix.app.mvp.Contract;

import com.galteLix.app.bean.dao.SleepData;

import java.util.List;

/**
 * 描   述：睡眠 详情
 *  1-》获取本周的睡眠情况
 */

public class SleepDetailContract {

    //presenter
    public interface ISleepDetailPresenter extends BluetoothDataContract.IBluetoothDataPresenter{
        /**
         * 本地获取本周的睡眠情况
         * @param userId 用户编码
         * @param dateCharacter 2023-10
         */
        void requestThisWeekSleepData(String userId, String dateCharacter);
    }

    //view
    public interface ISleepDetailView extends BluetoothDataContract.IBluetoothDataView{

        /**
         * 获取本周的睡眠数据
         * @param thisWeekData 本周数据
         */
        void onResponseThisWeekSleepData(List<SleepData> thisWeekData);
    }

    //model
    public interface ISleepDetailModel extends BluetoothDataContract.IBluetoothDataModel{
        //备注 使用的基类加的通用功能
    }

}
