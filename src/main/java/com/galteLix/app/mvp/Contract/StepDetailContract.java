package com.galteLix.app.mvp.Contract;

import com.galteLix.app.bean.dao.StepData;

import java.util.List;

/**
 * 描   述：步数 详情
 */

public class StepDetailContract {

    //presenter
    public interface IStepDetailPresenter extends BluetoothDataContract.IBluetoothDataPresenter{
        /**
         * 本地获取本周的步数情况
         * @param userCode 用户id
         * @param dateCharacter 2023-10
         */
        void requestThisWeekStepData(String userCode, String dateCharacter);
    }

    //view
    public interface IStepDetailView extends BluetoothDataContract.IBluetoothDataView{

        /**
         * 响应本周步数情况
         * @param stepData 本周步数
         */
        void onResponseThisWeekStepData(List<StepData> stepData);
    }

    //model
    public interface IStepDetailModel extends BluetoothDataContract.IBluetoothDataModel{
        //备注 使用的基类加的通用功能
    }
}
