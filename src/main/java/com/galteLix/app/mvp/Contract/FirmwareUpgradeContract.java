package com.galteLix.app.mvp.Contract;

/**
 * 描   述：固件OTA 相关的功能
 */

public class FirmwareUpgradeContract {

    //presenter
    public interface IFirmwareUpgradePresenter extends BluetoothDataContract.IBluetoothDataPresenter{

        /**
         * 下载固件文件
         * @param fileURL 文件地址
         * @param fileName 文件名称
         */
        void downloadFirmwareFile(String fileURL, String fileName);
    }

    //view
    public interface IFirmwareUpgradeView extends BluetoothDataContract.IBluetoothDataView{

        /**
         * 文件下载成功
         * @param filePath 文件本地地址
         */
        void onDownloadFirmwareFileSuccess(String filePath);

        /**
         * 文件下载失败
         */
        void onDownloadFirmwareFileFail();
    }

    //model
    public interface IFirmwareUpgradeModel extends BluetoothDataContract.IBluetoothDataModel{
        //备注 使用的基类加的通用功能
    }

}
