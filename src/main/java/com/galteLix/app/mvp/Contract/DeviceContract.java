package com.galteLix.app.mvp.Contract;

import com.galteLix.app.bean.dao.AlarmClockData;

import java.util.List;

/**
 * 描   述：设备模块（相关的功能）
 */

public class DeviceContract {

    //presenter
    public interface IDevicePresenter extends BluetoothDataContract.IBluetoothDataPresenter{

        /**
         * 闹钟是否开启（本地的）
         * @return 是否有开启的闹钟
         */
        boolean requestAlarmClockOpen();
    }

    //view
    public interface IDeviceView extends BluetoothDataContract.IBluetoothDataView{

        /**
         * 开始检测更新
         */
        void onRequestFirmwareVersion();


        /**
         * 固件检测完成
         */
        void onRequestFirmwareVersionFinish();


        /**
         * 固件最新版本
         */
        @Override
        void onFirmwareLastVersion();

        /**
         * 固件检测新版本
         * @param newVersion 新的版本
         * @param newUrl 新的文件地址
         * @param forceUpdate true强制更新，false不强制更新
         */
        @Override
        void onFirmwareNewVersion(String newVersion, String newUrl, boolean forceUpdate);

        /**
         * 固件检测失败
         */
        @Override
        void onFirmwareFail();
    }

    //model
    public interface IDeviceModel extends BluetoothDataContract.IBluetoothDataModel{

        /**
         * 获取当前开启的闹钟
         * @param userCode 用户编码
         * @return 当前开启的闹钟
         */
        List<AlarmClockData> getAlarmClockOpenData(String userCode);
    }

}
