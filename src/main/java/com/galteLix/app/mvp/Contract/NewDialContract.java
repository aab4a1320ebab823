package com.galteLix.app.mvp.Contract;

import com.galteLix.app.http.bean.BaseEntity;
import com.galteLix.app.http.bean.DialBean;
import com.galteLix.app.http.bean.DialTotalBean;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

/**
 * 描   述：新版本表盘的功能
 */

public class NewDialContract {

    //presenter
    public interface IDialPresenter extends BluetoothDataContract.IBluetoothDataPresenter{

        /**
         * 表盘头部列表
         * @param searchKey 搜索key
         * @param isRefresh 是否为刷新操作
         */
        void requestDialBean(int searchKey, boolean isRefresh);

        /**
         * 下载表盘升级包
         * @param dialUrl 表盘地址
         * @param dialCode 表盘编码
         */
        void downloadDialZipFile(String dialUrl, int dialCode);
    }

    //view
    public interface IDialView extends BluetoothDataContract.IBluetoothDataView{
        /**
         * 表盘头部列表
         * @param productBeans 表盘头部列表
         * @param pageSize 分页的page大小
         * @param refresh 刷新 或 加载更多
         */
        void onResponseDialBean(List<DialBean> productBeans,int pageSize, boolean refresh);

        /**
         * 表盘头部列表 为空
         */
        void onResponseDialEmpty();

        /**
         * 表盘头部列表请求失败
         * @param refresh 是否为刷新操作
         */
        void onResponseDialBeanFail(boolean refresh);

        /**
         * 响应升级包返回数据
         * @param firmware 固件包
         * @param dial 表盘包
         */
        void onResponseDownloadUpgradeResult(byte[] firmware, byte[] dial);

        /**
         * 表盘文件下载失败
         */
        void onResponseDownloadFail(int typeTag);
    }

    //model
    public interface IDialModel extends BluetoothDataContract.IBluetoothDataModel{

        /**
         * 表盘列表（网络请求）
         *
         * @param url 请求的地址
         * @param params 请求的参数
         * @return 表盘数据
         */
        Flowable<Response<BaseEntity<DialTotalBean>>> requestDialBeanFromService(String url, HashMap<String, Object> params);
    }

}
