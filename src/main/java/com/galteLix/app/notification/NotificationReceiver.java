/*
 * Listens to posted status-bar notifications and forwards the text of selected apps to the
 * connected band. onNotificationPosted first filters by package: blocked packages, then per-app
 * SPUtils toggles, then an allow-list. It takes the text from tickerText or from dealNotification
 * and drops repeats of the previous message. It then shortens, converts and encodes the text, puts
 * an app-type byte in front and calls CoolBandManager.sendNotifyMsg. The last package, text and
 * time are kept in fields and shared between successive callbacks, and on API 26+ the service puts
 * itself in the foreground when created.
 */
package com.galteLix.app.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.galteLix.app.GalteLixApp;
import com.galteLix.app.R;
import com.galteLix.app.manager.NotificationAppListManager;
import com.galteLix.app.tool.LogUtil;
import com.galteLix.ble.CoolBandManager;
import com.galteLix.utils.FullMutualToHalf;
import com.galteLix.utils.SPUtils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.util.ArrayList;

public class NotificationReceiver extends NotificationListenerService {
    private static final String TAG = NotificationReceiver.class.getSimpleName();
    /**
     * Time in ms of the last send or of the last dropped repeat. Dropped repeats move the
     * one-second window forward.
     */
    private long mLastSendDataTime;
    /**
     * The last notification that was sent or dropped as a repeat. It is null until the first one,
     * and while it is null the repeat check is skipped.
     */
    private StatusBarNotification mLastNotification;
    /**
     * Text recorded with mLastNotification: after shortening and fullToHalf when it was sent,
     * unchanged when a repeat was dropped.
     */
    private String mLastTickerText;
    private Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.d(TAG, "onCreate");
        // The application context is kept for the SPUtils toggle reads in onNotificationPosted.
        mContext = GalteLixApp.getInstance().getApplicationContext();
        initNotification();
    }

    private void initNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel notificationChannel = new NotificationChannel("NotificationListenerService_Channel", getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_LOW);
            // If the manager is null, both the channel and startForeground are skipped.
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
                Notification notification = new Notification.Builder(getApplicationContext(), "NotificationListenerService_Channel").build();
                startForeground(23, notification);
            }
        }

    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {

        if (sbn.getPackageName() == null) {
            return;
        }
        Notification notification = sbn.getNotification();
        if (notification == null) {
            return;
        }
        // Any package whose name contains ".music" is skipped, whatever the toggles say.
        if (sbn.getPackageName().contains(".music")) {
            return;
        }
        // The app's own notifications are skipped, so its foreground notifications are never sent
        // back to the band.
        if (sbn.getPackageName().equals("com.miui.securitycenter") || sbn.getPackageName().equals(getPackageName()) || sbn.getPackageName().equals("com.android.mms")) {
            return;
        }
        // Each named messaging app is forwarded only when its own toggle is on. These toggles
        // default to off, like the call and SMS toggles.
        if (!(boolean) SPUtils.get(mContext, "tb_qq_notify", false) && "com.tencent.mobileqq".equals(sbn.getPackageName())) {
            return;
        }
        if (!(boolean) SPUtils.get(mContext, "tb_weChat_notify", false) &&   "com.tencent.mm".equals(sbn.getPackageName())) {
            return;
        }
        // One toggle covers both com.facebook.orca and com.google.android.apps.messaging.
        if (!(boolean) SPUtils.get(mContext, "tb_messenger_notify", false) && ("com.facebook.orca".equals(sbn.getPackageName()) || "com.google.android.apps.messaging".equals(sbn.getPackageName()))) {
            return;
        }
        if (!(boolean) SPUtils.get(mContext, "tb_facebook_notify", false) &&   "com.facebook.katana".equals(sbn.getPackageName())) {
            return;
        }
        if (!(boolean) SPUtils.get(mContext, "tb_twitter_notify", false) &&   "com.twitter.android".equals(sbn.getPackageName())) {
            return;
        }
        if (!(boolean) SPUtils.get(mContext, "tb_whats_notify", false) &&   "com.whatsapp".equals(sbn.getPackageName())) {
            return;
        }
        if (!(boolean) SPUtils.get(mContext, "tb_instagram_notify", false) &&   "com.instagram.android".equals(sbn.getPackageName())) {
            return;
        }
        if (!(boolean) SPUtils.get(mContext, "tb_line_notify", false) && "jp.naver.line.android".equals(sbn.getPackageName())) {
            return;
        }
        if (!(boolean) SPUtils.get(mContext, "tb_linkin_notify", false) &&   "com.linkedin.android".equals(sbn.getPackageName())) {
            return;
        }
        if (!(boolean) SPUtils.get(mContext, "tb_skype_notify", false) &&   "com.skype.raider".equals(sbn.getPackageName())) {
            return;
        }
        if (!(boolean) SPUtils.get(mContext, "tb_viber_notify", false) &&   "com.viber.voip".equals(sbn.getPackageName())) {
            return;
        }
        // A package passes the allow-list if NotificationAppListManager lists it or it is one of
        // the fixed messaging apps. com.google.android.apps.messaging is not in the fixed set, so
        // even with its toggle on it passes only when the manager lists it.
        if (!NotificationAppListManager.get().getNotificationAppList().contains(sbn.getPackageName())
                && !"com.tencent.mobileqq".equals(sbn.getPackageName())  && !"com.tencent.mm".equals(sbn.getPackageName())
                && !"com.facebook.orca".equals(sbn.getPackageName()) && !"com.facebook.katana".equals(sbn.getPackageName())
                && !"com.twitter.android".equals(sbn.getPackageName()) && !"com.whatsapp".equals(sbn.getPackageName())
                && !"com.instagram.android".equals(sbn.getPackageName()) && !"jp.naver.line.android".equals(sbn.getPackageName())
                && !"com.linkedin.android".equals(sbn.getPackageName())  && !"com.skype.raider".equals(sbn.getPackageName())
                && !"com.viber.voip".equals(sbn.getPackageName())) {
            return;
        }
        String packageName = sbn.getPackageName();

        if (packageName != null) {
            LogUtil.e(getClass().getSimpleName(), "新消息,app包名 : " + packageName);
            String tickerText = "";
            String ticketText = "";
            // These packages get their text from dealNotification. All others use tickerText, and
            // nothing is sent when it is empty. Packages outside the fixed set, such as
            // com.netease.cloudmusic, reach this point only if the manager lists them.
            if (packageName.equals("com.linkedin.android") || packageName.equals("com.viber.voip") || packageName.equals("com.netease.cloudmusic") || packageName.equals("jp.softbank.mb.mail")|| packageName.equals("com.whatsapp")) {
                ticketText = dealNotification(sbn);
            } else if (notification.tickerText != null && !TextUtils.isEmpty(notification.tickerText)) {
                ticketText = notification.tickerText.toString();
            }
            tickerText = ticketText;
            if (!TextUtils.isEmpty(tickerText)) {
                // Repeat check: same text and same package as the previous message. QQ and WeChat
                // skip the check and are always sent. LinkedIn repeats are always dropped. Other
                // repeats are dropped within 1000 ms of the last recorded time.
                if (mLastNotification != null && mLastTickerText.equals(tickerText) && (mLastNotification.getPackageName().equals(packageName))) {
                    if (packageName.equals("com.tencent.mobileqq") || packageName.equals("com.tencent.mm")) {

                    } else {

                        if (packageName.equals("com.linkedin.android")) {
                            //领英除了缓存文本 还要缓存最近的一次调度的sbn对象和发送数据的时间戳
                            LogUtil.e(getClass().getSimpleName(), "同一条消息 = " + tickerText);
                            mLastNotification = sbn;
                            mLastTickerText = tickerText;
                            mLastSendDataTime = System.currentTimeMillis();
                            return;
                        }

                        // Each dropped repeat also resets mLastSendDataTime, so the window slides.
                        // Example: after a send at 0 ms, repeats at 800 and 1700 ms are both
                        // dropped, and a repeat at 2900 ms, 1200 ms after the last, is sent.
                        if (System.currentTimeMillis() - mLastSendDataTime <= 1000) {//距离上次发送时间小于1秒，则不发送
                            LogUtil.e(getClass().getSimpleName(), "同一条消息 = " + tickerText);
                            mLastNotification = sbn;
                            mLastTickerText = tickerText;
                            mLastSendDataTime = System.currentTimeMillis();
                            return;
                        }
                    }
                }

                // On every API level, a text over 64 chars becomes its first 64 chars plus "...",
                // 67 chars in all.
                if (Build.VERSION.SDK_INT >= 27) {
                    if (tickerText.length() > 64) {
                        //截取文字，防止过长通知
                        tickerText = tickerText.substring(0, 64) + "...";
                    }
                } else {
                    if (tickerText.length() > 64) {
                        tickerText = tickerText.substring(0, 64) + "...";
                    }
                }
                // fullToHalf runs after the cut, so the 64-char limit is counted on the text
                // before conversion.
                tickerText = FullMutualToHalf.fullToHalf(tickerText);
                byte[] send = null;
                String encoding = null;
                try {
                    // Unlike CallAndSmsReceive, this always uses UTF-16 little-endian without a
                    // byte order mark, 2 bytes per char. A 67-char text gives 134 bytes, and the
                    // prefix makes 135.
                    encoding = "UnicodeLittleUnmarked";
                    send = tickerText.getBytes(encoding);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                if (send == null) {
                    return;
                }
                LogUtil.e(getClass().getSimpleName(), "处理后的tickerText = " + tickerText);
                // The prefix byte is picked by package name. Any package not named below, such as
                // one admitted only through NotificationAppListManager, gets 0x0a.
                byte msgType = 0x00;
                byte[] bytes = new byte[send.length + 1];
                if ("com.android.mms".equals(packageName) || "cn.nubia.mms".equals(packageName) || "cn.nubia.mms".equals(packageName)) {
                    msgType = 0x01;
                } else if ("com.android.incallui".equals(packageName) || "com.android.dialer".equals(packageName)) {
                    msgType = 0x00;
                } else if ("com.tencent.mobileqq".equals(packageName) ) {
                    msgType = 0x02;
                } else if ("com.tencent.mm".equals(packageName)) {
                    msgType = 0x03;
                } else if ("com.facebook.katana".equals(packageName)) {
                    msgType = 0x04;
                } else if ("com.google.android.apps.messaging".equals(packageName) || "com.facebook.orca".equals(packageName)) {
                    msgType = 0x05;
                } else if ("com.twitter.android".equals(packageName)) {
                    msgType = 0x06;
                } else if ("com.whatsapp".equals(packageName)) {
                    msgType = 0x07;
                } else if ("com.instagram.android".equals(packageName)) {
                    msgType = 0x08;
                } else if ("com.linkedin.android".equals(packageName)) {
                    msgType = 0x09;
                } else if ("jp.naver.line.android".equals(packageName)) {
                    msgType = 0x12;
                } else if ("com.skype.raider".equals(packageName)) {
                    msgType = 0x13;
                } else if ("com.viber.voip".equals(packageName)) {
                    msgType = 0x11;
                } else {
                    msgType = 0x0a;
                }
                bytes[0] = msgType;
                System.arraycopy(send, 0, bytes, 1, send.length);
                CoolBandManager.getInstance().sendNotifyMsg(bytes);
                // Time, processed text and sbn are recorded after the send, for the repeat check
                // on the next notification.
                mLastSendDataTime = System.currentTimeMillis();
                mLastTickerText = tickerText;
                mLastNotification = sbn;
            }
        }
    }

    /**
     * Removals are ignored; nothing is sent to the band when a notification is cleared.
     */
    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Returning false means onRebind is not called when a client binds again.
        return false;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, START_STICKY, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d(TAG, "onDestroy");
    }
    //字符串完整处理
    private String dealNotification(StatusBarNotification sbn) {
        // Returns the text to forward for the packages handled specially here. The result is ""
        // for any other package or when no text is found.
        String packageName = sbn.getPackageName();
        String ticketText = "";
        String ticketTitle = "";
        CharSequence ticketTextl = "";
        String ticketTextlM = "";
        RemoteViews views = null;
        Notification notification = sbn.getNotification();
        if (packageName.equals("com.netease.cloudmusic")) {
            // For this package the text comes from bigContentView, by reflection on the private
            // mActions list of RemoteViews. A null bigContentView leaves the result empty.
            views = notification.bigContentView;
            if (views != null) {
                Class<?> secretClass = null;
                try {
                    secretClass = Class.forName(RemoteViews.class.getName());
                    for (Field field : secretClass.getDeclaredFields()) {
                        if (field.getName().equals("mActions")) {
                            field.setAccessible(true);
                            @SuppressWarnings("unchecked") ArrayList<Object> actions = (ArrayList<Object>) field.get(views);
                            if (actions == null) {
                                break;
                            }
                            // Each action's "methodName" and "value" fields are read, and every
                            // setText action overwrites ticketText, so the last one wins. Example:
                            // setText("Song") followed by setText("Artist") gives "Artist".
                            for (Object action : actions) {
                                Object val = null;
                                String methodName = "";
                                for (Field innerField : action.getClass().getDeclaredFields()) {
                                    innerField.setAccessible(true);
                                    if (innerField.getName().equals("value")) {
                                        val = innerField.get(action);
                                    } else if (innerField.getName().equals("methodName")) {
                                        methodName = (String) innerField.get(action);
                                    }
                                }
                                if ("setText".equals(methodName)) {
                                    if (val != null) {
                                        ticketText = val.toString();
                                    }
                                }
                            }
                            // Only the first field named mActions is used; the outer loop stops
                            // after it.
                            break;
                        }
                    }
                } catch (ClassNotFoundException e) {
                    // A reflection failure is logged, and whatever text was found so far is
                    // returned.
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            LogUtil.e(TAG, "ticketText " + ticketText);
        } else if (packageName.equals("com.linkedin.android")|| packageName.equals("com.viber.voip") || packageName.equals("jp.softbank.mb.mail") || packageName.equals("com.whatsapp")) {
            Bundle extras;
            extras = notification.extras;
            // Title and text come from the extras keys android.title and android.text. The text is
            // read as a CharSequence first, then as a String if that is null.
            ticketTitle = extras.getString("android.title");
            ticketTextl = extras.getCharSequence("android.text");
            if (ticketTextl != null) {
                ticketTextlM = ticketTextl.toString();
            } else {
                ticketTextlM = extras.getString("android.text");
            }
            // If EXTRA_TEXT_LINES has entries, its last line replaces android.text. Otherwise a
            // null text becomes "", so the joins below never produce "null".
            CharSequence[] texts = extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
            if (texts != null && texts.length > 0) {
                ticketTextlM = texts[texts.length - 1].toString();
            } else if (ticketTextlM == null) {
                ticketTextlM = "";
            }
            // Viber and WhatsApp put the title first: title "Team" with lines ["hi", "bye"] gives
            // "Team : bye". LinkedIn and the mail package send only the text.
            if (packageName.equals("com.viber.voip") || packageName.equals("com.whatsapp")) {
                if (ticketTitle != null && !TextUtils.isEmpty(ticketTitle)) {
                    ticketText = ticketTitle + " : " + ticketTextlM;
                } else {
                    ticketText = ticketTextlM;
                }
            } else {
                ticketText = ticketTextlM;
            }

        }
        return ticketText;
    }
}
