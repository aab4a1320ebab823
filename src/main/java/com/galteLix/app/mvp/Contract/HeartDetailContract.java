package com.galteLix.app.mvp.Contract;

/**
 * 描   述：心率 详情
 */

public class HeartDetailContract {

    //presenter
    public interface IHeartDetailPresenter extends BluetoothDataContract.IBluetoothDataPresenter{

    }

    //view
    public interface IHeartDetailView extends BluetoothDataContract.IBluetoothDataView{

    }

    //model
    public interface IHeartDetailModel extends BluetoothDataContract.IBluetoothDataModel{
        //备注 使用的基类加的通用功能
    }
}
