/*
 * Runs as a long-lived Android service that keeps the band connection alive, turns raw packets
 * from the band into preference writes, presenter calls and EventBus messages, and reacts to
 * Bluetooth, time and screen broadcasts. On creation it subscribes to EventBus, registers as the
 * CoolBandManager listener, starts AutoConnect and registers broadcast receivers. Binding runs as
 * a chain of calls. onDeviceReady posts "connected", which onMessageEvent answers by sending a
 * bind request with the stored address. The band's 0x45 reply posts a success or fail event, and
 * on success the service posts "auto_syn_ble_data", which requests every sync. mBindMac carries
 * the address from the bind request to the success handler, and mHandler holds the delayed
 * reconnects and dialogs.
 */
package com.galteLix.app.mvp.view.service;

import android.Manifest;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.galteLix.app.GalteLixApp;
import com.galteLix.app.R;
import com.galteLix.app.base.AppManager;
import com.galteLix.app.base.BaseBluetoothDataService;
import com.galteLix.app.common.AutoSynHealthData;
import com.galteLix.app.common.MessageEvent;
import com.galteLix.app.dialog.AlertDialog;
import com.galteLix.app.manager.DeviceModelManager;
import com.galteLix.app.manager.MusicManager;
import com.galteLix.app.manager.RingManager;
import com.galteLix.app.manager.UserOperationManager;
import com.galteLix.app.mvp.Contract.BleServiceContract;
import com.galteLix.app.mvp.presenter.GalteLixServicePresenter;
import com.galteLix.app.mvp.view.activity.CameraActivity;
import com.galteLix.app.mvp.view.activity.CameraActivity;
import com.galteLix.app.mvp.view.activity.OnePixelActivity;
import com.galteLix.app.notification.CallAndSmsReceive;
import com.galteLix.app.tool.DeviceIdUtil;
import com.galteLix.app.tool.LogUtil;
import com.galteLix.ble.CoolBandManager;
import com.galteLix.ble.CoolBandManagerListener;
import com.galteLix.ble.common.AutoConnect;
import com.galteLix.utils.DateUtils;
import com.galteLix.utils.SPUtils;

import java.lang.reflect.Method;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The presenter it creates gets this service as its view, so the presenter parses payloads and
 * calls back into dealErrorDataNotification. Connection callbacks arrive through
 * CoolBandManagerListener, and decoded results leave mostly as EventBus messages.
 */
public class GalteLixService extends BaseBluetoothDataService<BleServiceContract.IGalteLixServicePresenter> implements BleServiceContract.IGalteLixServiceView, CoolBandManagerListener {
     private static  final String TAG = "GalteLixService";
     /**
      * Channel for the foreground notification only; abnormal-data alerts use their own channel,
      * so users can silence the two separately.
      */
     private static final String CHANNEL_ID_STRING = "GalteLixService_Channel";
     private Context mContext;
     private CallAndSmsReceive mCallAndSmsReceive;
     /**
      * Built in a field initializer, so it is tied to the thread that creates the service and its
      * runnables run there, not on the thread that posts them. onDestroy clears it so that no
      * pending reconnect or dialog runs after teardown.
      */
     private final Handler mHandler = new Handler();
     /**
      * Incremented before each abnormal-data notification, so the first one gets id 1 and each
      * later one gets a fresh id instead of replacing the previous one.
      */
     private int notificationId;
      /**
       * Non-null only while a find-phone dialog exists; showFindPhoneDialog uses it to refuse a
       * second dialog, and the dialog's button sets it back to null.
       */
      private AlertDialog mFindRingDialog;
      /**
       * Set when a bind request is sent and read when the band answers 0x45 with success, which
       * saves it as the successfully bound address.
       */
      private String mBindMac;
      private LocalBroadcastReceiver mLocalBroadcastReceiver;

      public void onCreate() {
          super.onCreate();
          mContext = this;
          LogUtil.d(TAG, "onCreate");
          //注册eventBus
          EventBus.getDefault().register(this);
          // Setup order: receivers first, then the band listener and auto-reconnect, then call/SMS
          // listening, and last a stored bind address if none exists yet.
          initBroadcast();
          initBluetooth();
          startCallAndSmsReceive();
          //保存一个随机mac
          initSaveBindSaveMac();
      }

      /**
       * Called on every start request, so the channel and foreground notification are rebuilt each
       * time. START_STICKY asks the system to recreate the service after it is killed.
       */
      public int onStartCommand(Intent intent, int flags, int startId) {
          LogUtil.d(TAG, "onStartCommand");
          initNotification();
          return Service.START_STICKY;
      }

      /**
       * Returning null means the service can only be started, never bound.
       */
      public IBinder onBind(Intent intent) {
          LogUtil.d(TAG, "onBind");
          return null;
      }

      public void onDestroy() {
          // Removes the foreground notification posted under id 23 before the rest of teardown.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
              stopForeground(true);
          }
          super.onDestroy();
          LogUtil.d(TAG, "onDestroy");
          //断开连接,并且解注册
          CoolBandManager.getInstance().disconnectDevice();
          CoolBandManager.getInstance().unregisterListener(this);
          //注销eventBus
          EventBus.getDefault().unregister(this);
          AutoConnect.get(this).onDestroy();
          mHandler.removeCallbacksAndMessages(null);
          //注销短信服务
          if (mCallAndSmsReceive != null) {
              unregisterReceiver(mCallAndSmsReceive);
          }
          if (mLocalBroadcastReceiver != null) {
              unregisterReceiver(mLocalBroadcastReceiver);
          }
      }

      @Override
      protected BleServiceContract.IGalteLixServicePresenter createPresenter() {
          return new GalteLixServicePresenter(this);
      }

      /**
       * The four actions are all handled by LocalBroadcastReceiver: Bluetooth on or off, a system
       * time change, and screen off or on.
       */
      private void initBroadcast() {
          //注册广播
          mLocalBroadcastReceiver = new LocalBroadcastReceiver();
          IntentFilter intentFilter = new IntentFilter();
          intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
          intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
          intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
          intentFilter.addAction(Intent.ACTION_SCREEN_ON);
          registerReceiver(mLocalBroadcastReceiver, intentFilter);
      }

      /**
       * Below Android O no foreground notification is posted, so the service runs as an ordinary
       * started service there. The low-importance channel keeps the ongoing notification quiet.
       */
      private void initNotification() {
          NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
              NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID_STRING, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
              notificationManager.createNotificationChannel(mChannel);
              Notification.Builder builder = new Notification.Builder(getApplicationContext(), CHANNEL_ID_STRING);
              Notification notification = builder.build();
              startForeground(23, notification);
          }
      }

      private void initBluetooth() {
          // 注册蓝牙监听
          CoolBandManager.getInstance().registerListener(this);
          //自动重连
          AutoConnect.get(this).startAutoConnect();
      }


      /**
       * The null check makes this idempotent, so the "open_notification" event can call it again
       * without registering the receiver twice. Priority 1000 asks to receive the SMS and
       * phone-state broadcasts ahead of lower-priority receivers.
       */
      private void startCallAndSmsReceive() {
          //注册短信服务
          if (mCallAndSmsReceive == null) {
              mCallAndSmsReceive = new CallAndSmsReceive(GalteLixService.this);
              IntentFilter intentFilter = new IntentFilter();
              intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
              intentFilter.addAction("android.intent.action.PHONE_STATE");
              intentFilter.setPriority(1000);
              registerReceiver(mCallAndSmsReceive, intentFilter);
          }
      }

      /**
       * A new 12-character random string is made on every start, but it is saved only when
       * "bind_device_address" is empty, so the first value saved stays for good.
       */
      private void initSaveBindSaveMac() {
          String phoneMac = DeviceIdUtil.getRandomString(12);
          String oldMac = (String) SPUtils.get(mContext, "bind_device_address", "");
          if (TextUtils.isEmpty(oldMac)) {
              SPUtils.put(mContext, "bind_device_address", phoneMac);
          }
      }

      /**
       * Runs on the main thread, so packet handlers running elsewhere can post here and the work
       * lands on the UI thread. Null messages and empty strings are ignored, and unknown strings
       * fall through to the default case.
       */
      @Subscribe(threadMode = ThreadMode.MAIN)
      public void onMessageEvent(MessageEvent messageEvent) {
          if (messageEvent != null && !TextUtils.isEmpty(messageEvent.getMessage())) {
              String message = messageEvent.getMessage();
              switch (message) {
                  case "open_notification":
                      startCallAndSmsReceive();
                      break;
                  case "connected":
                      // Sends the bind request with mode 3 if a band was bound before and mode 1
                      // for a first bind. The address sent is always the stored
                      // "bind_device_address" when one exists; the random value is used, and
                      // saved, only when none is stored yet. The fixed fallback applies only if
                      // the random string comes back empty.
                      boolean isBind = (boolean) SPUtils.get(mContext, "bind_device", false);
                      String phoneMac = DeviceIdUtil.getRandomString(12);
                      LogUtil.e(TAG, "phoneMac = " + phoneMac);
                      if (TextUtils.isEmpty(phoneMac)) {
                          phoneMac = "00:20:00:00:00:00";
                      }
                      String oldMac = (String) SPUtils.get(mContext, "bind_device_address", "");
                      if (TextUtils.isEmpty(oldMac)) {
                          SPUtils.put(mContext, "bind_device_address", phoneMac);
                      } else {
                          if (!phoneMac.equals(oldMac)) {
                              phoneMac = oldMac;
                          }
                      }
                      mBindMac = phoneMac;
                      CoolBandManager.getInstance().sendBindDevice(phoneMac, isBind ? 3 : 1);
                      break;
                  case "auto_syn_ble_data":
                      // Full sync after a successful bind: the sync flag is set and old data
                      // cleared, time and user settings are pushed, firmware, battery, band
                      // settings and sport data are requested, and then the presenter asks for
                      // step, sleep and heart history. The date range runs from
                      // DateUtils.getOldDate(-7) to today.
                      AutoSynHealthData.get(GalteLixService.this).setSynData(true);
                      AutoSynHealthData.get(mContext).clearData();
                      CoolBandManager.getInstance().setSystemData(GalteLixService.this);
                      CoolBandManager.getInstance().sendSynTime(GalteLixService.this);
                      CoolBandManager.getInstance().getUserInfoData(GalteLixService.this);
                      CoolBandManager.getInstance().getFirmwareData();
                      CoolBandManager.getInstance().sendElectricRequest();
                      CoolBandManager.getInstance().sendBraceletSet();
                      CoolBandManager.getInstance().sendRequestSport();
                      if (mPresenter != null) {
                          mPresenter.requestStepData(DateUtils.getOldDate(-7, "yyyy-MM-dd"), DateUtils.getCurrentDate(new Date()));
                          mPresenter.requestSleepData(DateUtils.getOldDate(-7, "yyyy-MM-dd"), DateUtils.getCurrentDate(new Date()));
                          mPresenter.requestHeartData(DateUtils.getOldDate(-7, "yyyy-MM-dd"), DateUtils.getCurrentDate(new Date()));
                      }
                      break;
                  case "response_return_bond_success":
                      // Stores the connected device as the bound one, then posts three events in
                      // order. The second, "auto_syn_ble_data", comes back into this same method
                      // and starts the full sync. This reads the device's address and name with no
                      // null check, so it expects a live connection when the band reports success.
                      BluetoothDevice bluetoothDevice = CoolBandManager.getInstance().getConnectDevice();
                      SPUtils.put(mContext, "dfu_mode", false);
                      SPUtils.put(GalteLixService.this, "bind_device", true);
                      SPUtils.put(GalteLixService.this, "mac", bluetoothDevice.getAddress());
                      SPUtils.put(GalteLixService.this, "deviceName", bluetoothDevice.getName());
                      EventBus.getDefault().post(new MessageEvent("receive_step_data_start"));
                      EventBus.getDefault().post(new MessageEvent("auto_syn_ble_data"));
                      EventBus.getDefault().post(new MessageEvent("response_connect_success"));
                      //开始自动重连
                      AutoConnect.get(GalteLixService.this).startCheckAutoConnect();
                      break;
                  case "response_return_bond_fail":
                      //先解除蓝牙绑定
                      AutoSynHealthData.get(mContext).unbindDevice();
                      SPUtils.put(mContext, "dfu_mode", false);
                      SPUtils.put(mContext, "bind_device", false);
                      SPUtils.put(mContext, "bind_device_success_address", "");
                      SPUtils.put(mContext, "deviceName", "");
                      SPUtils.put(mContext, "battery", 0);
                      SPUtils.put(mContext, "FIRMWARE_INFO", "FIRMWARE_INFO_SERVICE", "");
                      CoolBandManager.getInstance().disconnectDevice();
                      AutoSynHealthData.get(mContext).setSynData(false);
                      EventBus.getDefault().post(new MessageEvent("response_bind"));
                      //取消自动重连
                      AutoConnect.get(mContext).cancelCheckAutoConnect();
                      DeviceModelManager.get().clear();
                      break;
                  case "receive_firmware_upgrade_success":
                      // Once a firmware upgrade finishes, scanning starts again so the band is
                      // reconnected after it reboots.
                      AutoConnect.get(GalteLixService.this).startAutoConnect();
                      break;
                  case "request_exit_camera":
                      CoolBandManager.getInstance().sendExitTakephoto();
                      break;
                  case "receive_heart_data":
                      // These three events are posted by onDataWrite when a history page arrives,
                      // and each one tells AutoSynHealthData that its kind of data came in.
                      AutoSynHealthData.get(GalteLixService.this).receiveHeartData();
                      break;
                  case "receive_step_data":
                      AutoSynHealthData.get(GalteLixService.this).receiveStepData();
                      break;
                  case "receive_sleep_data":
                      AutoSynHealthData.get(GalteLixService.this).receiveSleepData();
                      break;
                  default:
                      break;
              }
          }
      }

      @Override
      public void onDeviceReady(BluetoothDevice bluetoothDevice) {
          LogUtil.i(getClass().getSimpleName(), "onDeviceReady = " + bluetoothDevice.getName() + " : " + bluetoothDevice.getAddress());
          AutoConnect.get(this).cancelAutoConnect();
          EventBus.getDefault().post(new MessageEvent("connected"));
      }

      @Override
      public void onConnecting(BluetoothDevice bluetoothDevice) {
          LogUtil.i(getClass().getSimpleName(), "onConnecting = " + bluetoothDevice.getName() + " : " + bluetoothDevice.getAddress());
          // Restarts timing: any earlier connect timeout is cancelled and a connecting timeout
          // begins, so a stalled attempt can be detected.
          AutoConnect.get(this).cancelConnectTimeout();
          AutoConnect.get(this).startConnectingTimeout();
          EventBus.getDefault().post(new MessageEvent("connecting"));
      }

      @Override
      public void onServicesDiscovered(BluetoothDevice bluetoothDevice) {

      }

      @Override
      public void onDisConnect(BluetoothDevice bluetoothDevice) {
          // Both timeouts are cancelled before a new scan is scheduled 2 seconds later. Syncing is
          // turned off, screens get "response_connect_fail", and the presenter can reset its own
          // state.
          LogUtil.i(getClass().getSimpleName(), "onDisConnect = " + bluetoothDevice.getName() + " : " + bluetoothDevice.getAddress());
          AutoConnect.get(this).cancelConnectTimeout();
          AutoConnect.get(this).cancelConnectingTimeout();
          //开启扫描
          mHandler.postDelayed(() -> {
              AutoConnect.get(GalteLixService.this).startAutoConnect();
          }, 2000);
          AutoSynHealthData.get(mContext).setSynData(false);

          //进行连接失败
          EventBus.getDefault().post(new MessageEvent("response_connect_fail"));
          if (mPresenter != null) {
              mPresenter.dealDisConnect();
          }
      }

      @Override
      public void onDisConnecting(BluetoothDevice bluetoothDevice) {

      }

      @Override
      public void onConnectSuccess(BluetoothDevice bluetoothDevice) {

      }

      @Override
      public void onConnectFail(BluetoothDevice bluetoothDevice) {
          // Same recovery as onDisConnect: stop both timeouts, restart scanning after 2 seconds,
          // stop syncing and report failure.
          LogUtil.i(getClass().getSimpleName(), "onConnectFail = " + bluetoothDevice.getName() + " : " + bluetoothDevice.getAddress());
          //停止计时，并且开启扫描
          AutoConnect.get(this).cancelConnectTimeout();
          AutoConnect.get(this).cancelConnectingTimeout();
          //开启扫描
          mHandler.postDelayed(() -> {
              AutoConnect.get(GalteLixService.this).startAutoConnect();
          }, 2000);
          AutoSynHealthData.get(mContext).setSynData(false);
          //进行连接失败
          EventBus.getDefault().post(new MessageEvent("response_connect_fail"));
          if (mPresenter != null) {
              mPresenter.dealDisConnect();
          }
      }

      @Override
      public void onScanDevice(BluetoothDevice bluetoothDevice) {

      }

      @Override
      public void onDeviceNoSupport(BluetoothDevice device) {

      }

      /**
       * Packet layout as read here: 8 header bytes are dropped, then content[0] is the type,
       * content[2] the command, and content[3..4] a big-endian length. Anything shorter than 11
       * bytes is ignored, so content always has at least 3 bytes. For example, content[3]=0x01 and
       * content[4]=0x2C give len 300. The masks stop sign extension, so a byte 0xFF counts as 255
       * and not -1. len stays 0 when content is shorter than 5 bytes.
       */
      @Override
      public void onDataWrite(byte[] bytes) {
          //去掉前8个字节的包头
          if (bytes == null || bytes.length < 8 + 3) {
              return;
          }
          byte[] contentBytes = new byte[bytes.length - 8];
          System.arraycopy(bytes, 8, contentBytes, 0, contentBytes.length);
          int type = contentBytes[0] & 0xFF;
          int cmd = contentBytes[2] & 0xFF;
          int len = 0;
          if (contentBytes.length >= 5)
              len = ((contentBytes[3] << 8) & 0xFF00) | (contentBytes[4] & 0xFF);
          if (type == 0x04) {
              //接收固件端数据
              switch (cmd) {
                  case 0x41:
                      //电量
                      if (contentBytes.length < 7) {
                          break;
                      }
                      // Battery level is content[5] and its status is content[6], hence the
                      // minimum length of 7. The level is a signed byte widened to int before it
                      // is stored and posted.
                      byte battery = contentBytes[5];
                      Log.i(TAG, "\u8bbe\u5907\u7535\u91cf\uff1a " + (int) battery);
                      Log.i(TAG, "\u8bbe\u5907\u7535\u91cf\u72b6\u6001: " + (int) contentBytes[6]);
                      SPUtils.put(this, "battery", Integer.valueOf(battery));
                      EventBus.getDefault().post(new MessageEvent("receive_battery", Integer.valueOf(battery)));
                      break;
                  case 0x42:
                      //解除绑定
                      AutoSynHealthData.get(mContext).unbindDevice();
                      SPUtils.put(mContext, "dfu_mode", false);
                      SPUtils.put(mContext, "bind_device", false);
                      SPUtils.put(mContext, "bind_device_success_address", "");
                      SPUtils.put(mContext, "deviceName", "");
                      SPUtils.put(mContext, "battery", 0);
                      CoolBandManager.getInstance().disconnectDevice();
                      AutoSynHealthData.get(mContext).setSynData(false);
                      EventBus.getDefault().post(new MessageEvent("response_bind"));
                      AutoConnect.get(mContext).cancelCheckAutoConnect();
                      DeviceModelManager.get().clear();
                      break;
                  case 0x43:
                      CoolBandManager.getInstance().disconnectDevice();
                      break;
                  case 0x45:
                      //绑定结果，0为成功
                      if (contentBytes.length < 6) {
                          break;
                      }
                      // Status is content[5] and 0 means success; AutoConnect gets the status
                      // either way. On success the address sent in the bind request becomes
                      // "bind_device_success_address".
                      byte status = contentBytes[5];
                      AutoConnect.get(this).setBindDeviceResponseFail(status);
                      if (status == 0) {
                          EventBus.getDefault().post(new MessageEvent("response_return_bond_success"));
                          SPUtils.put(mContext, "bind_device_success_address", mBindMac);
                      } else {
                          EventBus.getDefault().post(new MessageEvent("response_return_bond_fail", Integer.valueOf(status)));
                      }
                      break;
                  case 0x46:
                      //打开相机
                      if (AppManager.getAppManager().getActivity(CameraActivity.class) == null) {
                          if (AppManager.getAppManager().isActivity()) {
                              EventBus.getDefault().post(new MessageEvent("open_camera"));
                          } else {
                              CameraActivity.startCameraActivity(this);
                          }
                      } else if (UserOperationManager.get().isExitCamera()) {
                          UserOperationManager.get().setOpenCamera(true);
                      }
                      break;
                  case 0x47:
                      EventBus.getDefault().post(new MessageEvent("take_photo"));
                      break;
                  case 0x48:
                      EventBus.getDefault().post(new MessageEvent("exit_camera"));
                      break;
                  default:
                      break;

              }
          } else if (type == 0x05) {
              //接收查找手机或者手环的数据
              if (cmd == 0x50) {
                  EventBus.getDefault().post(new MessageEvent("receive_find_device_response"));
              } else if (cmd == 0x51) {
                  // Find-phone request. It is handed to the UI only when AppManager reports an
                  // activity and the SDK is below Q. Otherwise the service acts itself: before O
                  // it shows the dialog with no permission check. From O onwards, without overlay
                  // permission each request toggles ringing on or off, and with it a dialog is
                  // shown.
                  if (AppManager.getAppManager().isActivity() && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                      EventBus.getDefault().post(new MessageEvent("receive_find_phone"));
                  } else {
                      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                          showFindPhoneDialog();
                      } else {
                          if (!Settings.canDrawOverlays(this)) {
                              //不允许在顶层显示窗口时只切换响铃
                              if (!RingManager.get().isRing()) {
                                  RingManager.get().startRing();
                              } else {
                                  RingManager.get().stopRing();
                              }
                          } else {
                              showFindPhoneDialog();
                          }
                      }
                  }
              }
          } else if (type == 0x02) {
              if (cmd == 0x21) {
                  EventBus.getDefault().post(new MessageEvent("receive_alarm_clock_response"));
              } else if (cmd == 0x2F) {
                  //接收手环配置
                  if (mPresenter != null) {
                      mPresenter.dealBraceletConfiguration(contentBytes);
                  }
              }
          } else if (type == 0x01) {
              if (cmd == 0x13) {
                  if (mPresenter != null) {
                      mPresenter.dealFirmwareInfo(contentBytes);
                  }
              } else if (cmd == 0x11) {
                  // Type 0x01 command 0x11 makes the service drop the connection at once.
                  CoolBandManager.getInstance().disconnectDevice();
              }
          } else if (type == 0x0D) {
              //音乐与来电控制
              if (cmd == 0x07) {
                  MusicManager.getInstance().last();
              } else if (cmd == 0x06) {
                  MusicManager.getInstance().next();
              } else if (cmd == 0x04) {
                  MusicManager.getInstance().open();
              } else if (cmd == 0x05) {
                  MusicManager.getInstance().pause();
              } else if (cmd == 0x02) {
                  // Rejects the incoming call. From Android P the public TelecomManager.endCall is
                  // used, and only when ANSWER_PHONE_CALLS is granted. Older versions reach
                  // endCall through the hidden getITelephony method by reflection. Any failure is
                  // only printed.
                  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                      TelecomManager telephonyService = (TelecomManager) mContext.getSystemService(TELECOM_SERVICE);
                      if (telephonyService != null) {
                          try {
                              if (ContextCompat.checkSelfPermission(this, Manifest.permission.ANSWER_PHONE_CALLS) == PackageManager.PERMISSION_GRANTED) {
                                  LogUtil.e(TAG, "endCall");
                                  telephonyService.endCall();
                              }
                          } catch (Exception e) {
                              e.printStackTrace();
                          }
                      }
                  } else {
                      //拒绝电话
                      try {
                          TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                          Method getITelephonyMethod = TelephonyManager.class.getDeclaredMethod("getITelephony");
                          getITelephonyMethod.setAccessible(true);
                          Object iTelephony = getITelephonyMethod.invoke(telephonyManager);
                          Method endCallMethod = iTelephony.getClass().getMethod("endCall");
                          endCallMethod.setAccessible(true);
                          endCallMethod.invoke(iTelephony);
                      } catch (Exception e) {
                          e.printStackTrace();
                      }
                  }
              }
          } else if (type == 0x0A) {
              //数据页
              if (cmd == 0xA3) {
                  EventBus.getDefault().post(new MessageEvent("receive_step_data"));
              } else if (cmd == 0xA2) {
                  EventBus.getDefault().post(new MessageEvent("receive_sleep_data"));
              } else if (cmd == 0xA4) {
                  EventBus.getDefault().post(new MessageEvent("receive_heart_data"));
              }
              if (len == 0) {
                  return;
              }
              if (cmd == 0xA3) {
                  // A step page with length 0x64 (100) is parsed by the old-format parser, and any
                  // other non-zero length goes to the new one. For example, content[3]=0x00 and
                  // content[4]=0x64 select dealOldHistoryStepData.
                  if (len == 0x64) {
                      //兼容老版本
                      if (mPresenter != null) {
                          mPresenter.dealOldHistoryStepData(contentBytes);
                      }
                  } else {
                      if (mPresenter != null) {
                          mPresenter.dealNewHistoryStepData(contentBytes);
                      }
                  }
              } else if (cmd == 0xA2) {
                  if (mPresenter != null) {
                      mPresenter.dealHistorySleepData(contentBytes);
                  }
              } else if (cmd == 0xA4) {
                  if (mPresenter != null) {
                      mPresenter.dealHistoryHeartData(contentBytes);
                  }
              } else if (cmd == 0xA5) {
                  if (mPresenter != null) {
                      mPresenter.dealHistorySportData(contentBytes);
                  }
              } else if (cmd == 0xAC) {
                  // Commands 0xAC, 0xB1, 0xAB and 0xB2 carry live readings and are handled even
                  // when the length field is non-zero, like the history pages.
                  if (mPresenter != null) {
                      mPresenter.dealRealStepData(contentBytes);
                  }
              } else if (cmd == 0xB1) {
                  if (mPresenter != null) {
                      mPresenter.dealRealBloodData(contentBytes);
                  }
              } else if (cmd == 0xAB) {
                  if (mPresenter != null) {
                      mPresenter.dealRealHeartData(contentBytes);
                  }
              } else if (cmd == 0xB2) {
                  if (mPresenter != null) {
                      mPresenter.dealRealOxygenData(contentBytes);
                  }
              }
          } else if (type == 0x12) {
              //实时温度
              if (cmd == 0x03) {
                  if (mPresenter != null) {
                      mPresenter.dealRealTempData(contentBytes);
                  }
              }
          } else if (type == 0x14) {
              if (cmd == 0x02) {
                  if (mPresenter != null) {
                      // Type 0x14 replies (start, data and version) each go to their own presenter
                      // handler, with the full content array passed on.
                      mPresenter.dealFlashStartResponse(contentBytes);
                  }
              } else if (cmd == 0x04) {
                  if (mPresenter != null) {
                      mPresenter.dealFlashDataResponse(contentBytes);
                  }
              } else if (cmd == 0x06) {
                  if (mPresenter != null) {
                      mPresenter.dealFlashVersionResponse(contentBytes);
                  }
              }
          } else if (type == 0x16) {
              if (cmd == 0x02) {
                  //传表盘
                  if (mPresenter != null) {
                      // Watch-face transfer replies with command 0x02 go to the presenter; other
                      // type 0x16 commands are ignored.
                      mPresenter.dealDialDataResponse(contentBytes);
                  }
              }
          }
      }


      private void showFindPhoneDialog() {

          // Returns without doing anything while the phone is already ringing or a dialog exists,
          // so repeated requests from the band do not stack dialogs.
          if (RingManager.get().isRing() || mFindRingDialog != null)
              return;

          mFindRingDialog = new AlertDialog(GalteLixService.this).builder();
          mFindRingDialog.setMsg(getString(R.string.string_find_my_find));
          mFindRingDialog.setCancelGone();
          // Cancelling stops the ring and sets the field back to null, which allows the next
          // find-phone request to show a new dialog.
          mFindRingDialog.setNegativeButton(getString(R.string.cancel), v -> {
              RingManager.get().stopRing();
              mFindRingDialog.dismiss();
              mFindRingDialog = null;
          });

          Dialog dialog = mFindRingDialog.getDialog();
          // The extra thread only posts to mHandler, so the window setup and show() run 1 second
          // later on the handler's thread. The window type is chosen by SDK level so the dialog
          // can appear above other apps, and touches outside or the back key cannot close it.
          new Thread(() -> {
              mHandler.postDelayed(() -> {
                  if (dialog != null && dialog.getWindow() != null) {
                      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                          dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                      } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                          dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                      } else {
                          dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
                      }
                      dialog.setCanceledOnTouchOutside(false);
                      dialog.setCancelable(false);
                  }
                  mFindRingDialog.setCancelable(false);
                  mFindRingDialog.show();
                  RingManager.get().startRing();
              }, 1000);
          }).start();
      }

      /**
       * @param dataType 1 blood，2 oxygen，3 temp，其他为 heart
       * @param data 异常数值
       */
      @Override
      public void dealErrorDataNotification(int dataType, double data) {
          String title = "";
          String content = "";
          // Picks the label by data type. Blood, oxygen and heart values are truncated to int, so
          // 98.7 is shown as "98", while temperature keeps its decimal form, so 36.8 is shown as
          // "36.8".
          switch (dataType) {
              case 1:
                  title = getString(R.string.string_data_error_title, getString(R.string.string_blood));
                  content = getString(R.string.string_data_error_content, getString(R.string.string_blood), String.valueOf((int) data));
                  break;
              case 2:
                  title = getString(R.string.string_data_error_title, getString(R.string.string_oxygen));
                  content = getString(R.string.string_data_error_content, getString(R.string.string_oxygen), String.valueOf((int) data));
                  break;
              case 3:
                  title = getString(R.string.string_data_error_title, getString(R.string.string_temp));
                  content = getString(R.string.string_data_error_content, getString(R.string.string_temp), String.valueOf(data));
                  break;
              default:
                  title = getString(R.string.string_data_error_title, getString(R.string.string_heart));
                  content = getString(R.string.string_data_error_content, getString(R.string.string_heart), String.valueOf((int) data));
                  break;
          }
          NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
          if (notificationManager != null) {
              Notification notification = null;
              // From Android O a default-importance channel with vibration, lights and sound all
              // turned off is created, or reused if it already exists. Older versions set the same
              // quiet behaviour on the builder itself, and the channel id is ignored there.
              if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                  /*8.0以上通知*/
                  NotificationChannel mChannel = new NotificationChannel("GalteLixService_data_Channel", mContext.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
                  mChannel.enableVibration(false);
                  mChannel.enableLights(false);
                  mChannel.setSound(null, null);
                  notificationManager.createNotificationChannel(mChannel);
                  Notification.Builder builder = new Notification.Builder(mContext, "GalteLixService_data_Channel");
                  notification = builder.setSmallIcon(R.mipmap.ic_launcher)
                          .setContentTitle(title)
                          .setContentText(content)
                          .setAutoCancel(true)
                          .setOngoing(false)
                          .build();
              } else {
                  /*8.0以下通知*/
                  NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, "GalteLixService_data_Channel");
                  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                      //锁屏上显示完整内容
                      builder.setVisibility(Notification.VISIBILITY_PUBLIC);
                  }
                  builder.setDefaults(Notification.FLAG_ONLY_ALERT_ONCE);
                  builder.setSmallIcon(R.mipmap.ic_launcher)
                          .setContentTitle(title)
                          .setContentText(content)
                          .setAutoCancel(true)
                          .setOngoing(false)
                          .setVibrate(new long[]{0})
                          .setSound(null)
                          .setPriority(Notification.PRIORITY_DEFAULT);
                  notification = builder.build();
              }
              int id = ++notificationId;
              notificationManager.notify(id, notification);
          }
      }

      /**
       * Registered in initBroadcast and unregistered in onDestroy; its onReceive runs for the four
       * registered actions.
       */
      private class LocalBroadcastReceiver extends BroadcastReceiver {
          @Override
          public void onReceive(Context context, Intent intent) {
              String action = intent.getAction();
              if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                  // A missing state extra defaults to STATE_OFF, so it follows the off path.
                  int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
                  // Turning off disconnects; states other than off, on and turning off are
                  // ignored.
                  if (state != BluetoothAdapter.STATE_OFF) {
                      if (state == BluetoothAdapter.STATE_ON) {
                          //蓝牙已打开
                      } else if (state != BluetoothAdapter.STATE_TURNING_OFF) {
                          return;
                      } else {
                          CoolBandManager.getInstance().disconnectDevice();
                          return;
                      }
                  } else {
                      // When Bluetooth is off, timeouts are stopped and screens are told the
                      // connection failed; no reconnect is scheduled until it is on again.
                      AutoConnect.get(mContext).cancelConnectTimeout();
                      AutoConnect.get(mContext).cancelConnectingTimeout();
                      EventBus.getDefault().post(new MessageEvent("response_connect_fail"));
                      EventBus.getDefault().post(new MessageEvent("response_close_bluetooth"));
                      return;
                  }
                  //连接
                  mHandler.postDelayed(() -> {
                      AutoConnect.get(mContext).startAutoConnect();
                  }, 2000);
                  // Posted only for the on state, the one state that reaches this line.
                  EventBus.getDefault().post(new MessageEvent("response_open_bluetooth"));
              } else if (Intent.ACTION_TIME_CHANGED.equals(action)) {
                  // Time is only pushed to the band while it is connected.
                  if (CoolBandManager.getInstance().getConnectState() == BluetoothProfile.STATE_CONNECTED) {
                      CoolBandManager.getInstance().setSystemData(mContext);
                      CoolBandManager.getInstance().sendSynTime(mContext);
                  }
              } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                  // On screen off a one-pixel activity is requested: via EventBus when AppManager
                  // reports an activity, otherwise started directly with the application context.
                  // Screen on asks for it to close.
                  if (AppManager.getAppManager().isActivity()) {
                      EventBus.getDefault().post(new MessageEvent("open_onePixel"));
                  } else {
                      OnePixelActivity.startOnePixelActivity(GalteLixApp.getInstance().getApplicationContext());
                  }
              } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                  EventBus.getDefault().post(new MessageEvent("close_onePixel"));
              }
          }
      }
  }
