package com.galteLix.app.mvp.Contract;

/**
 * 描   述：血压 详情
 */

public class BloodDetailContract {

    //presenter
    public interface IBloodDetailPresenter extends BluetoothDataContract.IBluetoothDataPresenter{

    }

    //view
    public interface IBloodDetailView extends BluetoothDataContract.IBluetoothDataView{

    }

    //model
    public interface IBloodDetailModel extends BluetoothDataContract.IBluetoothDataModel{
        //备注 使用的基类加的通用功能
    }
}
