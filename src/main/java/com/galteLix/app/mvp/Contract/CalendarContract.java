package com.galteLix.app.mvp.Contract;

import com.galteLix.app.bean.dao.StepData;

import java.util.List;

/**
 * 描   述：日历相关
 *
 */

public class CalendarContract {

    //presenter
    public interface ICalendarPresenter extends BluetoothDataContract.IBluetoothDataPresenter{
        /**
         * 本地读取的日期步数
         */
        List<StepData> requestCalendarStepData();
    }

    //view
    public interface ICalendarView extends BluetoothDataContract.IBluetoothDataView{
        //无额外的返回结果
    }

    //model
    public interface ICalendarModel extends BluetoothDataContract.IBluetoothDataModel{
        /**
         * 数据库中请求对应的日期步数数据
         */
        List<StepData> requestCalendarStepDataFromDao();
    }
}
