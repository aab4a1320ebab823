package com.galteLix.app.mvp.Contract;

import com.galteLix.app.bean.DownloadDialBean;

import java.util.List;

/**
 * 描   述：表盘模块（相关的功能）
 */

public class DialContract {

    //presenter
    public interface IDialPresenter extends BluetoothDataContract.IBluetoothDataPresenter{

        /**
         * 获取表盘数据（后台）
         */
        void requestDialBean();
    }

    //view
    public interface IDialView extends BluetoothDataContract.IBluetoothDataView{

        /**
         * 接收表盘数据列表
         * @param dialBeanList 表盘数据列表
         */
        void onResponseDialBean(List<DownloadDialBean> dialBeanList);
    }

    //model
    public interface IDialModel extends BluetoothDataContract.IBluetoothDataModel{

        //备注 使用的基类加的通用功能
    }

}
