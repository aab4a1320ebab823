/*
 * Contract for driving a wristband over Bluetooth LE. It covers registering
 * CoolBandManagerListener observers, scanning through CoolBandScanCallback, and connecting and
 * disconnecting. Once connected, it sends commands for reminders, user and system settings, time
 * sync, data requests and flash transfers. Flash chunks take the Nordic BLE library's
 * SuccessCallback and FailCallback, so the caller learns each chunk's outcome.
 */
package com.galteLix.ble;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.galteLix.ble.callback.CoolBandScanCallback;

import no.nordicsemi.android.ble.callback.FailCallback;
import no.nordicsemi.android.ble.callback.SuccessCallback;

public interface ICoolBandManager {

    /**
     * Reminder type codes, numbered from 0 for incoming calls up to 9 for any other source.
     */
    public static final int REMIND_INCALL = 0;
    public static final int REMIND_SMS = 1;
    public static final int REMIND_QQ = 2;
    public static final int REMIND_WX = 3;
    public static final int REMIND_FACEBOOK = 4;
    public static final int REMIND_MESSENGER = 5;
    public static final int REMIND_TWITTER = 6;
    public static final int REMIND_WHATSAPP = 7;
    public static final int REMIND_LINKEDIN = 8;
    public static final int REMIND_INSTAGRAM = 8;
    public static final int REMIND_OTHER = 9;

    public void registerListener(CoolBandManagerListener listener);

    public void unregisterListener(CoolBandManagerListener listener);

    public void disconnectDevice();

    public void init();

    public int getConnectState();

    public void connectDevice(BluetoothDevice device);

    public void sendTakephoto();

    public void sendExitTakephoto();

    public void inquireDialData();

    public BluetoothDevice getConnectDevice();

    public void setDeviceType(int type);

    public int getDeviceType();

    public void sendFindDevice();

    public int getMtuSize();

    /**
     * The window is given as separate start and end hour and minute ints, next to a boolean flag.
     */
    public void sendRemindDisturb(boolean show, int start_hour, int start_min, int end_hour, int end_min);

    /**
     * Uses the same window layout as sendRemindDisturb, plus a cycle_time value.
     */
    public void sendSedentaryNotify(boolean open, int start_hour, int start_min, int end_hour, int end_min, int cycle_time);

    /**
     * Adds a size value after the window and cycle_time arguments.
     */
    public void sendWaterDrinkNotify(boolean open, int start_hour, int start_min, int end_hour, int end_min, int cycle_time, int size);

    public void getFirmwareInfo();

    public void sendBraceletSet();

    public void clearState();
    /**
     * 发送配对命令
     */
    public void sendBindDevice(String token, int type);

    public void sendUnBindDevice();

    public void getFirmwareData();

    public void sendSynTime(Context context);

    public void sendNotifyMsg(byte[] data);

    public void getUserInfoData(Context context);

    public void getSystrmUserData(Context context);

    public void sendNotifyMessage(int type, String title);

    public void sendDataToDevice(byte[] data);

    /**
     * There are two overloads: this one sends a type byte with a payload, and the next adds a
     * subType byte between them.
     */
    public void sendNotify(byte type, byte[] data);

    public void sendNotify(byte type, byte subType, byte[] data);

    public void synDataSuccess();

    public void sendElectricRequest();

    /**
     * 设置用户信息
     *
     * @param height 单位 cm
     * @param weight 单位 g
     * @param male   性别：true 为男，false为 女，
     * @param age    年龄
     * @param goal   运动目标
     */
    public void setUserInfo(int height, int weight, boolean male, int age, int goal);

    /**
     * Returns an ICoolBandManager, so the command methods can be reached through the returned
     * object.
     */
    public ICoolBandManager getSendCommand();

    /**
     * 获取步数
     */
    public void sendRequestStep(long dayTime);

    /**
     * Like sendRequestStep, it takes a long dayTime value.
     */
    public void sendRequestSleep(long dayTime);

    public void sendRequestHeart(long dayTime);

    /**
     * 设置系统数据
     *
     * @param context mContext
     */
    public void setSystemData(Context context);

    /**
     * Sends one chunk of flash data, with index and totalCount placing it in the transfer. The
     * Nordic SuccessCallback or FailCallback reports that chunk's result.
     */
    public void sendFlashData(int index, int totalCount, byte[] data, SuccessCallback success, FailCallback fail);

    /**
     * Describes a flash transfer by update type, version, data size and a CRC-16 value.
     */
    public void sendStartFlashCommand(int updateType, int version, int dataSize, int crc16);

    public void sendFlashVersion(int version);

    public void sendFirmUpdate(byte[] data);

    /**
     * Takes the usual start and end window, plus cycle_min and a value.
     */
    public void sendActualHeartNotify(boolean open, int start_hour, int start_min, int end_hour, int end_min, int cycle_min, int value);

    public void sendRequestSport();

    public void sendRequestTurnWristScreen(boolean turn);

    /**
     * 开启扫描设备
     */
    public void startScanDevice(CoolBandScanCallback callback);

    /**
     * Stops a scan started by startScanDevice, whose results arrive through CoolBandScanCallback.
     */
    public void stopScanDevice();

}
