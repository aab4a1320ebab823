/*
 * Names the preference keys used across the app and wraps Android SharedPreferences with put, get,
 * getAll, remove and clear helpers. Each helper has two forms, one working on the file named by
 * FILL_NAME and one on a file named by the caller, both opened in private mode. put and get pick
 * the typed editor call or getter from the runtime class of the value or default, so a key must be
 * read with a default of the same type it was written with. Writes, removals and clears go through
 * apply, so they update the in-memory values at once and reach disk in the background.
 */
package com.galteLix.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class SPUtils {

    /**
     * Not final: assigning it redirects every helper without a file-name argument to another
     * preferences file; it starts as "user".
     */
    public static String FILL_NAME = "user";
    /**
     * The string values, not the constant names, are the stored keys; changing a string leaves
     * values saved under the old one unread. Several differ from their names, e.g. SEX is
     * "sex_new", IS_FIRMWARING is "IS_FIRMWARE" and SPORT_SAVE_TEMPORARILY is
     * "sport_save_temporarity".
     */
    public static final String INIT_PRIVACY_POLICY = "init_privacy_policy";
    public static final String USER_NAME = "username";
    public static final String USER_ICON = "userIcon";
    public static final String MID = "mid";
    public static final String DFU_MODE = "dfu_mode";
    public static final String CLIENT_KEY = "client_key";
    public static final String NO_SWITCH = "NO_SWITCH"; // 免扰模式开关
    public static final String MAC = "mac";  // 蓝牙 mac
    public static final String DEVICE_NAME = "deviceName"; // 设备名称
    public static final String SPORT_SAVE_TEMPORARILY = "sport_save_temporarity"; // 缓存运动数据
    public static final String LONGITUDE = "lng"; // 经度
    public static final String LATITUDE = "lat"; // 纬度
    public static final String CITY = "city"; // 城市
    public static final String BATTERY =  "battery"; // 电量
    public static final String TIME_SYSTEM = "time_system"; //手表模式12/24
    public static final String DATA_PROMPT = "data_prompt"; // 数据上传提示信息
    public static final String CALORIE_GOAL = "calorie_goal";
    public static final String STEP_GOAL = "step_goal";
    public static final String DISTANCE_GOAL = "distance_goal";
    public static final String NOTIFICATION_OPEN_APP = "notification_open_app";
    public static final String BIND_DEVICE = "bind_device";
    public static final String BIND_DEVICE_SUCCESS_ADDRESS = "bind_device_success_address";
    public static final String BIND_DEVICE_ADDRESS = "bind_device_address";
    public static final String BLOOD_GROUP = "blood_group"; // 血型
    //手表相关信息
    public static final String BIRTH = "birth"; // 出生年月
    public static final String HEIGHT = "height"; // 身高
    public static final String WEIGHT = "weight"; // 体重
    public static final String SEX = "sex_new"; // 性别
    // firmware
    public static final String FIRMWARE_INFO = "FIRMWARE_INFO"; // 新本地版本信息
    public static final String FIRMWARE_INFO_SERVICE = "FIRMWARE_INFO_SERVICE"; // 最新的版本信息
    public static final String FIRMWARE_TYPE = "FIRMWARE_TYPE"; // 固件升级类型(ota dfu)
    /**
     * FIRMWARE_CODE and FIRMWARE_SEQUENCE share a comment but are separate keys, so a value put
     * under one is not read through the other.
     */
    public static final String FIRMWARE_CODE = "FIRMWARE_CODE"; // 升级序列号
    public static final String FIRMWARE_VERSION = "FIRMWARE_VERSION"; // 版本号
    public static final String FIRMWARE_SEQUENCE = "FIRMWARE_SEQUENCE"; // 升级序列号
    public static final String FIRMWARE_DEVICE_ADDRESS = "FIRMWARE_device_address"; // 要升级的设备地址
    public static final String IS_FIRMWARING = "IS_FIRMWARE"; // 是否正在升级


    // toolbox
    public static final String ALARM_MODE = "ALARM_MODE"; // 智能闹钟
    public static final String RAISE_BRIGHT = "RAISE_BRIGHT"; // 抬腕亮屏
    public static final String DRINK_FREQUENCY = "DRINK_FREQUENCY"; // 喝水提醒 - 提醒间隔
    /**
     * The _MIN keys are distinct from DRINK_STOP_TIME and DRINK_START_TIME below, so both pairs
     * can hold values at the same time; the HEART and NO groups follow the same pattern.
     */
    public static final String DRINK_STOP_TIME_MIN = "DRINK_STOP_TIME_MIN"; // 喝水提醒 - 结束
    public static final String DRINK_START_TIME_MIN ="DRINK_START_TIME_MIN"; // 喝水提醒 - 开始
    public static final String DRINK_STOP_TIME = "DRINK_STOP_TIME"; // 喝水提醒 - 结束
    public static final String DRINK_START_TIME ="DRINK_START_TIME"; // 喝水提醒 - 开始
    public static final String DRINK_REPEAT_WEEK = "DRINK_REPEAT_WEEK"; // 喝水提醒 - 重复的天
    public static final String DRINK_SWITCH = "DRINK_SWITCH"; //喝水提醒 - 开关


    public static final  String SIT_FREQUENCY = "SIT_FREQUENCY";//久坐提醒 - 提醒间隔
    public static final String SIT_STOP_TIME = "SIT_STOP_TIME"; //久坐提醒 - 结束
    public static final String SIT_START_TIME ="SIT_START_TIME"; //久坐提醒 - 开始
    public static final String SIT_REPEAT_WEEK = "SIT_REPEAT_WEEK"; // 久坐提醒 - 重复的天
    public static final String SIT_SWITCH = "SIT_SWITCH"; //久坐提醒 - 开关
    public static final String SIT_STEP = "SIT_STEP";//久坐提醒 - 步数
    public static final String SIT_TIME = "SIT_TIME";//久坐提醒 - 时间


    public static final String HEART_FREQUENCY = "HEART_FREQUENCY"; // 心率间隔
    public static final String HEART_STOP_TIME_MIN = "HEART_STOP_TIME_MIN"; //心率 - 结束
    public static final String HEART_START_TIME_MIN = "HEART_START_TIME_MIN"; //心率 - 开始
    public static final String HEART_STOP_TIME = "HEART_STOP_TIME"; //心率 - 结束
    public static final String HEART_START_TIME = "HEART_START_TIME"; //心率 - 开始
    public static final String HEART_REPEAT_WEEK = "HEART_REPEAT_WEEK";// 心率 - 重复的天
    public static final String HEART_SWITCH = "HEART_SWITCH"; //心率 - 开关

    public static final String NO_STOP_TIME_MIN = "NO_STOP_TIME_MIN"; //免扰模式 - 结束
    public static final String NO_START_TIME_MIN = "NO_START_TIME_MIN"; //免扰模式 - 开始
    public static final String NO_STOP_TIME = "NO_STOP_TIME"; //免扰模式 - 结束
    public static final String NO_START_TIME = "NO_START_TIME"; //免扰模式 - 开始

    public static final String FANWAN_BRIGHT = "FANWAN_BRIGHT"; //翻腕亮屏
    public static final String PROTOCOL_CODE = "PROTOCOL_CODE"; // 蓝牙协议版本号

    // notifications
    public static final String TB_WHATS_NOTIFY = "tb_whats_notify";
    public static final String TB_MESSENGER_NOTIFY = "tb_messenger_notify"; // facebook messenger
    public static final String TB_FACEBOOK_NOTIFY = "tb_facebook_notify";
    public static final String TB_QQ_NOTIFY = "tb_qq_notify";
    public static final String TB_CALL_NOTIFY = "tb_call_notify";
    public static final String TB_SMS_NOTIFY = "tb_sms_notify";
    public static final String TB_NOTIFICATION_USE = "tb_notification_use"; // used call message
    public static final String TB_TWITTER_NOTIFY = "tb_twitter_notify";
    public static final String TB_SKYPE_NOTIFY = "tb_skype_notify";
    public static final String TB_VIBER_NOTIFY = "tb_viber_notify";
    public static final String TB_CAMERA_NOTIFY = "tb_camera_notify";
    public static final String TB_INSTAGRAM_NOTIFY = "tb_instagram_notify";
    public static final String TB_LINKIN_NOTIFY = "tb_linkin_notify";
    public static final String TB_FLICKR_NOTIFY = "tb_flickr_notify";
    public static final String TB_LINE_NOTIFY = "tb_line_notify";
    public static final String TB_WECHAT_NOTIFY ="tb_weChat_notify";
    public static final String TB_OTHER_NOTIFY = "tb_other_notify"; // other application message
    public static final String TB_BACKGROUND_NOTIFY = "tb_background_notify";


    public static final String PERMISSION_MANAGER = "permission_manager"; // 权限管理
    public static final String SCORE_OR_FEEDBACK_TYPE = "score_or_feedback_type";  // 应用评分 反馈
    public static final String SCORE_OR_FEEDBACK_NUM = "score_or_feedback_num";  // 应用评分 反馈

    // gesture
    public static final String TB_GESTURE_HAND = "TB_GESTURE_HAND"; // 手势亮屏

    /**
     * 单独保存 key - value
     */
    public static void put(Context context, String key, Object object) {
        // FILL_NAME is read on each call, so a reassigned FILL_NAME takes effect here immediately.
        SharedPreferences sp = context.getSharedPreferences(FILL_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // The branch follows the runtime class: put(ctx, STEP_GOAL, 8000) autoboxes to Integer and
        // uses putInt, while 8000L uses putLong. A Double, any other type or null matches no
        // branch, so nothing is written, yet apply still runs.
        if (object instanceof String) {
            edit.putString(key, (String) object);
        } else if (object instanceof Integer) {
            edit.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            edit.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            edit.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            edit.putLong(key, (Long) object);
        }
        // apply updates the in-memory preferences at once and writes to disk asynchronously,
        // reporting no failure to the caller.
        edit.apply();
    }

    /**
     * 单独保存 key - value 到指定文件
     */
    public static void put(Context context, String fillName, String key, Object object) {
        // Same type dispatch as the three-argument put, but on the caller-named file; each file
        // has its own set of keys.
        SharedPreferences sp = context.getSharedPreferences(fillName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        if (object instanceof String) {
            edit.putString(key, (String) object);
        } else if (object instanceof Integer) {
            edit.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            edit.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            edit.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            edit.putLong(key, (Long) object);
        }
        edit.apply();
    }

    /**
     * 获取保存的 key - value
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILL_NAME, Context.MODE_PRIVATE);
        // The default's class chooses the getter; if the stored value has another type, e.g. saved
        // as Integer and read with default 0L, the getter throws ClassCastException.
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // Reached when the default is null or an unsupported type, so "" is returned even if the
        // key holds a value. Callers cast the result, e.g. (Integer) get(ctx, STEP_GOAL, 0) gives
        // the stored int, or 0 when the key is absent.
        return "";
    }

    /**
     * Same lookup and the same "" fallback as the three-argument get, against the caller-named
     * file.
     */
    public static Object get(Context context, String fillName, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(fillName, Context.MODE_PRIVATE);
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        return "";
    }

    /**
     * Each value in the map keeps the type it was put with, e.g. an Integer for STEP_GOAL if it
     * was saved as an int.
     */
    public static Map<String,?> getAll(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILL_NAME, Context.MODE_PRIVATE);
        Map<String, ?> all = sp.getAll();
        return all;
    }

    /**
     * A file name that holds no entries yields an empty map.
     */
    public static Map<String,?> getAll(Context context, String fillName) {
        SharedPreferences sp =context.getSharedPreferences(fillName, Context.MODE_PRIVATE);
        Map<String, ?> all = sp.getAll();
        return all;
    }

    /**
     * Removing a key that is absent leaves the file's contents unchanged.
     */
    public static void remove(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILL_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.remove(key);
        edit.apply();
    }

    public static void remove(Context context, String fillName, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(fillName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.remove(key);
        edit.apply();
    }

    /**
     * Drops every key in the default file, including any not named by the constants here.
     */
    public static void clear(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILL_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.clear();
        edit.apply();
    }

    /**
     * Same as clear(Context) but on the caller-named file; the default file is not touched.
     */
    public static void clear(Context context, String fillName) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(fillName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.clear();
        edit.apply();
    }

}
