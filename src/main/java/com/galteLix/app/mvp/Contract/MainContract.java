package com.galteLix.app.mvp.Contract;

/**
 * 描   述：首页模块（相关的功能）
 */

public class MainContract {

    //presenter
    public interface IMainPresenter extends BluetoothDataContract.IBluetoothDataPresenter{

    }

    //view
    public interface IMainView extends BluetoothDataContract.IBluetoothDataView{

    }

    //model
    public interface IMainModel extends BluetoothDataContract.IBluetoothDataModel{

        //备注 使用的基类加的通用功能
    }
}
