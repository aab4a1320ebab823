package com.galteLix.app.mvp.Contract;

/**
 * 描   述：扫描绑定（相关的功能）
 *
 */

public class ScanDeviceContract {

    //presenter
    public interface IScanDevicePresenter extends BluetoothDataContract.IBluetoothDataPresenter{

    }

    //view
    public interface IScanDeviceView extends BluetoothDataContract.IBluetoothDataView{

    }

    //model
    public interface IScanDeviceModel extends BluetoothDataContract.IBluetoothDataModel{

    }

}
