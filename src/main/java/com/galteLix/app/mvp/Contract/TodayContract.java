package com.galteLix.app.mvp.Contract;

/**
 * 描   述：今日的首页模块（相关的功能）
 */

public class TodayContract {

    //presenter
    public interface ITodayPresenter extends BluetoothDataContract.IBluetoothDataPresenter{

    }

    //view
    public interface ITodayView extends BluetoothDataContract.IBluetoothDataView{

    }

    //model
    public interface ITodayModel extends BluetoothDataContract.IBluetoothDataModel{

        //备注 使用的基类加的通用功能
    }
}
