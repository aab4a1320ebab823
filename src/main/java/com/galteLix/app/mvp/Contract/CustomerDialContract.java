package com.galteLix.app.mvp.Contract;

import android.net.Uri;

import com.galteLix.app.bean.CustomerDialBean;

import java.io.File;
import java.util.List;

/**
 * 描   述：自定义表盘功能[设置背景图片]
 *
 */

public class CustomerDialContract {

    //presenter
    public interface ICustomerDialPresenter extends BluetoothDataContract.IBluetoothDataPresenter{
        /**
         * 增加图片存储并获取最新的
         * @param combineBitmap uri
         */
        void addCustomerDialBean(Uri combineBitmap);

        /**
         * 传本地存储的图片到表盘
         * @param bitmapFile 图片文件
         */
        void requestCustomerDialFile(File bitmapFile);
    }

    //view
    public interface ICustomerDialView extends BluetoothDataContract.IBluetoothDataView{
        /**
         * 获取自定义表盘列表
         */
        void onResponseCustomerDialBean(List<CustomerDialBean> customerDialBeans);

        /**
         * 增加后返回最新的自定义表盘数据(单条)
         * @param customerDialBean 自定义表盘数据
         */
        void onResponseAddCustomerDialBean(CustomerDialBean customerDialBean);
    }

    //model
    public interface ICustomerDialModel extends BluetoothDataContract.IBluetoothDataModel{

    }
}
