package com.galteLix.app.mvp.Contract;

/**
 * 描   述：血氧 详情
 */

public class OxygenDetailContract {

    //presenter
    public interface IOxygenDetailPresenter extends BluetoothDataContract.IBluetoothDataPresenter{

    }

    //view
    public interface IOxygenDetailView extends BluetoothDataContract.IBluetoothDataView{

    }

    //model
    public interface IOxygenDetailModel extends BluetoothDataContract.IBluetoothDataModel{
        //备注 使用的基类加的通用功能
    }
}
