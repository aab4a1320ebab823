/*
 * Holds the string values used to label broadcasts about band connection, health data, reminders,
 * camera, sport, location, firmware, pairing and notifications. Senders and receivers match on the
 * string value, not on the constant name. Because of this, two constants with the same value could
 * not be told apart by a receiver, and changing a value breaks any receiver that still uses the
 * old string.
 */
package com.galteLix.app.common;

public class BroadcastConstant {

	/*=============================bluetooth===================================*/
	//Bluetooth Connect Status
	public static final String CONNECTING = "connecting";
	/**
	 * The connection-state strings here are short camelCase words, unlike the snake_case form used
	 * in most of this class.
	 */
	public static final String CONNECTED = "connected";
	public static final String CONNECT_FAIL = "connectFail";
	//Bluetooth Health Data
	public static final String RECEIVE_HEART_DATA = "receive_heart_data";
	/**
	 * These three names differ from the RECEIVE_*_DATA_SUCCESS and RECEIVE_RESPONSE_*_DATA
	 * constants below only by their string values, so each group must keep a distinct value.
	 */
	public static final String RECEIVE_SLEEP_DATA = "receive_sleep_data";
	public static final String RECEIVE_STEP_DATA = "receive_step_data";
	//Receive Battery
	public static final String RECEIVE_BATTERY = "receive_battery";
	//Syn Mtk Data
	public static final String SYN_MTK_DATA = "syn_mtk_data";
	//Remind Mode
	public static final String RECEIVE_CHANGE_STEP_GOAL = "receive_change_step_goal";
	/**
	 * Each reminder or user setting has its own action string, so a receiver can react to a single
	 * setting change.
	 */
	public static final String RECEIVE_CHANGE_DISTURB_MODE = "receive_change_disturb_mode";
	public static final String RECEIVE_CHANGE_WATER = "receive_change_water";
	public static final String RECEIVE_CHANGE_SIT_SEDENTARY = "receive_change_sit_sedentary";
	public static final String RECEIVE_CHANGE_RAISE_HAND = "receive_change_raise_hand";
	public static final String RECEIVE_CHANGE_ALARM_CLOCK = "receive_change_alarm_clock";
	public static final String RECEIVE_CHANGE_HEART_DETECTION = "receive_change_heart_detection";
	public static final String RECEIVE_CHANGE_USER_NAME = "receive_change_user_name";
	public static final String RECEIVE_CHANGE_USER_INFO = "receive_change_user_info";
	public static final String RECEIVE_CHANGE_USER_ICON = "receive_change_user_icon";
	public static final String RECEIVE_CHANGE_TIME_SYSTEM = "receive_change_time_system";
	public static final String RECEIVE_CHANGE_REMINDER_MODE = "receive_change_reminder_mode";
	/**
	 * This value is separate from SYN_MTK_DATA and from the reminder group, even though it sits
	 * among them.
	 */
	public static final String AUTO_SYN_BLE_DATA = "auto_syn_ble_data";
	//Receiver camera
	public static final String OPEN_CAMERA = "open_camera";
	public static final String EXIT_CAMERA = "exit_camera";
	/**
	 * These two values mix an underscore with camelCase, and a receiver must match them exactly as
	 * written.
	 */
	public static final String CLOSE_ONE_PIXEL = "close_onePixel";
	public static final String OPEN_ONE_PIXEL = "open_onePixel";
	/**
	 * Its value uses camelCase after the underscore.
	 */
	public static final String RECEIVE_MODEL_BEAN = "receive_modelBean";
	//Receive DeviceVersion
	public static final String RECEIVE_DEVICE_VERSION = "receive_device_version";
	//Bluetooth error
	public static final String RESPONSE_CONNECT_FAIL = "response_connect_fail";
	/**
	 * These names are paired with the CONNECTED and CONNECT_FAIL constants above, but their values
	 * are separate strings, so a receiver needs to register for each one it wants.
	 */
	public static final String RESPONSE_CONNECT_SUCCESS = "response_connect_success";
	public static final String RESPONSE_OPEN_BLUETOOTH = "response_open_bluetooth";
	public static final String RESPONSE_CLOSE_BLUETOOTH = "response_close_bluetooth";
	//Receive Data
	public static final String RECEIVE_DATA_SUCCESS = "receive_data_success";
	/**
	 * The step, sleep and heart success actions here are separate from RECEIVE_DATA_SUCCESS, so a
	 * receiver can wait for one type or for the general signal.
	 */
	public static final String RECEIVE_FOUR_DATA_SUCCESS = "receive_four_data_success";
	public static final String RECEIVE_FIVE_DATA_SUCCESS = "receive_five_data_success";
	public static final String RECEIVE_STEP_DATA_SUCCESS = "receive_step_data_success";
	public static final String RECEIVE_SLEEP_DATA_SUCCESS = "receive_sleep_data_success";
	public static final String RECEIVE_HEART_DATA_SUCCESS = "receive_heart_data_success";
	/**
	 * Its value reads "receive_step_data_start", which does not follow the constant name.
	 * Receivers match this value.
	 */
	public static final String RECEIVE_DATA_START = "receive_step_data_start";
	//Send Response Cool Band HealthData
	public static final String RECEIVE_RESPONSE_STEP_DATA = "receive_response_step_data";
	/**
	 * Each RECEIVE_RESPONSE_*_DATA value has its own string so that every data kind can be routed
	 * to its own listener.
	 */
	public static final String RECEIVE_RESPONSE_HEART_DATA = "receive_response_heart_data";
	public static final String RECEIVE_RESPONSE_SLEEP_DATA = "receive_response_sleep_data";
	public static final String RECEIVE_RESPONSE_SPORT_DATA = "receive_response_sport_data";
	//oxygen
	public static final String RECEIVE_RESPONSE_OXYGEN_DATA = "receive_response_oxygen_data";
	//temperature
	public static final String RECEIVE_RESPONSE_TEMPERATURE_DATA = "receive_response_temperature_data";
	//blood
	public static final String RECEIVE_RESPONSE_BLOOD_DATA = "receive_response_blood_data";
	//sport
	public static final String CMD_START_SPORTS = "cmd_start_sports";
	/**
	 * The sport controls use both a CMD_ prefix and a SEND_ prefix. Only the value strings matter
	 * to receivers.
	 */
	public static final String CMD_PAUSE_SPORTS = "cmd_pause_sports";
	public static final String SEND_STOP_SPORT = "send_stop_sport";
	//location data
	public static final String SEND_RECEIVER_FIRST_GPS = "send_receive_first_gps";
	/**
	 * Both GPS values begin with "send_receive_", while the constant names use SEND_RECEIVER.
	 */
	public static final String SEND_RECEIVER_GPS = "send_receive_gps";
	public static final String RESET_LATLNG = "reset_latLng";
	//complete time
	public static final String SEND_RECEIVER_TIME = "send_receive_time";
	/**
	 * Its value is "send_save_data_ok", which does not follow the constant name.
	 */
	public static final String SEND_RECEIVER_DB_SAVE_OK = "send_save_data_ok";
	public static final String SEND_RECEIVER_DB_SAVE_FAIL = "send_save_data_fail";
	//receiver firmware version
	public static final String RECEIVE_FIRMWARE_NEW_VERSION = "receive_firmware_new_version";
	/**
	 * Each firmware outcome has its own string, so the new-version, last-version and
	 * upgrade-success cases can be handled apart.
	 */
	public static final String RECEIVE_FIRMWARE_LAST_VERSION = "receive_firmware_last_version";
	public static final String RECEIVE_FIRMWARE_UPGRADE_SUCCESS = "receive_firmware_upgrade_success";
	//receive flash data
	public static final String RECEIVE_FLASH_START_RESPONSE = "receive_flash_start_response";
	/**
	 * The start, data and version responses of the flash exchange are separate strings, so a
	 * receiver can track which stage a message belongs to.
	 */
	public static final String RECEIVE_FLASH_DATA_RESPONSE = "receive_flash_data_response";
	public static final String RECEIVE_FLASH_VERSION_RESPONSE = "receive_flash_version_response";
	/**
	 * These values sit with the flash group but are independent actions.
	 */
	public static final String RECEIVE_FIND_PHONE = "receive_find_phone";
	public static final String TAKE_PHOTO = "take_photo";
	/**
	 * Its value repeats the constant name in lower case.
	 */
	public static final String PERMISSION_MANAGER_NO_PERMISSION = "permission_manager_no_permission";
	//Pair device
	public static final String RESPONSE_RETURN_BOND_FAIL = "response_return_bond_fail";
	/**
	 * The bond outcomes are split into a fail string and a success string.
	 */
	public static final String RESPONSE_RETURN_BOND_SUCCESS = "response_return_bond_success";
	/**
	 * Its value is "response_bind", which does not follow the constant name. Receivers match this
	 * value.
	 */
	public static final String RESPONSE_UNBIND = "response_bind";
	//Request close camera
	public static final String REQUEST_EXIT_CAMERA = "request_exit_camera";
	//sport
	public static final String REFRESH_SPORT = "refresh_sport";

	/*===============================Notification===================================*/
	public static final String OPEN_NOTIFICATION = "open_notification";
	/**
	 * These pair with OPEN_NOTIFICATION as two separate action strings.
	 */
	public static final String CLOSE_NOTIFICATION = "close_notification";

	/*==================================Find Device=====================================*/
	public static final String RECEIVE_FIND_DEVICE_RESPONSE = "receive_find_device_response";
	/**
	 * Its value is distinct from RECEIVE_CHANGE_ALARM_CLOCK, so a device response and a settings
	 * change reach different receivers.
	 */
	public static final String RECEIVE_ALARM_CLOCK_RESPONSE = "receive_alarm_clock_response";
}
