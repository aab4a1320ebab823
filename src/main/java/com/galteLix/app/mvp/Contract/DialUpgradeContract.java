package com.galteLix.app.mvp.Contract;

import io.reactivex.Flowable;

import java.io.File;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * 描   述：表盘资源升级 相关的功能
 */

public class DialUpgradeContract {

    //presenter
    public interface IDialUpgradePresenter extends BluetoothDataContract.IBluetoothDataPresenter{

        /**
         * 下载表盘资源包
         */
        void getDialResZip(String url);
    }

    //view
    public interface IDialUpgradeView extends BluetoothDataContract.IBluetoothDataView{

        /**
         * 下载文件失败
         */
        void onDownloadDialResFileFail(String errorMsg);

        /**
         * 表盘文件下载成功
         * @param result 需要升级的表盘文件列表
         */
        void onDownloadDialResFileSuccess(List<File> result);

        /**
         * 表盘文件为空
         */
        void onDownloadDialResFileEmpty();

    }

    //model
    public interface IDialUpgradeModel extends BluetoothDataContract.IBluetoothDataModel{

        /**
         * 请求表盘资源包
         */
        Flowable<ResponseBody> getDialResZipFromService();
    }

}
