/*
 * Decodes byte packets from a wearable device into stored settings, database records and EventBus
 * notifications. Each deal method reads fixed offsets: the payload starts at byte 5, and history
 * packets carry a big-endian payload length in bytes 3 and 4. Setting values are clamped to
 * allowed ranges and written with SPUtils. Measurements become DAO objects saved through mModel,
 * mostly inside RxJava chains registered with addCompositeDisposable, and each result is then
 * posted as a MessageEvent whose string names what changed. Sport history keeps state between
 * calls: a summary packet that announces a GPS point count must arrive before the 16-byte point
 * packets, and the GPS fields stay filled until the track is saved or dealDisConnect clears them.
 */
package com.galteLix.app.mvp.presenter;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.galteLix.app.bean.FlashDeviceResponse;
import com.galteLix.app.bean.dao.AlarmClockData;
import com.galteLix.app.bean.dao.BloodData;
import com.galteLix.app.bean.dao.BloodDetailData;
import com.galteLix.app.bean.dao.HeartData;
import com.galteLix.app.bean.dao.HeartDetail;
import com.galteLix.app.bean.dao.HeartDetailData;
import com.galteLix.app.bean.dao.OxygenData;
import com.galteLix.app.bean.dao.OxygenDetailData;
import com.galteLix.app.bean.dao.SleepData;
import com.galteLix.app.bean.dao.SleepDetailData;
import com.galteLix.app.bean.dao.SportDetailData;
import com.galteLix.app.bean.dao.StepData;
import com.galteLix.app.bean.dao.StepDetailData;
import com.galteLix.app.bean.dao.TemperatureData;
import com.galteLix.app.bean.dao.TemperatureDetailData;
import com.galteLix.app.common.MessageEvent;
import com.galteLix.app.manager.DeviceModelManager;
import com.galteLix.app.mvp.Contract.BleServiceContract;
import com.galteLix.app.mvp.model.GalteLixServiceModel;
import com.galteLix.app.tool.DeviceIdUtil;
import com.galteLix.app.tool.LogUtil;
import com.galteLix.app.tool.NetWorkUtils;
import com.galteLix.app.tool.RxUtil;
import com.galteLix.app.tool.Utils;
import com.galteLix.utils.DateUtils;
import com.galteLix.utils.HexUtil;
import com.galteLix.utils.SPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * Presenter for the device service contract. mContext, mModel, mRootView and
 * addCompositeDisposable come from BluetoothDataPresenter, which is parameterised here with the
 * model and view contracts. Nearly every deal method gets a raw packet and ends by posting a
 * MessageEvent. The GPS fields below are the only state that lasts from one packet to the next.
 */
public class GalteLixServicePresenter extends BluetoothDataPresenter<BleServiceContract.iGalteLixServiceModel, BleServiceContract.IGalteLixServiceView> implements BleServiceContract.IGalteLixServicePresenter {

    private static final String TAG = GalteLixServicePresenter.class.getSimpleName();
    /**
     * Handler on the main looper. onDetach removes everything queued on it.
     */
    private Handler mHandler=new Handler(Looper.getMainLooper());
    /**
     * Number of GPS points announced by the latest sport summary packet. When gpsIndex reaches
     * this count, the track is complete and gets saved. A value of 0 means no track is expected.
     */
    private int gpsNumber = 0;
    /**
     * Number of GPS points parsed so far for the current track. It counts across packets, because
     * one track can span several 16-byte-record packets.
     */
    private int gpsIndex = 0;
    /**
     * Builds the trajectory text as "lat|lng," pairs in arrival order, for example
     * "22.5|113.9,22.6|113.9,". The whole string becomes the sport record's trajectory details.
     */
    private StringBuffer latLngSb = new StringBuffer();
    /**
     * Split times in "mm'ss''," form: one entry per full kilometre, plus one for a trailing
     * partial kilometre when no kilometre boundary was crossed on the last pair of points.
     */
    private StringBuffer speedSb= new StringBuffer();
    /**
     * Summary record built from the summary packet. It waits here while GPS packets arrive and is
     * saved with the trajectory and split times once the last point is parsed.
     */
    private SportDetailData mSportDetailData;
    /**
     * Parallel point lists: index j in the latitude, longitude and time lists always refers to the
     * same GPS point. Consecutive indexes are paired to measure distance and elapsed time.
     */
    private ArrayList<Double> gpsLatList = new ArrayList<>();
    private ArrayList<Double> gpsLngList = new ArrayList<>();
    private ArrayList<Long> gpsTimeList = new ArrayList<>();
    /**
     * Seconds gathered since the last kilometre split during the speed pass. It is reset after
     * each split and after the track is saved.
     */
    private long  gpsTime;
    /**
     * Routing flag for history sport packets. When true, a packet whose length is a multiple of 16
     * is read as GPS points instead of standard sport records. The summary branch sets it when
     * gpsNumber is positive.
     */
    private boolean isGpsSport = false;

    /**
     * Hands the view to the base presenter. The model comes from createModel.
     */
    public GalteLixServicePresenter(BleServiceContract.IGalteLixServiceView mRootView) {
        super(mRootView);
}

    @Override
    protected BleServiceContract.iGalteLixServiceModel createModel() {
        // Builds the GalteLixServiceModel, with the presenter's context, that performs the DAO
        // saves in this class.
        return new GalteLixServiceModel(mContext);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Passing null removes every pending callback and message on mHandler, so nothing queued
        // runs after detach.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void dealDisConnect() {
        // Drops any GPS track that was still being assembled. Without this, points from a broken
        // session would be counted against the next summary packet's gpsNumber and mixed into its
        // trajectory.
        isGpsSport = false;
        gpsIndex = 0;
        gpsNumber = 0;
        mSportDetailData = null;
        latLngSb.delete(0,latLngSb.length());
        speedSb.delete(0,speedSb.length());
        gpsLatList.clear();
        gpsLngList.clear();
        gpsTimeList.clear();
    }

    @Override
    public void dealFirmwareInfo(byte[] bytes) {
        // The version string stays empty when the packet is shorter than 8 bytes. It is still
        // written, so a short packet overwrites an earlier version with "".
        String vsersionStr = "";
        if (bytes.length >= 8) {
            // The three version parts are signed bytes printed in decimal, so bytes 1, 2, 3 give
            // "V1.2.3".
            vsersionStr = "V" + bytes[5] + "." + bytes[6] + "." + bytes[7];
            LogUtil.i(TAG, "固件信息版本: " + vsersionStr);
        }
        SPUtils.put(mContext, "FIRMWARE_INFO", "FIRMWARE_VERSION", vsersionStr);
        int platForm = 0;
        if (bytes.length >= 9) {
            // Platform is byte 8, stored as a string. It falls back to "0" when the packet has
            // only 8 bytes.
            platForm = bytes[8];
            LogUtil.i(TAG, "升级平台: " + platForm);
        }
        SPUtils.put(mContext, "FIRMWARE_INFO", "FIRMWARE_TYPE", "" + platForm);
        int sequence = 0;
        if (bytes.length >= 12) {
            // 24-bit big-endian serial from bytes 9 to 11. Each byte is masked after shifting, so
            // bytes 0x01, 0x02, 0x03 give 0x010203 = 66051 even when a byte is negative.
            sequence = (bytes[9] << 16) & 0xFF0000 | (bytes[10] << 8) & 0x00FF00 | (bytes[11] & 0xFF);
            LogUtil.i(TAG, "手环序列号: " + sequence);
        }
        SPUtils.put(mContext, "FIRMWARE_INFO", "FIRMWARE_SEQUENCE", sequence);

        int language;
        if (bytes.length >= 13) {
            language = bytes[12] & 0xFF;
            LogUtil.i(TAG, "语言: " + language);
        }

        int channel = 0;
        if (bytes.length >= 15) {
            // 16-bit big-endian channel from bytes 13 and 14. For example, 0x01 and 0x2C give 256
            // + 44 = 300. It is stored as a string.
            channel = (bytes[13] << 8) & 0xFF00 | bytes[14] & 0xFF;
            LogUtil.i(TAG, "渠道号: " + channel);
        }
        SPUtils.put(mContext, "FIRMWARE_INFO", "FIRMWARE_CODE", channel + "");

        // Posted after all the SPUtils writes above, so listeners that read FIRMWARE_INFO see the
        // values from this packet.
        EventBus.getDefault().post(new MessageEvent("receive_device_version"));

        // The network work runs only with a connection. The firmware request gets the version
        // without the leading "V", the stored "deviceName" value and the channel. The model bean
        // is requested only while DeviceModelManager holds none.
        if (NetWorkUtils.isConnect(mContext)) {
            String mac = (String) SPUtils.get(mContext, "deviceName", "");  //设备
            if (bytes.length >= 8) {
                requestDeviceFirmware(bytes[5] + "." + bytes[6] + "." + bytes[7], mac, String.valueOf(channel));
            }
            if(DeviceModelManager.get().getModelBean()==null){
                requestModelBean();
            }
        }
    }

    @Override
    public void dealBraceletConfiguration(byte[] bytes) {
        byte[] clockData = new byte[25];
        byte[] sedentaryData = new byte[8];
        byte[] userData = new byte[8];
        byte[] notifyData = new byte[1];
        byte[] disturbData = new byte[5];
        byte[] heartData = new byte[6];
        byte[] systemData = new byte[4];
        byte[] waterData = new byte[8];
        byte[] unitData = new byte[2];
        byte[] gestureData = new byte[3];
        // Each threshold is the section's end offset, so System.arraycopy never reads past the
        // packet.
        if (bytes.length >= 30) {
            System.arraycopy(bytes, 5, clockData, 0, clockData.length);
            dealAlarmClockData(clockData);
        }
        if (bytes.length >= 38) {
            System.arraycopy(bytes, 30, sedentaryData, 0, sedentaryData.length);
            dealSedentaryData(sedentaryData);
        }
        if (bytes.length >= 46) {
            System.arraycopy(bytes, 38, userData, 0, userData.length);
            dealUserInfoData(userData);
        }
        if (bytes.length >= 47) {
            System.arraycopy(bytes, 46, notifyData, 0, notifyData.length);
            dealNotifyData(notifyData);
        }
        if (bytes.length >= 52) {
            System.arraycopy(bytes, 47, disturbData, 0, disturbData.length);
            dealDisturbData(disturbData);
        }
        if (bytes.length >= 58) {
            System.arraycopy(bytes, 52, heartData, 0, heartData.length);
            dealHeartDetectionData(heartData);
        }
        if (bytes.length >= 62) {
            System.arraycopy(bytes, 58, systemData, 0, systemData.length);
            dealSystemData(systemData);
        }
        if (bytes.length >= 70) {
            System.arraycopy(bytes, 62, waterData, 0, waterData.length);
            dealWaterData(waterData);
        }
        if (bytes.length >= 76) {
            // The unit section starts at offset 74, so bytes 70 to 73 are not handed to any
            // handler.
            System.arraycopy(bytes, 74, unitData, 0, unitData.length);
            dealUnitData(unitData);
        }
        if (bytes.length >= 79) {
            System.arraycopy(bytes, 76, gestureData, 0, gestureData.length);
            dealGestureData(gestureData);
        }
    }

    @Override
    public void dealAlarmClockData(byte[] bytes) {
        ArrayList<AlarmClockData> alarmClockDataList = new ArrayList<>();
        String mac = (String) SPUtils.get(mContext, "mac", "");
        String deviceID = DeviceIdUtil.getDeviceId(mContext);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // bytes.length / 5 records are read. The 25-byte section from dealBraceletConfiguration
        // gives five alarms, and any trailing bytes that do not fill a record are ignored.
        for (int i = 0; i < bytes.length / 5; i++) {
            LogUtil.i(getClass(), "闹钟" + (i + 1) + "  小时:" + bytes[0 + i * 5]);
            LogUtil.i(getClass(), "闹钟" + (i + 1) + "  分钟:" + bytes[1 + i * 5]);
            LogUtil.i(getClass(), "闹钟" + (i + 1) + "  重复:" + Utils.getBinaryStrFromByte(bytes[2 + i * 5]));
            LogUtil.i(getClass(), "闹钟" + (i + 1) + "  标签:" + bytes[3 + i * 5]);
            LogUtil.i(getClass(), "闹钟" + (i + 1) + "  开关:" + bytes[4 + i * 5]);
            AlarmClockData alarmClockData = new AlarmClockData();
            // Only records whose byte 3 equals 1 become alarms. The list can end up empty, and it
            // is still passed to the save call.
            if (bytes[3 + i * 5] == 1) {
                int hour = bytes[i * 5];
                int minute = bytes[1 + i * 5];
                // Out-of-range hours or minutes fall back to 0 rather than failing. An hour byte
                // of 25 becomes "00".
                if (hour > 23 || hour < 0) hour = 0;
                if (minute > 59 || minute < 0) minute = 0;
                alarmClockData.setRemind(bytes[3 + i * 5] + "");
                // Zero-padded "HH:mm". Hour 7 and minute 5 give "07:05". The repeat byte is stored
                // as its binary string from Utils.
                alarmClockData.setTime(String.format(Locale.getDefault(), "%02d", hour) + ":" + String.format(Locale.getDefault(), "%02d", minute));
                alarmClockData.setCycle(Utils.getBinaryStrFromByte(bytes[2 + i * 5]));
                alarmClockData.setMac(mac);
                alarmClockData.setMid(deviceID);
                alarmClockData.setType(bytes[4 + i * 5] + "");
                // The alarm time puts today's date in front of the same "HH:mm", so it always
                // carries the date the packet was parsed, not a date sent by the device.
                alarmClockData.setAlarm_time(dateFormat.format(new Date()) + " " + String.format(Locale.getDefault(), "%02d", hour) + ":" + String.format(Locale.getDefault(), "%02d", minute));
                // Upload flag "0" on every record built from the device.
                alarmClockData.setUpload("0");
                alarmClockDataList.add(alarmClockData);
            }
        }
        mModel.saveAlarmClockDataToDao(deviceID, mac, alarmClockDataList);
        EventBus.getDefault().post(new MessageEvent("receive_change_alarm_clock"));
    }

    @Override
    public void dealSedentaryData(byte[] bytes) {
        LogUtil.i(getClass(), "久坐开关:" + bytes[0]);
        LogUtil.i(getClass(), "久坐开始时间:" + bytes[1]);
        LogUtil.i(getClass(), "久坐结束时间:" + bytes[2]);
        LogUtil.i(getClass(), "久坐重复:" + Utils.getBinaryStrFromByte(bytes[3]).substring(0, 7));
        LogUtil.i(getClass(), "久坐时间:" + ((bytes[4]<<8 & 0xFF00)|(bytes[5] & 0xFF)));
        LogUtil.i(getClass(), "久坐阈值:" + ((bytes[6]<<8 & 0xFF00)|(bytes[7] & 0xFF)));
        byte sitBeginTime = bytes[1];
        byte sitEndTime = bytes[2];
        // Big-endian 16-bit read. Bytes 0x00 and 0x3C give 60. Masking after the shift keeps a
        // negative byte from spreading sign bits.
        int sitTime = (bytes[4]<<8 & 0xFF00)|(bytes[5] & 0xFF);
        int stepNumber = (bytes[6]<<8 & 0xFF00)|(bytes[7] & 0xFF);
        // Hours outside 0–23, including negative signed bytes, fall back to 0.
        if (sitBeginTime > 23 || sitBeginTime < 0) {
            sitBeginTime = 0;
        }
        if (sitEndTime > 23 || sitEndTime < 0) {
            sitEndTime = 0;
        }
        List<String> sitList = Utils.getSitList();
        List<String> stepList = Utils.getStepList();
        boolean isSit = false;
        // The sitting time must match one of the allowed values from Utils.getSitList. Each entry
        // is parsed with Integer.parseInt, so a non-numeric entry would throw here. An unmatched
        // value or 0 becomes 60.
        for (int i = 0; i < sitList.size(); i++) {
            if (sitTime == Integer.parseInt(sitList.get(i))) {
                isSit = true;
                break;
            }
        }
        if (!isSit || sitTime == 0) {
            sitTime = 60;
        }
        boolean isStep = false;
        // Same check for the step threshold against Utils.getStepList. An unmatched value or 0
        // becomes 100.
        for (int i = 0; i < stepList.size(); i++) {
            if (stepNumber == Integer.parseInt(stepList.get(i))) {
                isStep = true;
                break;
            }
        }
        if (!isStep || stepNumber == 0) {
            stepNumber = 100;
        }
        // The repeat mask stored is the first seven characters of byte 3's binary string from
        // Utils.getBinaryStrFromByte.
        SPUtils.put(mContext, "SIT_REPEAT_WEEK", Utils.getBinaryStrFromByte(bytes[3]).substring(0, 7));
        // The switch is stored as true only when byte 0 is exactly 1. Any other value, including
        // 2, reads as off.
        SPUtils.put(mContext, "SIT_SWITCH", bytes[0] == 1);
        SPUtils.put(mContext, "SIT_START_TIME", (int) sitBeginTime);
        SPUtils.put(mContext, "SIT_STOP_TIME", (int) sitEndTime);
        SPUtils.put(mContext, "SIT_TIME", sitTime);
        SPUtils.put(mContext, "SIT_STEP", stepNumber);
        EventBus.getDefault().post(new MessageEvent("receive_change_sit_sedentary"));
    }

    @Override
    public void dealUserInfoData(byte[] bytes) {
        LogUtil.i(getClass(), "用户性别:" + (bytes[0] & 0xFF));
        LogUtil.i(getClass(), "用户年龄:" + (bytes[1] & 0xFF));
        LogUtil.i(getClass(), "用户身高:" + (bytes[2] & 0xFF));
        LogUtil.i(getClass(), "用户体重:" + (bytes[3] & 0xFF));
        LogUtil.i(getClass(), "用户步数:" + Utils.getInt(bytes, 4));
    }

    @Override
    public void dealNotifyData(byte[] bytes) {
        LogUtil.i(getClass(), "提醒模式:" + bytes[0]);
        byte alarmType = bytes[0];
        // Reminder mode must be 1, 2 or 3. Any other value, such as 0 or a negative byte, is
        // stored as 3.
        if (alarmType > 3 || alarmType < 1) {
            alarmType = 3;
        }
        SPUtils.put(mContext, "ALARM_MODE", (int) alarmType);
        EventBus.getDefault().post(new MessageEvent("receive_change_reminder_mode"));
    }

    @Override
    public void dealDisturbData(byte[] bytes) {
        LogUtil.i(getClass(), "免打扰开关:" + bytes[0]);
        LogUtil.i(getClass(), "免打扰开始小时:" + bytes[1]);
        LogUtil.i(getClass(), "免打扰开始分钟:" + bytes[2]);
        LogUtil.i(getClass(), "免打扰结束小时:" + bytes[3]);
        LogUtil.i(getClass(), "免打扰结束分钟:" + bytes[4]);
        byte sDisturbBeginTime = bytes[1];
        byte sDisturbBeginTime_min = bytes[2];
        byte sDisturbEndTime = bytes[3];
        byte sDisturbEndTime_min = bytes[4];
        if (sDisturbBeginTime > 23 || sDisturbBeginTime < 0) {
            sDisturbBeginTime = 0;
        }
        // Any minute other than 0 or 30 becomes 0. For example, 45 is stored as 0, so 22:45
        // becomes 22:00.
        if (sDisturbBeginTime_min != 0 && sDisturbBeginTime_min != 30) {
            sDisturbBeginTime_min = 0;
        }
        if (sDisturbEndTime > 23 || sDisturbEndTime < 0) {
            sDisturbEndTime = 0;
        }
        if (sDisturbEndTime_min != 0 && sDisturbEndTime_min != 30) {
            sDisturbEndTime_min = 0;
        }

        SPUtils.put(mContext, "NO_START_TIME", (int) sDisturbBeginTime);
        SPUtils.put(mContext, "NO_START_TIME_MIN", (int) sDisturbBeginTime_min);
        SPUtils.put(mContext, "NO_STOP_TIME", (int) sDisturbEndTime);
        SPUtils.put(mContext, "NO_STOP_TIME_MIN", (int) sDisturbEndTime_min);
        // The switch is true only when byte 0 equals 1. It is written after the times, before the
        // single change event.
        SPUtils.put(mContext, "NO_SWITCH", bytes[0] == 1);
        EventBus.getDefault().post(new MessageEvent("receive_change_disturb_mode"));
    }

    @Override
    public void dealHeartDetectionData(byte[] bytes) {
        LogUtil.i(getClass(), "心率检测开关:" + bytes[0]);
        LogUtil.i(getClass(), "心率检测开始小时:" + bytes[1]);
        LogUtil.i(getClass(), "心率检测开始分钟:" + bytes[2]);
        LogUtil.i(getClass(), "心率检测结束小时:" + bytes[3]);
        LogUtil.i(getClass(), "心率检测结束分钟:" + bytes[4]);
        LogUtil.i(getClass(), "心率检测结束间隔:" + bytes[5]);

        byte sHeartBeginTime = bytes[1];
        byte sHeartBeginTime_min = bytes[2];
        byte sHeartEndTime = bytes[3];
        byte sHeartEndTime_min = bytes[4];
        byte sHeartFrequency = bytes[5];
        if (sHeartBeginTime > 23 || sHeartBeginTime < 0) {
            sHeartBeginTime = 0;
        }
        if (sHeartBeginTime_min != 0 && sHeartBeginTime_min != 30) {
            sHeartBeginTime_min = 0;
        }

        if (sHeartEndTime > 23 || sHeartEndTime < 0) {
            sHeartEndTime = 0;
        }
        if (sHeartEndTime_min != 0 && sHeartEndTime_min != 30) {
            sHeartEndTime_min = 0;
        }
        // The interval must be one of Utils.getHeartList, otherwise it becomes 10. The byte is
        // signed, so a raw value above 127 compares as negative and also falls back to 10.
        List<String> heardList = Utils.getHeartList();
        boolean isContain = false;
        for (int i = 0; i < heardList.size(); i++) {
            if (sHeartFrequency == Integer.parseInt(heardList.get(i))) {
                isContain = true;
                break;
            }
        }
        if (!isContain || sHeartFrequency == 0) {
            sHeartFrequency = 10;
        }

        SPUtils.put(mContext, "HEART_SWITCH", bytes[0] == 1);
        SPUtils.put(mContext, "HEART_START_TIME", (int) sHeartBeginTime);
        SPUtils.put(mContext, "HEART_START_TIME_MIN", (int) sHeartBeginTime_min);
        SPUtils.put(mContext, "HEART_STOP_TIME", (int) sHeartEndTime);
        SPUtils.put(mContext, "HEART_STOP_TIME_MIN", (int) sHeartEndTime_min);
        SPUtils.put(mContext, "HEART_FREQUENCY", (int) sHeartFrequency);
        EventBus.getDefault().post(new MessageEvent("receive_change_heart_detection"));
    }

    @Override
    public void dealSystemData(byte[] bytes) {
        LogUtil.i(getClass(), "系统设置语言:" + bytes[0]);
        LogUtil.i(getClass(), "系统设置小时制:" + bytes[1]);
        LogUtil.i(getClass(), "系统设置亮屏:" + bytes[2]);
        LogUtil.i(getClass(), "系统设置手机配对:" + bytes[3]);
        SPUtils.put(mContext, "time_system", bytes[1] == 0);
        EventBus.getDefault().post(new MessageEvent("receive_change_time_system"));
    }

    @Override
    public void dealWaterData(byte[] bytes) {
        LogUtil.i(getClass(), "喝水提醒开关:" + bytes[0]);
        LogUtil.i(getClass(), "喝水提醒开始小时:" + bytes[1]);
        LogUtil.i(getClass(), "喝水提醒开始分钟:" + bytes[2]);
        LogUtil.i(getClass(), "喝水提醒结束小时:" + bytes[3]);
        LogUtil.i(getClass(), "喝水提醒结束分钟:" + bytes[4]);
        LogUtil.i(getClass(), "喝水提醒重复:" + Utils.getBinaryStrFromByte(bytes[5]).substring(0, 7));
        LogUtil.i(getClass(), "喝水提醒间隔:" +((bytes[6]<<8 & 0xFF00)|(bytes[7] & 0xFF)));


        byte sWaterBeginTime = bytes[1];
        byte sWaterBeginTime_min = bytes[2];
        byte sWaterEndTime = bytes[3];
        byte sWaterEndTime_min = bytes[4];
        // Interval as a 16-bit big-endian value. Bytes 0x00 and 0x78 give 120.
        int interVal = (bytes[6]<<8 & 0xFF00)|(bytes[7] & 0xFF);
        if (sWaterBeginTime > 23 || sWaterBeginTime < 0) {
            sWaterBeginTime = 0;
        }
        if (sWaterBeginTime_min != 0 && sWaterBeginTime_min != 30) {
            sWaterBeginTime_min = 0;
        }
        if (sWaterEndTime > 23 || sWaterEndTime < 0) {
            sWaterEndTime = 0;
        }
        if (sWaterEndTime_min != 0 && sWaterEndTime_min != 30) {
            sWaterEndTime_min = 0;
        }
        // The interval must match an entry of Utils.getDrinkList. Otherwise, or when it is 0, it
        // is stored as 60.
        List<String> interValList = Utils.getDrinkList();
        boolean isInterVal = false;

        for (int i = 0; i < interValList.size(); i++) {
            if (interVal == Integer.parseInt(interValList.get(i))) {
                isInterVal = true;
                break;
            }
        }
        if (!isInterVal || interVal == 0) {
            interVal = 60;
        }
        SPUtils.put(mContext, "DRINK_SWITCH", bytes[0] == 1);
        // The repeat mask is kept as the first seven characters of the binary string, as for the
        // sedentary reminder.
        SPUtils.put(mContext, "DRINK_REPEAT_WEEK", Utils.getBinaryStrFromByte(bytes[5]).substring(0, 7));
        SPUtils.put(mContext, "DRINK_START_TIME", (int) sWaterBeginTime);
        SPUtils.put(mContext, "DRINK_START_TIME_MIN", (int) sWaterBeginTime_min);
        SPUtils.put(mContext, "DRINK_STOP_TIME", (int) sWaterEndTime);
        SPUtils.put(mContext, "DRINK_STOP_TIME_MIN", (int) sWaterEndTime_min);
        SPUtils.put(mContext, "DRINK_FREQUENCY", interVal);
        EventBus.getDefault().post(new MessageEvent("receive_change_water"));
    }

    @Override
    public void dealUnitData(byte[] bytes) {
        boolean isUnitSystem = bytes[0] == 0;
        boolean isTemperatureSystem = bytes[1] == 0;
        LogUtil.i(TAG, "公英制：" + (isUnitSystem ? "公制" : "英制"));
        LogUtil.i(TAG, "温度：" + (isTemperatureSystem ? "摄氏度" : "华氏度"));
    }

    @Override
    public void dealGestureData(byte[] bytes) {
        LogUtil.i(getClass(), "手势智控--左右手----" + bytes[0]);
        LogUtil.i(getClass(), "手势智控--抬手亮屏----:" + bytes[1]);
        LogUtil.i(getClass(), "手势智控--翻腕亮屏----:" + bytes[2]);
        SPUtils.put(mContext, "TB_GESTURE_HAND", bytes[0] == 1);
        SPUtils.put(mContext, "RAISE_BRIGHT", bytes[1] == 1);
        SPUtils.put(mContext, "FANWAN_BRIGHT", bytes[2] == 1);
        EventBus.getDefault().post(new MessageEvent("receive_change_raise_hand"));
    }

    /**
     * 处理历史步数
     */
    @Override
    public void dealOldHistoryStepData(byte[] bytes) {
       // There is no scheduler transformer on this chain, so Flowable.just, map and subscribe all
       // run at once on the calling thread. The map turns one day of hourly cumulative step counts
       // into a StepData with 24 StepDetailData entries, saves it, and the subscriber posts the
       // saved object.
       addCompositeDisposable(Flowable.just(bytes)
                .map(bytes1 -> {
                    // Bytes 5 to 8 are year, month, day and hour, masked to unsigned. The year is
                    // two digits formatted after a literal "20".
                    String year = String.format(Locale.getDefault(), "20%02d", bytes1[5] & 0xFF);
                    LogUtil.i(getClass(),"run year =" + year);
                    String month = String.format(Locale.getDefault(), "%02d", bytes1[6] & 0xFF);
                    LogUtil.i(getClass(), "run mouth =" + month);
                    String day = String.format(Locale.getDefault(), "%02d", bytes1[7] & 0xFF);
                    LogUtil.i(getClass(), "run day =" + day);
                    String hour = String.format(Locale.getDefault(), "%02d", bytes1[8] & 0xFF);
                    LogUtil.i(getClass(), "run hour =" + hour);
                    int[] runDataArray = new int[24];
                    int j = 0;
                    // Reads 24 four-byte values from bytes 9 to 104. The step fires only when i is
                    // a multiple of 4 (i = 12, 16, … 104), and each time it gathers bytes i−3 to
                    // i. So the first value comes from bytes 9–12 and the last from bytes 101–104,
                    // which needs a packet of at least 105 bytes.
                    for (int i = 9; i < 105; i++) {
                        if (i % 4 == 0) {
                            byte[] runByte = new byte[4];
                            runByte[3] = bytes1[i];
                            runByte[2] = bytes1[i - 1];
                            runByte[1] = bytes1[i - 2];
                            runByte[0] = bytes1[i - 3];
                            int hourStep = Utils.byteArrayToInt(runByte);
                            runDataArray[j++] = hourStep;
                        }
                    }
                    // Start of the packet's day in seconds. It is the shared key for the day
                    // record and its hourly details.
                    long timestamp = DateUtils.string2Seconds(year + "-" + month + "-" + day + " 00:00:00");
                    StepData stepData = new StepData();
                    int oneDayStep = 0;
                    int totalStep = 0;
                    double oneDayCalorie = 0;
                    double oneDayDistance = 0;
                    List<StepDetailData> oneHourStepDetailList = new ArrayList<>();
                    String mac = (String) SPUtils.get(mContext, "mac", "");
                    int realStep = 0;
                    for (int i = 0; i < 24; i++) {
                        StepDetailData oneHourStepDetailData = new StepDetailData();
                        int hourStep = runDataArray[i];
                        // Each hour gets its own timestamp, from "… 00:00:00" through "… 23:00:00"
                        // on the packet's day.
                        String stepTime = year + "-" + month + "-" + day + " " + String.format(Locale.getDefault(), "%02d", i) + ":00:00";
                        oneHourStepDetailData.setTimestamp(DateUtils.string2SecondsTimes(stepTime));
                        oneHourStepDetailData.setStepDetailTimestamp(timestamp + "_" + mac);
                        // The device values are running totals, so each hour's steps are the
                        // increase over the highest total seen so far, floored at 0. For totals 0,
                        // 120, 120, 450, 400 the increments are 0, 120, 0, 330, 0. The 400 dip
                        // adds nothing, and the maximum stays 450 for later hours.
                        realStep = hourStep - oneDayStep < 0 ? 0 : hourStep - oneDayStep;
                        LogUtil.i(getClass(), "oneDayStep--实际步数增量 ---- " + realStep);
                        if (hourStep > oneDayStep) oneDayStep = hourStep;
                        // Weight, height and sex are read again for every hour. When nothing is
                        // stored, the defaults are 60, 170 and 0.
                        int weight = (int) SPUtils.get(mContext, "weight", 60);
                        int height = (int) SPUtils.get(mContext, "height", 170);
                        int sex = (int) SPUtils.get(mContext, "sex_new", 0);
                        double realCalorie = 0;
                        if (realStep > 0) {
                            // Calories per step are 0.005895 + (weight − 15) × 0.000693. At 60 kg
                            // that is 0.005895 + 0.031185 = 0.03708, so 1000 steps give 37.080.
                            // The value passes through a float and back from a 3-decimal string,
                            // so it is rounded to three places.
                            realCalorie = Double.parseDouble(String.format(Locale.ENGLISH,"%1$.3f",(float)(realStep*(0.005895+(weight-15)*0.000693))));
                        }
                        double realDistance = -1;
                        // The stride factor is 0.415 of height for sex 0 and 0.411 for any other
                        // sex value.
                        double strideCentimetre = 0.415;
                        if (sex != 0) {
                            //女
                            strideCentimetre = 0.411;
                        }
                        // Height in centimetres times the stride factor gives centimetres per
                        // step, and dividing by 100000 turns centimetres into kilometres. At 170
                        // cm with factor 0.415, 1000 steps × 70.55 cm = 70550 cm, so 0.706 after
                        // rounding to three places.
                        realDistance = Double.parseDouble(String.format(Locale.ENGLISH,"%.3f",(float)(realStep*(strideCentimetre*height)/100000.0)));
                        // The day totals add up the hourly increments, so they match the detail
                        // list rather than the raw last total.
                        totalStep = totalStep + realStep;

                        oneDayCalorie = oneDayCalorie + realCalorie;
                        oneDayDistance = oneDayDistance + realDistance;

                        oneHourStepDetailData.setRealStep(realStep);
                        oneHourStepDetailData.setRealCalorie(Utils.decimalTo2(realCalorie, 3));
                        oneHourStepDetailData.setRealDistance(Utils.decimalTo2(realDistance, 3));
                        oneHourStepDetailData.setHour(i);
                        oneHourStepDetailList.add(oneHourStepDetailData);
                        LogUtil.d(TAG, "realStep = " + realStep + " ; calorie = " + realCalorie + " ; distance = " + realDistance + " ; realStepTime = " + stepTime);
                    }

                    stepData.setDeviceType(2);
                    // The same "dayStart_mac" key is written on the day record and on each hourly
                    // detail, and it is what ties them together.
                    stepData.setStepDetailTimestamp(timestamp + "_" + mac);
                    stepData.setMacAddress(mac);
                    stepData.setMid(DeviceIdUtil.getDeviceId(mContext));
                    stepData.setTimestamp(timestamp);
                    stepData.setTotalStep(totalStep);
                    stepData.setTotalCalorie(Utils.decimalTo2(oneDayCalorie, 3));
                    stepData.setTotalDistance(Utils.decimalTo2(oneDayDistance, 3));
                    stepData.setStepDetails(oneHourStepDetailList);
                    // Whatever saveStepDataToDao returns is what the subscriber receives and
                    // posts.
                    return mModel.saveStepDataToDao(stepData);
                }).subscribe(stepData -> {
                    EventBus.getDefault().post(new MessageEvent("receive_response_step_data", stepData));
                    LogUtil.e(getClass(),"stepData = " + stepData.toString());
                }, throwable -> {

        }));
    }

    @Override
    public void dealNewHistoryStepData(byte[] bytes) {
    }

    @Override
    public void dealHistorySleepData(byte[] bytes) {
        int length = 0;
        if (bytes.length >= 5) {
            // The payload length comes from bytes 3 and 4, big-endian. A packet shorter than 5
            // bytes leaves it at 0 and returns.
            length = (bytes[3] << 8) & 0xFF00 | bytes[4] & 0xFF;
        }
        if (length <= 0) return;
        // The payload length minus the 3 date bytes, divided by 3, is the record count. A length
        // of 12 gives 3 records, at offsets 8, 11 and 14. A count of 0 returns before any work is
        // scheduled.
        int count = (length - 3) / 3;
        if (count <= 0) return;
        // Like the step chain, this one has no scheduler transformer, so map and subscribe run at
        // once on the calling thread.
        addCompositeDisposable(Flowable.just(bytes).map(new Function<byte[], SleepData>() {
            @Override
            public SleepData apply(byte[] bytes) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                SimpleDateFormat simpleDateFormatDay = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                int len = (bytes[3] << 8 & 0xFF00) | (bytes[4] & 0xFF);
                // The start day is "20" plus the two-digit year byte, then month and day, all
                // masked to unsigned.
                String sleepBeginDay = String.format(Locale.getDefault(), "20%02d", bytes[5] & 0xFF) + "-" + String.format(Locale.getDefault(), "%02d", bytes[6] & 0xFF) + "-" + String.format(Locale.getDefault(), "%02d", bytes[7] & 0xFF);
                LogUtil.d(TAG, "sleepBeginDay = " + sleepBeginDay);

                Calendar calendar = Calendar.getInstance();
                try {
                    calendar.setTime(simpleDateFormatDay.parse(sleepBeginDay));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The end day is the next calendar day. sleepEndTimestamp is its midnight in
                // seconds and serves as the record's timestamp and key. If the date does not
                // parse, the calendar keeps the current time and the end day is tomorrow.
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                long sleepEndTimestamp = calendar.getTime().getTime() / 1000;
                String sleepEndDay = simpleDateFormatDay.format(calendar.getTime());
                LogUtil.d(TAG, "sleepEndDay = " + sleepEndDay);

                String mac = (String) SPUtils.get(mContext, "mac", "");

                int sleepDataCount = (len - 3) / 3;
                SleepData sleepData = new SleepData();
                byte[] sleepByte = new byte[3];
                byte[] nextSleepByte = new byte[3];

                String sleepBeginTime;
                String sleepEndTime;
                byte sleepBeginMode;
                String sleepDetailBeginDate;
                String sleepDetailEndDate;
                boolean isUpAndDown = false;
                boolean isCalculateDayNow = false;
                long sleepDetailBeginTimestamp;
                long sleepDetailEndTimestamp;
                long sleepDetailDuration;

                String fallSleepTime = "";
                String awakeTime = "";
                int wakeNumber = 0;
                int deepDuration = 0;
                int shallowDuration = 0;
                int wakeDuration = 0;

                List<SleepDetailData> sleepDetails = new ArrayList<>();
                for (int i = 0; i < sleepDataCount; i++) {
                    SleepDetailData sleepDetailData;
                    // The current record is copied before the count check, then the loop stops on
                    // the last record because it starts no stage of its own.
                    System.arraycopy(bytes, i * 3 + 8, sleepByte, 0, sleepByte.length);
                    if (i + 1 == sleepDataCount) {
                        break;
                    }
                    sleepDetailData = new SleepDetailData();
                    // The next record's hour and minute give this stage's end. Its mode byte is
                    // not used here.
                    System.arraycopy(bytes, (i + 1) * 3 + 8, nextSleepByte, 0, sleepByte.length);
                    sleepBeginMode = sleepByte[0];
                    byte sleepBeginTimeHour = sleepByte[1];
                    byte sleepBeginTimeMinute = sleepByte[2];
                    byte sleepEndTimeHour = nextSleepByte[1];
                    byte sleepEndTimeMinute = nextSleepByte[2];
                    sleepBeginTime = String.format(Locale.getDefault(), "%02d", sleepBeginTimeHour) + ":" + String.format(Locale.getDefault(), "%02d", sleepBeginTimeMinute);
                    sleepEndTime = String.format(Locale.getDefault(), "%02d", sleepEndTimeHour) + ":" + String.format(Locale.getDefault(), "%02d", sleepEndTimeMinute);
                    LogUtil.e(TAG, "sleepBeginTime = " + sleepBeginTime + " ; sleepEndTime = " + sleepEndTime + " ; mode = " + sleepBeginMode);
                    // Fall-asleep time is the first record's clock time on the start day.
                    if (i == 0) {
                        fallSleepTime = sleepBeginDay + " " + sleepBeginTime;
                    }
                    // This is true for the last stage, so the awake time is always the final
                    // record's clock time on the end day.
                    if (i + 1 == sleepDataCount - 1) {
                        awakeTime = sleepEndDay + " " + sleepEndTime;
                    }
                    // Decides which day each clock time falls on. While isCalculateDayNow is
                    // false, a start hour larger than the end hour (23:40 → 00:30) marks the
                    // midnight crossing: this stage runs from the start day into the end day, and
                    // every later stage sits wholly on the end day. If no crossing occurs and the
                    // start hour is 12 or less, the night is taken as starting after midnight, and
                    // this stage and all later ones go on the end day. A start hour above 12
                    // without a crossing keeps both ends on the start day and checks again next
                    // stage.
                    if (!isCalculateDayNow) {
                        if (sleepBeginTimeHour > sleepEndTimeHour) {
                            isUpAndDown = true;
                            isCalculateDayNow = true;
                        } else {
                            if (sleepBeginTimeHour > 12) {
                                isUpAndDown = false;
                            } else {
                                isUpAndDown = false;
                                isCalculateDayNow = true;
                            }
                        }
                    } else {
                        isUpAndDown = false;
                    }
                    try {
                        // Worked example with records 22:10, 23:40, 00:30 and 06:00. Stage 1 falls
                        // wholly on the start day (5400 s). Stage 2 crosses midnight, from start
                        // day 23:40 to end day 00:30 (3000 s). Stage 3 lies on the end day (19800
                        // s).
                        sleepDetailBeginDate = (isUpAndDown || !isCalculateDayNow ? sleepBeginDay : sleepEndDay) + " " + sleepBeginTime + ":00";
                        sleepDetailEndDate = (isUpAndDown || isCalculateDayNow ? sleepEndDay : sleepBeginDay) + " " + sleepEndTime + ":00";

                        LogUtil.e(TAG, "sleepDetailBeginDate = " + sleepDetailBeginDate + " ; sleepDetailEndDate = " + sleepDetailEndDate);
                        sleepDetailBeginTimestamp = simpleDateFormat.parse(sleepDetailBeginDate).getTime() / 1000;
                        sleepDetailEndTimestamp = simpleDateFormat.parse(sleepDetailEndDate).getTime() / 1000;

                        sleepDetailDuration = sleepDetailEndTimestamp - sleepDetailBeginTimestamp;
                        // Stages of zero or negative length are skipped, so they add no duration
                        // and no detail row. For example, two records with the same time, or an
                        // unexpected order after the day switch.
                        if (sleepDetailDuration <= 0) continue;
                        // Mode 0 counts as awake and adds one wake-up. Mode 1 is light sleep. Any
                        // other mode value is counted as deep sleep.
                        if (sleepBeginMode == 0) {
                            wakeDuration += sleepDetailDuration;
                            wakeNumber += 1;
                        } else if (sleepBeginMode == 1) {
                            shallowDuration += sleepDetailDuration;
                        } else {
                            deepDuration += sleepDetailDuration;
                        }
                        sleepDetailData.setBeginTime(sleepDetailBeginTimestamp);
                        sleepDetailData.setEndTime(sleepDetailEndTimestamp);
                        sleepDetailData.setSleepBeginMode(sleepBeginMode);
                        sleepDetailData.setSleepDuration(sleepDetailDuration);
                        // Each detail gets the "nextDayMidnight_mac" key that the night record
                        // also uses.
                        sleepDetailData.setSleepDetailTimestamp(sleepEndTimestamp + "_" + mac);
                        LogUtil.e(TAG, "sleepDetailData = " + sleepDetailData.toString());
                        sleepDetails.add(sleepDetailData);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                sleepData.setMid(DeviceIdUtil.getDeviceId(mContext));
                sleepData.setMacAddress(mac);
                sleepData.setTimestamp(sleepEndTimestamp);
                sleepData.setSleepDetailTimestamp(sleepEndTimestamp + "_" + mac);
                sleepData.setFallSleepTime(fallSleepTime);
                sleepData.setAwakeTime(awakeTime);
                sleepData.setLightSleepDuration(shallowDuration);
                sleepData.setDeepSleepDuration(deepDuration);
                sleepData.setAwakeDuration(wakeDuration);
                // Total sleep is light plus deep. Awake time is kept apart and left out of the
                // total.
                sleepData.setTotalSleepDuration(shallowDuration + deepDuration);
                sleepData.setAwakeCount(wakeNumber);
                sleepData.setSleepDetails(sleepDetails);
                return mModel.saveSleepDataToDao(sleepData);
            }
        }).subscribe(sleepData -> {
            EventBus.getDefault().post(new MessageEvent("receive_response_sleep_data", sleepData));
            LogUtil.e(getClass(),"sleepData = " + sleepData.toString());
        }, throwable -> {

        }));
    }

    @Override
    public void dealHistoryHeartData(byte[] bytes) {
        byte[] heart = new byte[7];
        // The record count is the big-endian payload length divided by 7. A length of 21 gives 3
        // records, and a remainder such as 23 / 7 = 3 simply drops the extra bytes.
        int length = (bytes[3] << 8 & 0xFF00 | bytes[4] & 0xFF) / 7;
        if (length <= 0) return;
        // The packet must hold every counted record: 3 records need at least 3 × 7 + 5 = 26 bytes.
        // Otherwise the method returns without scheduling anything.
        if (length * 7 + 5 > bytes.length) return;
        addCompositeDisposable(Flowable.just(bytes)
                .map(bytes1 -> {
                    LogUtil.e(TAG, "bytes = " + HexUtil.encodeHexStr(bytes1));
                    HeartData heartData = new HeartData();
                    List<HeartDetailData> heartDetailDataList = new ArrayList<>();
                    List<HeartDetail> heartDetails = new ArrayList<>();
                    String mac = (String) SPUtils.get(mContext, "mac", "");
                    long timestamp = 0;
                    String dayTime = "";
                    for (int i = 0; i < length; i++) {
                        // The one heart buffer is reused for every record. That works because each
                        // record is fully decoded before the next copy.
                        System.arraycopy(bytes1, i * 7 + 5, heart, 0, heart.length);
                        String year = String.format(Locale.getDefault(), "20%02d", heart[0] & 0xFF);
                        String month = String.format(Locale.getDefault(), "%02d", heart[1] & 0xFF);
                        String day = String.format(Locale.getDefault(), "%02d", heart[2] & 0xFF);
                        String hour = String.format(Locale.getDefault(), "%02d", heart[3] & 0xFF);
                        String minute = String.format(Locale.getDefault(), "%02d", heart[4] & 0xFF);
                        String second = String.format(Locale.getDefault(), "%02d", heart[5] & 0xFF);
                        int heartRate = heart[6] & 0xFF;
                        // A rate of 0 means no reading. It is skipped, so it changes neither the
                        // slots nor the day fields below.
                        if (heartRate > 0) {
                            int heartHourMinute = Integer.parseInt(minute);
                            int heartRateMinute = 0;
                            // The minute is rounded down to its 10-minute slot: 37 → 30, 9 → 0, 59
                            // → 50. The slot start ("HH:30:00") becomes the key for grouping.
                            if (heartHourMinute >= 10 && heartHourMinute < 20) {
                                heartRateMinute = 10;
                            } else if (heartHourMinute >= 20 && heartHourMinute < 30) {
                                heartRateMinute = 20;
                            } else if (heartHourMinute >= 30 && heartHourMinute < 40) {
                                heartRateMinute = 30;
                            } else if (heartHourMinute >= 40 && heartHourMinute < 50) {
                                heartRateMinute = 40;
                            } else if (heartHourMinute >= 50) {
                                heartRateMinute = 50;
                            }
                            String heardTime = year + "-" + month + "-" + day + " " + hour + ":" + minute + ":" + second;
                            String heardHourTime = year + "-" + month + "-" + day + " " + hour + ":" + String.format(Locale.getDefault(), "%02d", heartRateMinute) + ":00";
                            long heardHourTimestamp = DateUtils.string2SecondsTimes(heardHourTime);

                            long heardTimestamp = DateUtils.string2SecondsTimes(heardTime);
                            dayTime = year + "-" + month + "-" + day;
                            // The day fields are overwritten by each accepted record, so the
                            // HeartData day key ends up as the day of the last nonzero reading.
                            timestamp = DateUtils.string2SecondsTimes(dayTime + " 00:00:00");
                            HeartDetailData heartDetailData = new HeartDetailData();
                            boolean isContain = false;
                            int position = 0;
                            // Looks for an existing slot with the same start timestamp. If one is
                            // found, its object is updated and later put back at the same
                            // position, so each slot appears only once.
                            for (int k = 0; k < heartDetailDataList.size(); k++) {
                                HeartDetailData oldHeartDetailData = heartDetailDataList.get(k);
                                if (oldHeartDetailData.getTimestamp() == heardHourTimestamp) {
                                    heartDetailData = oldHeartDetailData;
                                    isContain = true;
                                    position = k;
                                    break;
                                }
                            }
                            HeartDetail heartDetail = new HeartDetail(heardTimestamp, heartRate);
                            // heartDetails is a single list shared by all records, so it is
                            // cleared and refilled from the slot's stored JSON before the new
                            // reading is merged in.
                            heartDetails.clear();
                            if (!TextUtils.isEmpty(heartDetailData.getHeartDetails())) {
                                heartDetails.addAll(new Gson().fromJson(heartDetailData.getHeartDetails(), new TypeToken<List<HeartDetail>>() {
                                }.getType()));
                            }
                                // A second reading with the exact same timestamp replaces the
                                // earlier rate instead of adding a duplicate.
                                boolean isCotain = false;
                                if (heartDetails.size() > 0) {
                                    for (HeartDetail heartDetail1 : heartDetails) {
                                        if (heartDetail1.getTimeStamp() == heardTimestamp) {
                                            heartDetail1.setHeart(heartRate);
                                            isCotain = true;
                                            break;
                                        }
                                    }
                                }
                                if (!isCotain) {
                                    heartDetails.add(heartDetail);
                                }
                            // Minimum starts from the first reading and maximum from 0. With
                            // readings 70, 80 and 75 this gives min 70, max 80, and an integer
                            // average of 225 / 3 = 75.
                            int sum = 0;
                            int min = 0;
                            int max = 0;
                            for (int j = 0; j < heartDetails.size(); j++) {
                                int temp = heartDetails.get(j).getHeart();
                                if (j == 0) {
                                    min = temp;
                                } else {
                                    if (min > temp) {
                                        min = temp;
                                    }
                                }
                                if (max < temp) {
                                    max = temp;
                                }
                                sum += temp;
                            }
                            String heartDetailStr = new Gson().toJson(heartDetails);
                            heartDetailData.setAvgHeart(heartDetails.size() > 0 ? sum / heartDetails.size() : 0);
                            heartDetailData.setMaxHeart(max);
                            heartDetailData.setMinHeart(min);
                            // The slot's displayed rate is the newest reading merged into it, not
                            // the average.
                            heartDetailData.setHeart(heartRate);
                            heartDetailData.setTimes(heardHourTime);
                            heartDetailData.setDetailTimestamp(timestamp + "_" + mac);
                            heartDetailData.setTimestamp(heardHourTimestamp);
                            heartDetailData.setHeartDetails(heartDetailStr);
                            if (isContain)
                                heartDetailDataList.set(position, heartDetailData);
                            else
                                heartDetailDataList.add(heartDetailData);
                        }
                    }

                    heartData.setMid(DeviceIdUtil.getDeviceId(mContext));
                    heartData.setMacAddress(mac);
                    heartData.setDetailTimestamp(timestamp + "_" + mac);
                    heartData.setTimestamp(timestamp);
                    // The day-level values are written as 0 here. Only the per-slot details carry
                    // figures.
                    heartData.setAvgHeart(0);
                    heartData.setMaxHeart(0);
                    heartData.setMinHeart(0);
                    heartData.setHeartRate(0);
                    heartData.setDate(dayTime);
                    heartData.setHeartDetails(heartDetailDataList);
                    return mModel.saveHeartDataToDao(heartData);
                })
                .onBackpressureBuffer()
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(heartData -> {
                    EventBus.getDefault().post(new MessageEvent("receive_response_heart_data", heartData));
                    LogUtil.e(getClass(),"heartData = " + heartData.toString());
                }, throwable -> {

                }));
    }

    @Override
    public void dealHistorySportData(byte[] bytes) {
        int length = bytes[3] << 8 & 0xFF00 | bytes[4] & 0xFF;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        SimpleDateFormat simpleDateFormatDay = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        if (length <= 0) return;
        // A payload of 32 bytes is two 16-byte records. Whether they are sport sessions or GPS
        // points depends only on isGpsSport.
        if (length % 16 == 0) {
            if (!isGpsSport) {
                /**标准运动数据 */
                addCompositeDisposable(Flowable.just(bytes)
                        .map(bytes1 -> {
                            String mac = (String) SPUtils.get(mContext, "mac", "");
                            byte[] sportByte = new byte[16];
                            int count = length / 16;
                            List<SportDetailData> sportDetailDataList = new ArrayList<>();
                            for (int i = 0; i < count; i++) {
                                SportDetailData sportDetailData = new SportDetailData();
                                // Standard record at 5 + 16i: year, month, day, start hour, start
                                // minute, end hour, end minute, type, then a 4-byte step count at
                                // offset 8 and a float calorie value at offset 12.
                                System.arraycopy(bytes1, i * 16 + 5, sportByte, 0, sportByte.length);
                                // These date bytes are formatted without an unsigned mask, unlike
                                // the heart and sleep parsers.
                                String year = String.format(Locale.getDefault(), "20%02d", sportByte[0]);
                                LogUtil.e(getClass(), "sport year = " + year);
                                String month = String.format(Locale.getDefault(), "%02d", sportByte[1]);
                                LogUtil.e(getClass(), "sport month = " + month);
                                String day = String.format(Locale.getDefault(), "%02d", sportByte[2]);
                                LogUtil.e(getClass(), "sport day = " + day);
                                String startHour = String.format(Locale.getDefault(), "%02d", sportByte[3]);
                                LogUtil.e(getClass(), "sport startHour = " + startHour);
                                String startMin = String.format(Locale.getDefault(), "%02d", sportByte[4]);
                                LogUtil.e(getClass(), "sport startMin = " + startMin);
                                String endHour = String.format(Locale.getDefault(), "%02d", sportByte[5]);
                                LogUtil.e(getClass(), "sport endHour = " + endHour);
                                String endMin = String.format(Locale.getDefault(), "%02d", sportByte[6]);
                                LogUtil.e(getClass(), "sport endMin = " + endMin);
                                byte sportTypeByte = sportByte[7];
                                LogUtil.e(getClass(), "sport sportType = " + sportTypeByte);
                                int step = Utils.getInt(sportByte, 8);
                                LogUtil.e(getClass(), "sport step = " + step);
                                float calorie = Utils.byte2float(sportByte, 12);
                                LogUtil.e(getClass(), "sport calorie = " + calorie);
                                int sportStartHour = Integer.parseInt(startHour);
                                int sportStopHour = Integer.parseInt(endHour);

                                String startDay = year + "-" + month + "-" + day;
                                String startTime = startHour + ":" + startMin + ":00";
                                long sportBeginTimestamps = DateUtils.string2SecondsTimes(startDay + " " + startTime);
                                long sportEndTimestamps = 0L;
                                String stopTime = endHour + ":" + endMin + ":00";
                                // An end hour earlier than the start hour means the session
                                // crossed midnight, so the end is placed on the next day. 23:30 to
                                // 00:15 gives 2700 s. A start at 10:00 with an end at 10:00 gives
                                // 0.
                                if (sportStartHour > sportStopHour) {
                                    Date beginDay = simpleDateFormatDay.parse(startDay);
                                    Calendar calendar = Calendar.getInstance();
                                    calendar.setTime(beginDay);
                                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                                    sportEndTimestamps = DateUtils.string2SecondsTimes(simpleDateFormatDay.format(calendar.getTime()) + " " + stopTime);
                                } else {
                                    sportEndTimestamps = DateUtils.string2SecondsTimes(startDay + " " + stopTime);
                                }
                                long sportDetailDuration = sportEndTimestamps - sportBeginTimestamps;
                                // Negative durations, such as an end minute before the start
                                // minute within the same hour, are stored as 0.
                                if (sportDetailDuration <= 0) {
                                    sportDetailDuration = 0;
                                }
                                int sportTotalTime = (int) sportDetailDuration;
                                sportDetailData.setMid(DeviceIdUtil.getDeviceId(mContext));
                                sportDetailData.setMac(mac);
                                sportDetailData.setSportTimes(sportBeginTimestamps);
                                sportDetailData.setDuration(sportTotalTime);
                                // The device counts sport types from 1, while the record stores
                                // them from 0.
                                sportDetailData.setSportType(sportTypeByte - 1);
                                sportDetailData.setStepNumber(step);
                                sportDetailData.setCalorie(calorie);
                                sportDetailData.setDeviceType(2);
                                // Distance assumes 0.7 per step, so 1000 steps give 700.0. Speed
                                // and pace are derived from it with the duration.
                                double distance = step * 0.7;
                                sportDetailData.setDistance(distance);
                                sportDetailData.setSpeed(Utils.getSpeed(distance, sportTotalTime));
                                sportDetailData.setAltitudeDetails("");
                                sportDetailData.setSportTrajectoryDetails("");
                                sportDetailData.setHeartDetails("");
                                sportDetailData.setPaceDetails("");
                                sportDetailData.setSpeedDetails("");
                                sportDetailData.setStepFrequencyDetails("");
                                sportDetailData.setCalorieDetails("");
                                sportDetailData.setStrideDetails("");
                                // Standard records carry no track, so every detail string is empty
                                // and hasDetail is 0.
                                sportDetailData.setHasDetail(0);
                                sportDetailData.setPace(Utils.getCurrentPace(sportTotalTime, distance));
                                sportDetailData.setSportIcon("");
                                sportDetailData.setSportMapType(0);
                                sportDetailDataList.add(sportDetailData);
                            }
                            return mModel.saveSportDetailToDao(sportDetailDataList);
                        }).compose(RxUtil.rxSchedulerHelper())
                        .subscribe(sportDetailDataList -> {
                            // Only the first saved record is posted, even when the packet held
                            // several sessions.
                            if (sportDetailDataList != null && sportDetailDataList.size() > 0) {
                                EventBus.getDefault().post(new MessageEvent("receive_response_sport_data", sportDetailDataList.get(0)));
                            }
                            LogUtil.e(getClass(), "sportDetailDataList = " + sportDetailDataList.toString());
                        }, throwable -> {

                        }));
            } else {
                /**gps运动数据 */
                byte[] latitudeLongitudeByte = new byte[4];
                // GPS point at 5 + 16i: year, month, day, hour, minute and second at offsets 0–5,
                // latitude at offset 8 and longitude at offset 12, each a 4-byte integer.
                int count = length / 16;
                for (int i = 0; i < count; i++) {
                    String year = String.format(Locale.getDefault(), "20%02d", bytes[5 + i * 16]);
                    String month = String.format(Locale.getDefault(), "%02d", bytes[6 + i * 16]);
                    String day = String.format(Locale.getDefault(), "%02d", bytes[7 + i * 16]);
                    String hour = String.format(Locale.getDefault(), "%02d", bytes[8 + i * 16]);
                    String minute = String.format(Locale.getDefault(), "%02d", bytes[9 + i * 16]);
                    String second = String.format(Locale.getDefault(), "%02d", bytes[10 + i * 16]);
                    System.arraycopy(bytes, 13 + i * 16, latitudeLongitudeByte, 0, latitudeLongitudeByte.length);
                    double latitude = Utils.byteArrayToInt(latitudeLongitudeByte);
                    // Coordinates are stored in millionths of a degree. A raw 22543210 becomes
                    // 22.54321.
                    double latitudeValue = latitude / 1000000.0;
                    gpsLatList.add(latitudeValue);
                    System.arraycopy(bytes, 17 + i * 16, latitudeLongitudeByte, 0, latitudeLongitudeByte.length);
                    double longitude = Utils.byteArrayToInt(latitudeLongitudeByte);
                    double longitudeValue = longitude / 1000000.0;
                    gpsLngList.add(longitudeValue);
                    latLngSb.append(latitudeValue).append("|").append(longitudeValue).append(",");
                    try {
                        // A point whose time fails to parse keeps its coordinates but adds no
                        // time. The time list is then shorter than the coordinate lists, and the
                        // distance loop below only walks the time list.
                        long gpsTimestamp = simpleDateFormat.parse(year + "-" + month + "-" + day + " " + hour + ":" + minute + ":" + second).getTime() / 1000;
                        gpsTimeList.add(gpsTimestamp);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Counting points across packets lets a track arrive over several packets.
                    // Finishing happens only when the count matches gpsNumber exactly.
                    gpsIndex++;
                    if (gpsIndex == gpsNumber) {//都已经解析完
                        if (mSportDetailData != null) {
                            mSportDetailData.setSportTrajectoryDetails(latLngSb.toString());
                            //把所有经纬度都写完后再写速度，计算速度
                            float meter = 0;
                            // Walks consecutive pairs of points, adding each gap's elapsed seconds
                            // and great-circle distance in metres. The break stops before the last
                            // index, so n points give n − 1 gaps.
                            for (int j = 0; j < gpsTimeList.size(); j++) {
                                if (j >= gpsTimeList.size() - 1) break;
                                //前后时间相减，就是这段时间
                                gpsTime += gpsTimeList.get(j + 1) - gpsTimeList.get(j);

                                //根据前后 两组经纬度求出这段距离
                                double lat1 = gpsLatList.get(j) * Math.PI / 180.0;
                                double lat2 = gpsLatList.get(j + 1) * Math.PI / 180.0;
                                double lng1 = gpsLngList.get(j) * Math.PI / 180.0;
                                double lng2 = gpsLngList.get(j + 1) * Math.PI / 180.0;
                                double a = Math.abs(lat1 - lat2);
                                double b = Math.abs(lng1 - lng2);
                                double EARTH_RADIUS = 6378137;
                                // Haversine distance with an earth radius of 6378137 m, using the
                                // absolute differences in radians between the two points'
                                // latitudes and longitudes.
                                double distance = 2 * EARTH_RADIUS * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(b / 2), 2)));
                                meter = (float) (meter + distance);
                                //每隔一段距离把前面一段距离时间算出来，写速度进去
                                if (meter > 1000f) {
                                    speedSb.append(String.format(Locale.getDefault(), "%1$02d'%2$02d''", gpsTime / 60, gpsTime % 60)).append(",");
                                    gpsTime = 0;
                                    meter = meter % 1000;
                                } else {//前面都没达到一千米，把最后不满一千米的速度写进来
                                    // If the last gap does not push the distance past 1000 m, the
                                    // time gathered since the last split is written once more as a
                                    // final partial split.
                                    if (j == gpsTimeList.size() - 2) {
                                        speedSb.append(String.format(Locale.getDefault(), "%1$02d'%2$02d''", gpsTime / 60, gpsTime % 60)).append(",");
                                    }
                                }
                            }
                            //存数据库前，给速度赋值
                            if (!TextUtils.isEmpty(speedSb.toString())) {
                                mSportDetailData.setSpeedDetails(speedSb.toString());
                            } else {
                                mSportDetailData.setSpeedDetails("");
                            }
                            // hasDetail 1 marks a record that carries a trajectory.
                            mSportDetailData.setHasDetail(1);
                            addCompositeDisposable(Flowable.just(mSportDetailData)
                                    .map(sportDetailData -> mModel.saveSportDetailToDao(sportDetailData))
                                    .compose(RxUtil.rxSchedulerHelper())
                                    .subscribe(sportDetailDataList -> {
                                        if (sportDetailDataList != null && sportDetailDataList.size() > 0) {
                                            EventBus.getDefault().post(new MessageEvent("receive_response_sport_data", sportDetailDataList.get(0)));
                                        }
                                    }, throwable -> {

                                    }));
                            // Clears every piece of track state once the save has been scheduled,
                            // so the next summary packet starts a fresh track.
                            latLngSb.delete(0, latLngSb.length());
                            speedSb.delete(0, speedSb.length());
                            gpsLatList.clear();
                            gpsLngList.clear();
                            gpsTimeList.clear();
                            gpsTime = 0;
                            gpsNumber = 0;
                            gpsIndex = 0;
                            isGpsSport = false;
                        }
                    }
                }
            }
        } else {
            // Summary layout: type at 5, year through second at 6–11, then 4-byte values read with
            // Utils.getInt for duration at 12, distance at 16, calorie at 20 and steps at 24.
            // Three heart bytes follow at 28–30, three 2-byte step frequencies at 31–36, three
            // 2-byte paces at 37–42, and the GPS point count at 43.
            try {
                int sportType = bytes[5] & 0xFF;
                // The year is built as a string and parsed back to an int. It only feeds the log
                // line and the date string below.
                int year = Integer.parseInt(String.format(Locale.getDefault(), "20%02d", bytes[6]));
                String month = String.format(Locale.getDefault(), "%02d", bytes[7]);
                String day = String.format(Locale.getDefault(), "%02d", bytes[8]);
                String hour = String.format(Locale.getDefault(), "%02d", bytes[9]);
                String minute = String.format(Locale.getDefault(), "%02d", bytes[10]);
                String second = String.format(Locale.getDefault(), "%02d", bytes[11]);
                int sportDate = Utils.getInt(bytes, 12);
                int distance = Utils.getInt(bytes, 16);
                int calorie = Utils.getInt(bytes, 20);
                int step = Utils.getInt(bytes, 24);
                int heart0 = bytes[28] & 0xFF;
                int heart1 = bytes[29] & 0xFF;
                int heart2 = bytes[30] & 0xFF;
                // Each frequency and pace is a big-endian 16-bit value. Bytes 0x01 and 0x90 give
                // 400.
                int fre0 = (bytes[31] << 8 & 0xFF00 | bytes[32] & 0xFF);
                int fre1 = (bytes[33] << 8 & 0xFF00 | bytes[34] & 0xFF);
                int fre2 = (bytes[35] << 8 & 0xFF00 | bytes[36] & 0xFF);
                int pace0 = (bytes[37] << 8 & 0xFF00 | bytes[38] & 0xFF);
                int pace1 = (bytes[39] << 8 & 0xFF00 | bytes[40] & 0xFF);
                int pace2 = (bytes[41] << 8 & 0xFF00 | bytes[42] & 0xFF);
                LogUtil.e(TAG, "sport type = " + sportType + " ; date = " + year + "-" + month + "-" + day + " " + hour + ":" + minute + ":" + second);
                gpsNumber = Utils.getInt(bytes, 43);
                // A fresh record replaces any summary still waiting for points.
                mSportDetailData = new SportDetailData();
                mSportDetailData.setMac((String) SPUtils.get(mContext, "mac", ""));
                mSportDetailData.setMid(DeviceIdUtil.getDeviceId(mContext));
                mSportDetailData.setDuration(sportDate);
                mSportDetailData.setPace(pace1);
                long sportTimestamp = simpleDateFormat.parse(year + "-" + month + "-" + day + " " + hour + ":" + minute + ":" + second).getTime() / 1000;
                mSportDetailData.setSportTimes(sportTimestamp);
                mSportDetailData.setAltitudeDetails("");
                // The three readings are stored in reverse packet order, third first. So heart
                // bytes 90, 110, 130 are stored as "130,110,90".
                mSportDetailData.setStepFrequencyDetails(fre2 + "," + fre1 + "," + fre0);
                mSportDetailData.setHeartDetails(heart2 + "," + heart1 + "," + heart0);
                mSportDetailData.setPaceDetails(pace2 + "," + pace1 + "," + pace0);
                mSportDetailData.setDeviceType(2);
                // Type 0 or lower maps to 0. Otherwise the device's 1-based type drops by one.
                mSportDetailData.setSportType(sportType <= 0 ? 0 : sportType - 1);
                mSportDetailData.setDistance(distance);
                // The device sends calories in thousandths. 12500 is stored as 12.5.
                mSportDetailData.setCalorie(calorie / 1000.0);
                // Speed in km/h, as the phone's own sports store it; 0 for a duration of 0.
                mSportDetailData.setSpeed(Utils.getSpeed(distance, sportDate));
                //暂时无法获得运动速度详情
                mSportDetailData.setSpeedDetails("");
                mSportDetailData.setStrideDetails("");
                mSportDetailData.setStepNumber(step);
                // With no GPS points announced, the record is saved right away and all track state
                // is cleared.
                if (gpsNumber <= 0) {//假如没有gps数据，直接保存本次运动数据
                    mSportDetailData.setSportTrajectoryDetails("");
                    mSportDetailData.setHasDetail(0);
                    gpsIndex = 0;
                    gpsNumber = 0;
                    isGpsSport = false;
                    addCompositeDisposable(Flowable.just(mSportDetailData)
                            .map(sportDetailData -> mModel.saveSportDetailToDao(sportDetailData))
                            .compose(RxUtil.rxSchedulerHelper())
                            .subscribe(sportDetailDataList -> {
                                if (sportDetailDataList != null && sportDetailDataList.size() > 0) {
                                    EventBus.getDefault().post(new MessageEvent("receive_response_sport_data", sportDetailDataList.get(0)));
                                }
                            }, throwable -> {

                            }));
                } else {
                    // From here on, 16-byte packets are read as this summary's points until
                    // gpsIndex reaches gpsNumber.
                    isGpsSport = true;
                }
            } catch (Exception e) {
                // A packet too short for the summary layout, or a date that will not parse, lands
                // here. It is only printed, and the method returns normally.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void dealRealStepData(byte[] bytes) {

        addCompositeDisposable(Flowable.just(bytes)
                .map(bytes1 -> {
                    // Steps are a 4-byte integer at offset 5. Calories and distance are floats at
                    // offsets 9 and 13, rounded to three decimals through Utils.decimalTo2.
                    int realRun = Utils.getInt(bytes1, 5);
                    LogUtil.e(TAG, "real run =" + realRun);
                    double calorie = Utils.decimalTo2(Utils.getFloat(bytes1, 9), 3);
                    LogUtil.e(TAG, "real calorie =" + calorie);
                    double distance = Utils.decimalTo2(Utils.getFloat(bytes1, 13), 3);
                    LogUtil.e(TAG, "real distance =" + distance);
                    // The current time is formatted and parsed back, so the timestamp is now in
                    // whole seconds. The same value goes into the "timestamp_mac" key.
                    long timestamp = DateUtils.string2Seconds(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
                    String mac = (String) SPUtils.get(mContext, "mac", "");
                    StepData stepData = new StepData();
                    stepData.setMid(DeviceIdUtil.getDeviceId(mContext));
                    stepData.setMacAddress(mac);
                    stepData.setTimestamp(timestamp);
                    stepData.setStepDetailTimestamp(timestamp + "_" + mac);
                    stepData.setTotalStep(realRun);
                    stepData.setTotalCalorie(calorie);
                    stepData.setTotalDistance(distance);
                    stepData.setStepDetails(new ArrayList<>());
                    stepData.setDeviceType(2);
                    return mModel.saveStepDataToDao(stepData);
                })
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(stepData -> {
                    EventBus.getDefault().post(new MessageEvent("receive_response_step_data", stepData));
                    LogUtil.e(getClass(),"real stepData = " + stepData.toString());
                }, throwable -> {

                }));
    }

    @Override
    public void dealRealHeartData(byte[] bytes) {
        addCompositeDisposable(Flowable.just(bytes)
                .map(new Function<byte[], HeartData>() {
                    @Override
                    public HeartData apply(byte[] bytes) {
                        SimpleDateFormat simpleDateFormatDay = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        SimpleDateFormat simpleDateFormatHour = new SimpleDateFormat("yyyy-MM-dd HH", Locale.getDefault());
                        SimpleDateFormat simpleDateFormatHourMinute = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
                        int heartRate = bytes[5] & 0xFF;
                        LogUtil.e(getClass(), "实时心率 ： " + heartRate);
                        String mac = null;
                        // A rate of 0 produces an empty HeartData that is not saved. The
                        // subscriber posts only when the timestamp is positive, which filters this
                        // case out.
                        if (heartRate <= 0) {
                            return new HeartData();
                        } else {
                            if (mRootView != null) {
                                // Readings of 160 or more also go to the view as type 0, as long
                                // as a view is attached.
                                if (heartRate >= 160) {
                                    mRootView.dealErrorDataNotification(0, heartRate);
                                }
                            }
                            // The current minute picks the slot start just as in the history
                            // parser. At 14:47 the slot becomes "… 14:40:00", while the reading
                            // itself is timed at 14:47:00.
                            int nowTimeMinute = Calendar.getInstance().get(Calendar.MINUTE);
                            int heartRateMinute = 0;
                            if (nowTimeMinute >= 10 && nowTimeMinute < 20) {
                                heartRateMinute = 10;
                            } else if (nowTimeMinute >= 20 && nowTimeMinute < 30) {
                                heartRateMinute = 20;
                            } else if (nowTimeMinute >= 30 && nowTimeMinute < 40) {
                                heartRateMinute = 30;
                            } else if (nowTimeMinute >= 40 && nowTimeMinute < 50) {
                                heartRateMinute = 40;
                            } else if (nowTimeMinute >= 50) {
                                heartRateMinute = 50;
                            }
                            String currentDate = simpleDateFormatDay.format(new Date());
                            String currentTime = simpleDateFormatHour .format(new Date()) + ":" + String.format(Locale.getDefault(), "%02d", heartRateMinute) + ":00";
                            // The day key comes from today's date string alone. The detail key
                            // uses the same value, so live and history readings for a day can
                            // share a key.
                            long currentDateTimestamp = DateUtils.string2Seconds(simpleDateFormatDay.format(new Date()));
                            long currentTimeTimestamp = DateUtils.string2SecondsTimes(currentTime);
                            long currentTimeMinuteTimestamp = DateUtils.string2SecondsTimes(simpleDateFormatHourMinute.format(new Date()) + ":00");
                            mac = (String) SPUtils.get(mContext, "mac", "");
                            HeartData heartData = new HeartData();
                            HeartDetail heartDetail = new HeartDetail();
                            heartDetail.setHeart(heartRate);
                            heartDetail.setTimeStamp(currentTimeMinuteTimestamp);
                            List<HeartDetail> heartDetails = new ArrayList<>();
                            heartDetails.add(heartDetail);
                            List<HeartDetailData> heartDetailDataList = new ArrayList<>();
                            HeartDetailData heartDetailData = new HeartDetailData();
                            heartDetailData.setTimestamp(currentTimeTimestamp);
                            heartDetailData.setAvgHeart(heartRate);
                            heartDetailData.setMaxHeart(heartRate);
                            heartDetailData.setMinHeart(heartRate);
                            heartDetailData.setHeart(heartRate);
                            heartDetailData.setTimes(currentTime);
                            heartDetailData.setHeartDetails(new Gson().toJson(heartDetails));
                            heartDetailData.setDetailTimestamp(currentDateTimestamp + "_" + mac);
                            heartDetailDataList.add(heartDetailData);
                            heartData.setMid(DeviceIdUtil.getDeviceId(mContext));
                            heartData.setMacAddress(mac);
                            heartData.setTimestamp(currentDateTimestamp);
                            heartData.setDetailTimestamp(currentDateTimestamp + "_" + mac);
                            heartData.setMaxHeart(heartRate);
                            heartData.setAvgHeart(heartRate);
                            heartData.setMinHeart(heartRate);
                            heartData.setHeartRate(heartRate);
                            heartData.setDate(currentDate);
                            heartData.setHeartDetails(heartDetailDataList);
                            return mModel.saveHeartDataToDao(heartData);
                        }
                    }
                })
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(heartData -> {
                    // Only records with a positive timestamp, that is, saved live readings, are
                    // posted.
                    if (heartData.getTimestamp() > 0) {
                        EventBus.getDefault().post(new MessageEvent("receive_response_heart_data", heartData));
                        LogUtil.d(getClass(),"real heartData = " + heartData.toString());
                    }
                }, throwable -> {

                }));

    }

    @Override
    public void dealRealBloodData(byte[] bytes) {
        addCompositeDisposable(Flowable.just(bytes)
                .map(bytes1 -> {
                    // Systolic is byte 5 and diastolic is byte 6, both unsigned.
                    int sbp = bytes1[5] & 0xFF;
                    int dbp = bytes1[6] & 0xFF;
                    LogUtil.e(TAG, "实时收缩压 = " + sbp + " ; 实时舒张压 = " + dbp);
                    if (mRootView != null) {
                        // Systolic values of 140 or more go to the view as type 1 when a view is
                        // attached.
                        if (sbp >= 140) {
                            mRootView.dealErrorDataNotification(1, sbp);
                        }
                    }
                    // The record key comes from DateUtils.getCurrentDate, while the detail is
                    // stamped with the current time in seconds.
                    long timestamp = DateUtils.string2Seconds(DateUtils.getCurrentDate(new Date()));
                    long detailTimestamp = System.currentTimeMillis() / 1000;
                    String mac = (String) SPUtils.get(mContext, "mac", "");
                    List<BloodDetailData> bloodDetailDataList = new ArrayList<>();
                    BloodDetailData bloodDetailData = new BloodDetailData();
                    bloodDetailData.setBloodDetailTimestamp(timestamp + "_" + mac);
                    bloodDetailData.setDBP(dbp);
                    bloodDetailData.setSBP(sbp);
                    bloodDetailData.setTimestamp(detailTimestamp);
                    bloodDetailDataList.add(bloodDetailData);
                    BloodData bloodData = new BloodData();
                    bloodData.setMid(DeviceIdUtil.getDeviceId(mContext));
                    bloodData.setMacAddress(mac);
                    bloodData.setAvgDBP(dbp);
                    bloodData.setMaxDBP(dbp);
                    bloodData.setMinDBP(dbp);
                    bloodData.setCurrentDBP(dbp);

                    bloodData.setAvgSBP(sbp);
                    bloodData.setMaxSBP(sbp);
                    bloodData.setMinSBP(sbp);
                    bloodData.setCurrentSBP(sbp);

                    bloodData.setTimestamp(timestamp);
                    bloodData.setBloodDetailTimestamp(timestamp + "_" + mac);
                    bloodData.setBloodDetails(bloodDetailDataList);
                    return mModel.saveBloodDataToDao(bloodData);
                })
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(bloodData -> {
                    EventBus.getDefault().post(new MessageEvent("receive_response_blood_data", bloodData));
                    LogUtil.e(getClass(),"real bloodData = " + bloodData.toString());
                }, throwable -> {

                }));
    }

    @Override
    public void dealRealOxygenData(byte[] bytes) {
        addCompositeDisposable(Flowable.just(bytes)
                .map(new Function<byte[], OxygenData>() {
                    @Override
                    public OxygenData apply(byte[] bytes) {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        int oxygen = bytes[5] & 0xFF;
                        LogUtil.e(getClass(), "实时血氧 ： " + oxygen);
                        long timestamp = DateUtils.string2Seconds(simpleDateFormat.format(new Date()));
                        long detailTimestamp = System.currentTimeMillis() / 1000;
                        String mac = (String) SPUtils.get(mContext, "mac", "");
                        List<OxygenDetailData> oxygenDetailDataList = new ArrayList<>();
                        OxygenDetailData oxygenDetailData = new OxygenDetailData();
                        oxygenDetailData.setOxygenDetailTimestamp(timestamp + "_" + mac);
                        oxygenDetailData.setOxygen(oxygen);
                        oxygenDetailData.setTimestamp(detailTimestamp);
                        oxygenDetailDataList.add(oxygenDetailData);
                        OxygenData oxygenData = new OxygenData();
                        oxygenData.setMid(DeviceIdUtil.getDeviceId(mContext));
                        oxygenData.setMacAddress(mac);
                        oxygenData.setMaxOxygen(oxygen);
                        oxygenData.setMinOxygen(oxygen);
                        oxygenData.setOxygen(oxygen);
                        oxygenData.setAvgOxygen(oxygen);
                        oxygenData.setTimestamp(timestamp);
                        oxygenData.setOxygenDetailTimestamp(timestamp + "_" + mac);
                        oxygenData.setOxygenDetailDataList(oxygenDetailDataList);
                        return mModel.saveOxygenDataToDao(oxygenData);
                    }
                })
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(oxygenData -> {
                    EventBus.getDefault().post(new MessageEvent("receive_response_oxygen_data", oxygenData));
                    LogUtil.e(getClass(),"real oxygenData = " + oxygenData.toString());
                }, throwable -> {

                }));
    }

    @Override
    public void dealFlashStartResponse(byte[] bytes) {
        int deviceType = bytes[5] & 0xFF;
        int flashVersion = Utils.getInt(bytes, 6);
        int flashStatus = bytes[10] & 0xFF;
        FlashDeviceResponse flashDeviceResponse = new FlashDeviceResponse();
        flashDeviceResponse.setFlashType(deviceType);
        flashDeviceResponse.setFlashVersion(flashVersion);
        flashDeviceResponse.setFlashStatus(flashStatus);
        EventBus.getDefault().post(new MessageEvent("receive_flash_start_response", flashDeviceResponse));
    }

    @Override
    public void dealFlashDataResponse(byte[] bytes) {
        // Packet counters are little-endian, low byte first. Bytes 0x10 and 0x00 give 16. This
        // differs from the big-endian lengths used elsewhere in this class.
        int sumPacket = (bytes[6] << 8 & 0xFF00) | (bytes[5] & 0xFF);
        int packet = (bytes[8] << 8 & 0xFF00) | (bytes[7] & 0xFF);
        int flashStatus = bytes[9] & 0xFF;
        // Only status 0 or 2 produces an event. Any other status is dropped without notice.
        if (flashStatus == 0 || flashStatus == 2) {
            FlashDeviceResponse flashDeviceResponse = new FlashDeviceResponse();
            flashDeviceResponse.setSumPacket(sumPacket);
            flashDeviceResponse.setPacket(packet);
            flashDeviceResponse.setFlashStatus(flashStatus);
            EventBus.getDefault().post(new MessageEvent("receive_flash_data_response", flashDeviceResponse));
        }
    }

    @Override
    public void dealFlashVersionResponse(byte[] bytes) {
        LogUtil.e(TAG,"dealFlashVersionResponse = " + HexUtil.encodeHexStr(bytes));
        int deviceType = bytes[5] & 0xFF;
        int flashVersion = Utils.getInt(bytes, 6);
        FlashDeviceResponse flashDeviceResponse = new FlashDeviceResponse();
        flashDeviceResponse.setFlashType(deviceType);
        flashDeviceResponse.setFlashVersion(flashVersion);
        EventBus.getDefault().post(new MessageEvent("receive_flash_version_response", flashDeviceResponse));
    }

    @Override
    public void dealDialDataResponse(byte[] bytes) {
        LogUtil.e(TAG,"dealDialDataResponse = " + HexUtil.encodeHexStr(bytes));
        byte response = bytes[5];
        int operationType = bytes[6] & 0xFF;
        switch (operationType) {
            case 0:
                byte operation = bytes[7];
                byte result = bytes[8];
                byte customDial = bytes[9];
                break;
            case 1:
                // Type 1 gives the number of custom dials the device supports, the number of
                // preset dials and how many are in use.
                int deviceDial = bytes[7] & 0xFF;
                int systemDial = bytes[8] & 0xFF;
                int currentDial = bytes[9] & 0xFF;
                List<Integer> mSystemDialList = new ArrayList<>(systemDial);
                if (systemDial > 0) {
                    for (int i = 1; i <= systemDial; i++) {
                        if (systemDial * i <= bytes.length - 10) {
                            // Preset dial ids are 4-byte integers packed from offset 10, with the
                            // i-th one at 10 + 4(i − 1).
                            int dialFormat = Utils.getInt(bytes, 10 + (i - 1) * 4);
                            mSystemDialList.add(dialFormat);
                        }
                    }
                }
                LogUtil.e(TAG, "支持自定义表盘总数 = " + deviceDial + " ; 系统预置表盘数 = " + systemDial + " ; 当前已使用数量 = " + currentDial + " ; mSystemDialList = " + mSystemDialList.toString());
                break;
            default:
                break;
        }
    }

    @Override
    public void dealRealTempData(byte[] bytes) {
        addCompositeDisposable(Flowable.just(bytes)
                .map(bytes1 -> {
                    double surface_temperature_float = Utils.decimalTo2(Utils.getFloat(bytes1, 5), 2);
                    double body_temperature_float = Utils.decimalTo2(Utils.getFloat(bytes1, 9), 2);
                    LogUtil.i(TAG, "实时体表温度 = " + surface_temperature_float + " ; 实时体温 = " + body_temperature_float);
                    if (mRootView != null) {
                        // A body temperature of 38.0 or more goes to the view as type 3 when a
                        // view is attached.
                        if (body_temperature_float >= 38.0) {
                            mRootView.dealErrorDataNotification(3, body_temperature_float);
                        }
                    }
                    // Body readings below 28 are neither saved nor posted. Only the fever check
                    // above still runs for them.
                    if (body_temperature_float >= 28) {
                        String currentDateTime = DateUtils.getCurrentDate(new Date());
                        String currentTime = DateUtils.getCurrentTime(new Date());
                        long currentDateTimestamp = DateUtils.string2Seconds(currentDateTime);
                        long currentTimestamp = DateUtils.string2SecondsTimes(currentTime);
                        String mac = (String) SPUtils.get(mContext, "mac", "");
                        List<TemperatureDetailData> temperatureDetailDataList = new ArrayList<>();
                        TemperatureDetailData temperatureDetailData = new TemperatureDetailData();
                        temperatureDetailData.setTemperatureDataDetailTimestamp(currentDateTimestamp + "_" + mac);
                        temperatureDetailData.setDateTimes(currentTime);
                        temperatureDetailData.setTimestamp(currentTimestamp);
                        temperatureDetailData.setTemperature(body_temperature_float);
                        temperatureDetailData.setSurfaceTemperature(surface_temperature_float);
                        temperatureDetailDataList.add(temperatureDetailData);
                        TemperatureData temperatureData = new TemperatureData();
                        temperatureData.setMid(DeviceIdUtil.getDeviceId(mContext));
                        temperatureData.setMacAddress(mac);
                        temperatureData.setTimestamp(currentDateTimestamp);
                        temperatureData.setDateTimes(currentDateTime);
                        temperatureData.setMaxSurfaceTemperature(surface_temperature_float);
                        temperatureData.setMinSurfaceTemperature(surface_temperature_float);
                        temperatureData.setSurfaceTemperature(surface_temperature_float);
                        temperatureData.setMaxTemperature(body_temperature_float);
                        temperatureData.setMinTemperature(body_temperature_float);
                        temperatureData.setTemperature(body_temperature_float);
                        temperatureData.setTemperatureDataDetailTimestamp(currentDateTimestamp + "_" + mac);
                        temperatureData.setTemperatureDetails(temperatureDetailDataList);
                        // Unlike the other live readings, the save and the event post happen
                        // inside map, before RxUtil.rxSchedulerHelper applies. The chain emits
                        // only true, and the subscriber ignores it.
                        TemperatureData temperature = mModel.saveTemperatureDataToDao(temperatureData);
                        EventBus.getDefault().post(new MessageEvent("receive_response_temperature_data", temperature));
                        LogUtil.d(TAG, "real temperatureData = " + temperatureData.toString());
                    }
                    return true;
                })
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(aBoolean -> {

                }, throwable -> {

                }));
    }


    private void saveSleepData(){
        byte deepNumber = (byte) 0;
        byte shallowNumber = (byte) 0;
        byte wakeNumber = (byte) 0;
        long currentZeroTimestamp = DateUtils.string2Seconds(DateUtils.getCurrentDate(new Date()), "yyyy-MM-dd");
        SleepData sleepData = new SleepData();
        sleepData.setMid(DeviceIdUtil.getDeviceId(mContext));
        sleepData.setMacAddress("00:E0:12:34:56:78");
        sleepData.setAwakeCount(deepNumber + shallowNumber + wakeNumber);
        sleepData.setFallSleepTime("2021-10-28 22:10");
        sleepData.setAwakeTime("2021-10-29 06:00");
        sleepData.setTimestamp(currentZeroTimestamp);
        sleepData.setSleepDetailTimestamp(currentZeroTimestamp + "_" + "00:E0:12:34:56:78");
        sleepData.setDeepSleepDuration(9000);
        sleepData.setLightSleepDuration(10800);
        sleepData.setAwakeDuration(8400);
        sleepData.setTotalSleepDuration(28200);

        List<SleepDetailData> sleepDetails = new ArrayList<>();
        SleepDetailData sleepDetailData1;
        long sleepDetailBeginTimestamp1 = DateUtils.string2SecondsTimes("2021-10-28 22:40:00");
        long sleepDetailEndTimestamp1 = DateUtils.string2SecondsTimes("2021-10-28 23:00:00");
        sleepDetailData1 = new SleepDetailData();
        sleepDetailData1.setBeginTime(sleepDetailBeginTimestamp1);
        sleepDetailData1.setEndTime(sleepDetailEndTimestamp1);
        sleepDetailData1.setSleepBeginMode(2);
        sleepDetailData1.setSleepDuration(1200L);
        sleepDetailData1.setSleepDetailTimestamp(currentZeroTimestamp + "_" + "00:E0:12:34:56:78");
        sleepDetails.add(sleepDetailData1);

        long sleepDetailBeginTimestamp2 = DateUtils.string2SecondsTimes("2021-10-28 23:00:00");
        long sleepDetailEndTimestamp2 = DateUtils.string2SecondsTimes("2021-10-29 00:10:00");
        SleepDetailData sleepDetailData2 = new SleepDetailData();
        sleepDetailData2.setBeginTime(sleepDetailBeginTimestamp2);
        sleepDetailData2.setEndTime(sleepDetailEndTimestamp2);
        sleepDetailData2.setSleepBeginMode(0);
        sleepDetailData2.setSleepDuration(4200L);
        sleepDetailData2.setSleepDetailTimestamp(currentZeroTimestamp + "_" + "00:E0:12:34:56:78");
        sleepDetails.add(sleepDetailData2);

        long sleepDetailBeginTimestamp3 = DateUtils.string2SecondsTimes("2021-10-29 00:10:00");
        long sleepDetailEndTimestamp3 = DateUtils.string2SecondsTimes("2021-10-29 02:10:00");
        SleepDetailData sleepDetailData3 = new SleepDetailData();
        sleepDetailData3.setBeginTime(sleepDetailBeginTimestamp3);
        sleepDetailData3.setEndTime(sleepDetailEndTimestamp3);
        sleepDetailData3.setSleepBeginMode(2);
        sleepDetailData3.setSleepDuration(7200L);
        sleepDetailData3.setSleepDetailTimestamp(currentZeroTimestamp + "_" + "00:E0:12:34:56:78");
        sleepDetails.add(sleepDetailData3);

        long sleepDetailBeginTimestamp4 = DateUtils.string2SecondsTimes("2021-10-29 02:10:00");
        long sleepDetailEndTimestamp4 = DateUtils.string2SecondsTimes("2021-10-29 02:50:00");
        SleepDetailData sleepDetailData4 = new SleepDetailData();
        sleepDetailData4.setBeginTime(sleepDetailBeginTimestamp4);
        sleepDetailData4.setEndTime(sleepDetailEndTimestamp4);
        sleepDetailData4.setSleepBeginMode(0);
        sleepDetailData4.setSleepDuration(2400L);
        sleepDetailData4.setSleepDetailTimestamp(currentZeroTimestamp + "_" + "00:E0:12:34:56:78");
        sleepDetails.add(sleepDetailData4);

        long sleepDetailBeginTimestamp5 = DateUtils.string2SecondsTimes("2021-10-29 02:50:00");
        long sleepDetailEndTimestamp5 = DateUtils.string2SecondsTimes("2021-10-29 03:20:00");
        SleepDetailData sleepDetailData5 = new SleepDetailData();
        sleepDetailData5.setBeginTime(sleepDetailBeginTimestamp5);
        sleepDetailData5.setEndTime(sleepDetailEndTimestamp5);
        sleepDetailData5.setSleepBeginMode(1);
        sleepDetailData5.setSleepDuration(1800L);
        sleepDetailData5.setSleepDetailTimestamp(currentZeroTimestamp + "_" + "00:E0:12:34:56:78");
        sleepDetails.add(sleepDetailData5);

        long sleepDetailBeginTimestamp6 = DateUtils.string2SecondsTimes("2021-10-29 03:20:00");
        long sleepDetailEndTimestamp6 = DateUtils.string2SecondsTimes("2021-10-29 03:30:00");
        SleepDetailData sleepDetailData6 = new SleepDetailData();
        sleepDetailData6.setBeginTime(sleepDetailBeginTimestamp6);
        sleepDetailData6.setEndTime(sleepDetailEndTimestamp6);
        sleepDetailData6.setSleepBeginMode(2);
        sleepDetailData6.setSleepDuration(600L);
        sleepDetailData6.setSleepDetailTimestamp(currentZeroTimestamp + "_" + "00:E0:12:34:56:78");
        sleepDetails.add(sleepDetailData6);

        long sleepDetailBeginTimestamp7 = DateUtils.string2SecondsTimes("2021-10-29 03:30:00");
        long sleepDetailEndTimestamp7 = DateUtils.string2SecondsTimes("2021-10-29 05:30:00");
        SleepDetailData sleepDetailData7 = new SleepDetailData();
        sleepDetailData7.setBeginTime(sleepDetailBeginTimestamp7);
        sleepDetailData7.setEndTime(sleepDetailEndTimestamp7);
        sleepDetailData7.setSleepBeginMode(1);
        sleepDetailData7.setSleepDuration(7200L);
        sleepDetailData7.setSleepDetailTimestamp(currentZeroTimestamp + "_" + "00:E0:12:34:56:78");
        sleepDetails.add(sleepDetailData7);

        long sleepDetailBeginTimestamp8 = DateUtils.string2SecondsTimes("2021-10-29 05:30:00");
        long sleepDetailEndTimestamp8 = DateUtils.string2SecondsTimes("2021-10-29 06:00:00");
        SleepDetailData sleepDetailData8 = new SleepDetailData();
        sleepDetailData8.setBeginTime(sleepDetailBeginTimestamp8);
        sleepDetailData8.setEndTime(sleepDetailEndTimestamp8);
        sleepDetailData8.setSleepBeginMode(0);
        sleepDetailData8.setSleepDuration(1800L);
        sleepDetailData8.setSleepDetailTimestamp(currentZeroTimestamp + "_" + "00:E0:12:34:56:78");
        sleepDetails.add(sleepDetailData8);
        sleepData.setSleepDetails(sleepDetails);
        mModel.saveSleepDataToDao(sleepData);
    }

}
