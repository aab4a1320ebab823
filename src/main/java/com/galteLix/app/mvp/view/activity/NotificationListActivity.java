/*
 * Shows the message-push settings screen: one on/off switch per notification source, each backed
 * by a stored boolean preference, a matching isCheck flag and an on or off switch image that are
 * kept in step. initData reads every preference when the screen opens, and forces the call and SMS
 * switches off, clearing their preferences, when the runtime permissions they need are missing.
 * Taps reach onClickView, which hands each switch to its own check method. The call and SMS
 * methods ask for consent and then request permissions, while the other app switches turn on only
 * when notification access is enabled and otherwise send the user to the notification-listener
 * settings. Returning from those settings posts an EventBus event saying whether access is now
 * enabled.
 */
package com.galteLix.app.mvp.view.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.galteLix.app.R;
import com.galteLix.app.base.BaseActivity;
import com.galteLix.app.base.IPresenter;
import com.galteLix.app.common.MessageEvent;
import com.galteLix.app.dialog.AlertDialog;
import com.galteLix.app.manager.PermissionManger;
import com.galteLix.app.tool.Utils;
import com.galteLix.utils.SPUtils;
import com.gyf.immersionbar.ImmersionBar;

import org.greenrobot.eventbus.EventBus;

/**
 * 消息推送设置
 */
public class NotificationListActivity extends BaseActivity {

    /**
     * Request code for the notification-listener settings screen; onActivityResult reacts only to
     * this value, so the two places must stay in step.
     */
    private static final int REQUEST_NOTIFICATION = 104;
    /**
     * One shared, static Intent that opens the system notification-listener settings; both the tip
     * link and showNotificationUserDialog launch it with REQUEST_NOTIFICATION.
     */
    public static final Intent NOTIFICATION_LISTENER_INTENT =
            new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");


    /**
     * Tip text whose embedded phrase becomes a clickable link to the listener settings in
     * initData.
     */
    private TextView mNotificationTipTv;
    //需要权限的开关
    private ImageView mCallSwitch;
    /**
     * Each switch is an ImageView, not a checkable widget; its on or off state is shown only by
     * swapping between ic_switch_on and ic_switch_off, and the real state lives in the matching
     * isCheck flag.
     */
    private ImageView mSmsSwitch;
    //普通
    private ImageView mQQSwitch;
    /**
     * These switches need notification access rather than runtime permissions before they can turn
     * on.
     */
    private ImageView mWeChatSwitch;
    private ImageView mMessengerSwitch;
    private ImageView mFacebookSwitch;
    private ImageView mTwitterSwitch;
    private ImageView mWhatsAppSwitch;
    private ImageView mInstagramSwitch;
    private ImageView mLineSwitch;
    private ImageView mLinkinSwitch;
    private ImageView mSkypeSwitch;
    private ImageView mViberSwitch;

    /**
     * true:表示开关打开
     * false:表示开关关闭
     */
    private boolean isCheckCall, isCheckSms, isCheckQQ, isCheckWeChat,
            isCheckMessenger, isCheckFacebook, isCheckTwitter, isCheckWhatsApp, isCheckInstagram, isCheckLine, isCheckLinkin,
            isCheckSkype, isCheckViber;


    /**
     * Starts this screen from any caller's Context; no extras are passed because every value the
     * screen shows is read back from stored preferences.
     */
    public static void startNotificationListActivity(Context activity) {
        Intent starter = new Intent(activity, NotificationListActivity.class);
        activity.startActivity(starter);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_notification_list;
    }

    @Override
    protected IPresenter createPresenter() {
        // This screen has no presenter; all reading and writing of settings happens directly in
        // the activity.
        return null;
    }

    @Override
    protected void initView() {
        // All views are looked up here, so initData, which uses them, has to run after initView.
        mNotificationTipTv = findViewById(R.id.notification_tip);
        mCallSwitch = findViewById(R.id.notification_call_switch);
        mSmsSwitch = findViewById(R.id.notification_sms_switch);
        mQQSwitch = findViewById(R.id.notification_qq_switch);
        mWeChatSwitch = findViewById(R.id.notification_weChat_switch);
        mMessengerSwitch = findViewById(R.id.notification_messenger_switch);
        mFacebookSwitch = findViewById(R.id.notification_facebook_switch);
        mTwitterSwitch = findViewById(R.id.notification_twitter_switch);
        mWhatsAppSwitch = findViewById(R.id.notification_whatsApp_switch);
        mInstagramSwitch = findViewById(R.id.notification_instagram_switch);
        mLineSwitch = findViewById(R.id.notification_line_switch);
        mLinkinSwitch = findViewById(R.id.notification_linkin_switch);
        mSkypeSwitch = findViewById(R.id.notification_skype_switch);
        mViberSwitch = findViewById(R.id.notification_viber_switch);

        // Registers this activity as the click listener for every switch; the ids are told apart
        // in onClickView.
        mCallSwitch.setOnClickListener(this);
        mSmsSwitch.setOnClickListener(this);
        mQQSwitch.setOnClickListener(this);
        mWeChatSwitch.setOnClickListener(this);
        mMessengerSwitch.setOnClickListener(this);
        mFacebookSwitch.setOnClickListener(this);
        mTwitterSwitch.setOnClickListener(this);
        mWhatsAppSwitch.setOnClickListener(this);
        mInstagramSwitch.setOnClickListener(this);
        mLineSwitch.setOnClickListener(this);
        mLinkinSwitch.setOnClickListener(this);
        mSkypeSwitch.setOnClickListener(this);
        mViberSwitch.setOnClickListener(this);

        // The row for other apps is not a switch; its click opens a separate list screen.
        findViewById(R.id.notification_other_layout).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The immersion bar setup is applied again each time the screen comes back to the
        // foreground.
        ImmersionBar.with(this)
                .init();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setToolbarTitle(getString(R.string.message_push));

        // Permission states are read once, here, and compared with the stored preferences below; a
        // permission revoked in system settings while the switch was on is caught the next time
        // the screen opens.
        int permissionsStatusSms = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_SMS);
        int permissionsStatusContact = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS);

        int permissionsPhoneSetting = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
        int permissionsPhoneLog = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CALL_LOG);
        int permissionsPhoneCall = ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
        // Starts as granted so that below API 26, where ANSWER_PHONE_CALLS does not exist, it
        // never blocks the call switch; from 26 on it is checked for real.
        int permissionsPhoneAnswer = PackageManager.PERMISSION_GRANTED;
        if (Build.VERSION.SDK_INT >= 26) {
            permissionsPhoneAnswer = ActivityCompat.checkSelfPermission(this, Manifest.permission.ANSWER_PHONE_CALLS);
        }
        // Preferences are read with false as the default argument, so a key never written leaves
        // its switch off.
        boolean tb_call_notify = (boolean) SPUtils.get(mContext, "tb_call_notify", false);
        // A stored true is trusted only if every call-related permission is still granted. For
        // example, with READ_CALL_LOG revoked, the switch shows off and the preference is
        // rewritten to false, so stored and shown state agree again.
        if (tb_call_notify) {
            if (permissionsPhoneSetting == PackageManager.PERMISSION_GRANTED
                    && permissionsPhoneLog == PackageManager.PERMISSION_GRANTED
                    && permissionsPhoneCall == PackageManager.PERMISSION_GRANTED
                    && permissionsStatusContact == PackageManager.PERMISSION_GRANTED
                    && permissionsPhoneAnswer == PackageManager.PERMISSION_GRANTED)
            {
                isCheckCall = true;
                mCallSwitch.setImageResource(R.mipmap.ic_switch_on);
            } else {
                isCheckCall = false;
                mCallSwitch.setImageResource(R.mipmap.ic_switch_off);
                SPUtils.put(mContext, "tb_call_notify", false);
            }
        } else {
            isCheckCall = false;
            mCallSwitch.setImageResource(R.mipmap.ic_switch_off);
        }
        boolean tb_sms_notify = (boolean) SPUtils.get(mContext, "tb_sms_notify", false);
        // The SMS switch stays on only while both READ_CONTACTS and READ_SMS are granted;
        // otherwise it is turned off and its preference cleared, the same way as for calls.
        if (tb_sms_notify) {
            if (permissionsStatusContact == PackageManager.PERMISSION_GRANTED
                    && permissionsStatusSms == PackageManager.PERMISSION_GRANTED) {
                isCheckSms = true;
                mSmsSwitch.setImageResource(R.mipmap.ic_switch_on);
            } else {
                isCheckSms = false;
                mSmsSwitch.setImageResource(R.mipmap.ic_switch_off);
                SPUtils.put(mContext, "tb_sms_notify", false);
            }
        } else {
            isCheckSms = false;
            mSmsSwitch.setImageResource(R.mipmap.ic_switch_off);
        }
        // The app switches need no permission check: each one simply mirrors its stored preference
        // into the flag and the image.
        boolean tb_qq_notify = (boolean) SPUtils.get(mContext, "tb_qq_notify", false);
        isCheckQQ = tb_qq_notify;
        mQQSwitch.setImageResource(tb_qq_notify ? R.mipmap.ic_switch_on : R.mipmap.ic_switch_off);
        boolean tb_weChat_notify = (boolean) SPUtils.get(mContext, "tb_weChat_notify", false);
        isCheckWeChat = tb_weChat_notify;
        mWeChatSwitch.setImageResource(tb_weChat_notify ? R.mipmap.ic_switch_on : R.mipmap.ic_switch_off);
        boolean tb_messenger_notify = (boolean) SPUtils.get(mContext, "tb_messenger_notify", false);
        isCheckMessenger = tb_messenger_notify;
        mMessengerSwitch.setImageResource(tb_messenger_notify ? R.mipmap.ic_switch_on : R.mipmap.ic_switch_off);
        boolean tb_facebook_notify = (boolean) SPUtils.get(mContext, "tb_facebook_notify", false);
        isCheckFacebook = tb_facebook_notify;
        mFacebookSwitch.setImageResource(tb_facebook_notify ? R.mipmap.ic_switch_on : R.mipmap.ic_switch_off);
        boolean tb_twitter_notify = (boolean) SPUtils.get(mContext, "tb_twitter_notify", false);
        isCheckTwitter = tb_twitter_notify;
        mTwitterSwitch.setImageResource(tb_twitter_notify ? R.mipmap.ic_switch_on : R.mipmap.ic_switch_off);
        boolean tb_whats_notify = (boolean) SPUtils.get(mContext, "tb_whats_notify", false);
        isCheckWhatsApp = tb_whats_notify;
        mWhatsAppSwitch.setImageResource(tb_whats_notify ? R.mipmap.ic_switch_on : R.mipmap.ic_switch_off);
        boolean tb_instagram_notify = (boolean) SPUtils.get(mContext, "tb_instagram_notify", false);
        isCheckInstagram = tb_instagram_notify;
        mInstagramSwitch.setImageResource(tb_instagram_notify ? R.mipmap.ic_switch_on : R.mipmap.ic_switch_off);
        boolean tb_line_notify = (boolean) SPUtils.get(mContext, "tb_line_notify", false);
        isCheckLine = tb_line_notify;
        mLineSwitch.setImageResource(tb_line_notify ? R.mipmap.ic_switch_on : R.mipmap.ic_switch_off);
        boolean tb_linkin_notify = (boolean) SPUtils.get(mContext, "tb_linkin_notify", false);
        isCheckLinkin = tb_linkin_notify;
        mLinkinSwitch.setImageResource(tb_linkin_notify ? R.mipmap.ic_switch_on : R.mipmap.ic_switch_off);
        boolean tb_skype_notify = (boolean) SPUtils.get(mContext, "tb_skype_notify", false);
        isCheckSkype = tb_skype_notify;
        mSkypeSwitch.setImageResource(tb_skype_notify ? R.mipmap.ic_switch_on : R.mipmap.ic_switch_off);
        boolean tb_viber_notify = (boolean) SPUtils.get(mContext, "tb_viber_notify", false);
        isCheckViber = tb_viber_notify;
        mViberSwitch.setImageResource(tb_viber_notify ? R.mipmap.ic_switch_on : R.mipmap.ic_switch_off);

        // Builds the tip with a tappable phrase. The phrase must occur inside the tip text;
        // otherwise indexOf returns -1 and setSpan throws. If the phrase starts at index 5 and is
        // 4 chars long, the link covers indices 5 up to, but not including, 9.
        String text = getString(R.string.string_notification_tip);
        int start = text.indexOf(getString(R.string.notification_use));
        int end = start + getString(R.string.notification_use).length();
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append(text);
        // Tapping the phrase opens the listener settings for a result, so onActivityResult can
        // report the new access state.
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startActivityForResult(NOTIFICATION_LISTENER_INTENT, REQUEST_NOTIFICATION);
            }
        };
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the phrase out of the
        // link.
        spannableString.setSpan(clickableSpan1, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        mNotificationTipTv.setText(spannableString);

        // Colours the same range blue so it looks like a link; LinkMovementMethod is what lets the
        // TextView pass taps to the ClickableSpan, and the text is set again so the builder with
        // both spans is shown.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#0000FF")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mNotificationTipTv.setMovementMethod(LinkMovementMethod.getInstance());
        mNotificationTipTv.setText(spannableString);
    }

    @Override
    public void onClickView(View view) {
        // The base class handles the click first; each branch below then matches a single view id.
        super.onClickView(view);
        if (view.getId() == R.id.notification_call_switch) {
            checkCall();
        } else if (view.getId() == R.id.notification_sms_switch) {
            checkSms();
        } else if (view.getId() == R.id.notification_qq_switch) {
            checkQQ();
        } else if (view.getId() == R.id.notification_weChat_switch) {
            checkWeChat();
        } else if (view.getId() == R.id.notification_other_layout) {
            // Opens the separate screen that lists other apps; no switch state changes here.
            NotificationOtherAppListActivity.startNotificationOtherAppListActivity(NotificationListActivity.this);
        } else if (view.getId() == R.id.notification_messenger_switch) {
            checkMessenger();
        } else if (view.getId() == R.id.notification_facebook_switch) {
            checkFacebook();
        } else if (view.getId() == R.id.notification_twitter_switch) {
            checkTwitter();
        } else if (view.getId() == R.id.notification_whatsApp_switch) {
            checkWhatsApp();
        } else if (view.getId() == R.id.notification_instagram_switch) {
            checkInstagram();
        } else if (view.getId() == R.id.notification_line_switch) {
            checkLine();
        } else if (view.getId() == R.id.notification_linkin_switch) {
            checkLinkin();
        } else if (view.getId() == R.id.notification_skype_switch) {
            checkSkype();
        } else if (view.getId() == R.id.notification_viber_switch) {
            checkViber();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Fires only for the listener-settings request. The switches themselves are not changed
        // here, so the user taps an app switch again once access is granted, and EventBus
        // subscribers elsewhere learn the outcome from the posted message.
        if (requestCode == REQUEST_NOTIFICATION) {
            if (Utils.isNotificationEnabled(getViewContext()))
                EventBus.getDefault().post(new MessageEvent("open_notification"));
            else
                EventBus.getDefault().post(new MessageEvent("close_notification"));
        }
    }

    /**
     * Held so onDestroy can dismiss the dialog if it is still open; each button resets it to null
     * after dismissing.
     */
    private AlertDialog mCallOpenDialog;

    private AlertDialog mSmsOpenDialog;

    @Override
    protected void onDestroy() {
        // Dismisses any consent dialog still showing so it does not outlive the activity, then
        // drops the reference.
        super.onDestroy();
        if (mCallOpenDialog != null) {
            mCallOpenDialog.dismiss();
            mCallOpenDialog = null;
        }
        if (mSmsOpenDialog != null) {
            mSmsOpenDialog.dismiss();
            mSmsOpenDialog = null;
        }
    }

    /**
     * Toggles call notifications. Turning on needs the user's consent in a dialog followed by a
     * permission request; turning off needs neither.
     */
    private void checkCall() {
        String[] permissions;
        // The permission list depends on the API level: ANSWER_PHONE_CALLS is added only from 26,
        // which matches the check in initData.
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            permissions = new String[]{
                    Manifest.permission.READ_CALL_LOG,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_CONTACTS,
                    Manifest.permission.CALL_PHONE,
                    Manifest.permission.ANSWER_PHONE_CALLS,
            };
        } else {
            permissions = new String[]{
                    Manifest.permission.READ_CALL_LOG,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_CONTACTS,
                    Manifest.permission.CALL_PHONE,
            };
        }
        // When the switch is off, a dialog explains why the permissions are needed before any
        // system prompt appears; cancelling leaves everything unchanged.
        if (!isCheckCall) {
            mCallOpenDialog = new AlertDialog(mContext).builder();
            mCallOpenDialog.setTitle(getString(R.string.string_tip));
            mCallOpenDialog.setMsg(getString(R.string.string_allow_call_permission_tip));
            mCallOpenDialog.setPositiveButton(getString(R.string.agree), view -> {
                // The dialog is dismissed and cleared before the request, so onDestroy never
                // dismisses a dialog that has already closed.
                mCallOpenDialog.dismiss();
                mCallOpenDialog = null;

                // The switch, flag and preference turn on only inside this callback; if the
                // callback never runs, the switch stays off.
                PermissionManger.get().requestPermission(NotificationListActivity.this, () -> {
                    isCheckCall = true;
                    SPUtils.put(mContext, "tb_call_notify", true);
                    mCallSwitch.setImageResource(R.mipmap.ic_switch_on);
                }, permissions);
            });
            mCallOpenDialog.setNegativeButton(getString(R.string.cancel), view -> {
                mCallOpenDialog.dismiss();
                mCallOpenDialog = null;
            });
            mCallOpenDialog.show();
        } else {
            // Turning off only clears the flag, the preference and the image; permissions already
            // granted stay granted.
            isCheckCall = false;
            SPUtils.put(mContext, "tb_call_notify", false);
            mCallSwitch.setImageResource(R.mipmap.ic_switch_off);
        }
    }

    /**
     * Same consent, request and toggle-off flow as checkCall, but for SMS permissions.
     */
    private void checkSms() {
        if (!isCheckSms) {
            mSmsOpenDialog = new AlertDialog(mContext).builder();
            mSmsOpenDialog.setTitle(getString(R.string.string_tip));
            mSmsOpenDialog.setMsg(getString(R.string.string_allow_sms_permission_tip));
            mSmsOpenDialog.setPositiveButton(getString(R.string.agree), view -> {
                mSmsOpenDialog.dismiss();
                mSmsOpenDialog = null;

                // The request also includes RECEIVE_SMS, although initData checks only
                // READ_CONTACTS and READ_SMS when it restores this switch.
                PermissionManger.get().requestPermission(NotificationListActivity.this, () -> {
                    isCheckSms = true;
                    SPUtils.put(mContext, "tb_sms_notify", true);
                    mSmsSwitch.setImageResource(R.mipmap.ic_switch_on);
                }, new String[]{
                        Manifest.permission.READ_CONTACTS,
                        Manifest.permission.RECEIVE_SMS,
                        Manifest.permission.READ_SMS
                });
            });
            mSmsOpenDialog.setNegativeButton(getString(R.string.cancel), view -> {
                mSmsOpenDialog.dismiss();
                mSmsOpenDialog = null;
            });
            mSmsOpenDialog.show();
        } else {
            isCheckSms = false;
            SPUtils.put(mContext, "tb_sms_notify", false);
            mSmsSwitch.setImageResource(R.mipmap.ic_switch_off);
        }
    }

    /**
     * Every app switch follows the same pattern: when on, it turns off at once; when off, it turns
     * on only if notification access is enabled, and otherwise shows the prompt while the flag
     * stays false.
     */
    private void checkQQ() {
        if (isCheckQQ) {
            isCheckQQ = false;
            SPUtils.put(mContext, "tb_qq_notify", false);
            mQQSwitch.setImageResource(R.mipmap.ic_switch_off);
        } else {
            // Access is checked at tap time, so a grant made in system settings takes effect on
            // the next tap without reopening the screen.
            if (Utils.isNotificationEnabled(mContext)) {
                isCheckQQ = true;
                SPUtils.put(mContext, "tb_qq_notify", true);
                mQQSwitch.setImageResource(R.mipmap.ic_switch_on);
            } else {
                showNotificationUserDialog();
            }
        }
    }

    /**
     * Same toggle pattern as checkQQ, with its own preference key.
     */
    private void checkWeChat() {
        if (isCheckWeChat) {
            isCheckWeChat = false;
            SPUtils.put(mContext, "tb_weChat_notify", false);
            mWeChatSwitch.setImageResource(R.mipmap.ic_switch_off);
        } else {
            if (Utils.isNotificationEnabled(mContext)) {
                isCheckWeChat = true;
                SPUtils.put(mContext, "tb_weChat_notify", true);
                mWeChatSwitch.setImageResource(R.mipmap.ic_switch_on);
            } else {
                showNotificationUserDialog();
            }
        }
    }

    /**
     * 消息Messenger
     */
    private void checkMessenger() {
        // Same toggle pattern; the key used for this switch must match the one read in initData or
        // the switch will not be restored.
        if (isCheckMessenger) {
            isCheckMessenger = false;
            SPUtils.put(mContext, "tb_messenger_notify", false);
            mMessengerSwitch.setImageResource(R.mipmap.ic_switch_off);
        } else {
            if (Utils.isNotificationEnabled(mContext)) {
                isCheckMessenger = true;
                SPUtils.put(mContext, "tb_messenger_notify", true);
                mMessengerSwitch.setImageResource(R.mipmap.ic_switch_on);
            } else {
                showNotificationUserDialog();
            }
        }
    }

    /**
     * 消息Facebook
     */
    private void checkFacebook() {
        // Same toggle pattern as the other app switches.
        if (isCheckFacebook) {
            isCheckFacebook = false;
            SPUtils.put(mContext, "tb_facebook_notify", false);
            mFacebookSwitch.setImageResource(R.mipmap.ic_switch_off);
        } else {
            if (Utils.isNotificationEnabled(mContext)) {
                isCheckFacebook = true;
                SPUtils.put(mContext, "tb_facebook_notify", true);
                mFacebookSwitch.setImageResource(R.mipmap.ic_switch_on);
            } else {
                showNotificationUserDialog();
            }
        }
    }

    /**
     * 消息Twitter
     */
    private void checkTwitter() {
        // Same toggle pattern as the other app switches.
        if (isCheckTwitter) {
            isCheckTwitter = false;
            SPUtils.put(mContext, "tb_twitter_notify", false);
            mTwitterSwitch.setImageResource(R.mipmap.ic_switch_off);
        } else {
            if (Utils.isNotificationEnabled(mContext)) {
                isCheckTwitter = true;
                SPUtils.put(mContext, "tb_twitter_notify", true);
                mTwitterSwitch.setImageResource(R.mipmap.ic_switch_on);
            } else {
                showNotificationUserDialog();
            }
        }
    }

    /**
     * 消息WhatsApp
     */
    private void checkWhatsApp() {
        // Its preference key is tb_whats_notify, not the view-id spelling, and initData reads that
        // same key.
        if (isCheckWhatsApp) {
            isCheckWhatsApp = false;
            SPUtils.put(mContext, "tb_whats_notify", false);
            mWhatsAppSwitch.setImageResource(R.mipmap.ic_switch_off);
        } else {
            if (Utils.isNotificationEnabled(mContext)) {
                isCheckWhatsApp = true;
                SPUtils.put(mContext, "tb_whats_notify", true);
                mWhatsAppSwitch.setImageResource(R.mipmap.ic_switch_on);
            } else {
                showNotificationUserDialog();
            }
        }
    }

    /**
     * 消息Instagram
     */
    private void checkInstagram() {
        // Same toggle pattern as the other app switches.
        if (isCheckInstagram) {
            isCheckInstagram = false;
            SPUtils.put(mContext, "tb_instagram_notify", false);
            mInstagramSwitch.setImageResource(R.mipmap.ic_switch_off);
        } else {
            if (Utils.isNotificationEnabled(mContext)) {
                isCheckInstagram = true;
                SPUtils.put(mContext, "tb_instagram_notify", true);
                mInstagramSwitch.setImageResource(R.mipmap.ic_switch_on);
            } else {
                showNotificationUserDialog();
            }
        }
    }

    /**
     * 消息Line
     */
    private void checkLine() {
        // Same toggle pattern as the other app switches.
        if (isCheckLine) {
            isCheckLine = false;
            SPUtils.put(mContext, "tb_line_notify", false);
            mLineSwitch.setImageResource(R.mipmap.ic_switch_off);
        } else {
            if (Utils.isNotificationEnabled(mContext)) {
                isCheckLine = true;
                SPUtils.put(mContext, "tb_line_notify", true);
                mLineSwitch.setImageResource(R.mipmap.ic_switch_on);
            } else {
                showNotificationUserDialog();
            }
        }
    }

    /**
     * 消息Linkin
     */
    private void checkLinkin() {
        // Same toggle pattern as the other app switches.
        if (isCheckLinkin) {
            isCheckLinkin = false;
            SPUtils.put(mContext, "tb_linkin_notify", false);
            mLinkinSwitch.setImageResource(R.mipmap.ic_switch_off);
        } else {
            if (Utils.isNotificationEnabled(mContext)) {
                isCheckLinkin = true;
                SPUtils.put(mContext, "tb_linkin_notify", true);
                mLinkinSwitch.setImageResource(R.mipmap.ic_switch_on);
            } else {
                showNotificationUserDialog();
            }
        }
    }

    /**
     * 消息Skype
     */
    private void checkSkype() {
        // Same toggle pattern as the other app switches.
        if (isCheckSkype) {
            isCheckSkype = false;
            SPUtils.put(mContext, "tb_skype_notify", false);
            mSkypeSwitch.setImageResource(R.mipmap.ic_switch_off);
        } else {
            if (Utils.isNotificationEnabled(mContext)) {
                isCheckSkype = true;
                SPUtils.put(mContext, "tb_skype_notify", true);
                mSkypeSwitch.setImageResource(R.mipmap.ic_switch_on);
            } else {
                showNotificationUserDialog();
            }
        }
    }

    /**
     * 消息Viber
     */
    private void checkViber() {
        // Same toggle pattern as the other app switches.
        if (isCheckViber) {
            isCheckViber = false;
            SPUtils.put(mContext, "tb_viber_notify", false);
            mViberSwitch.setImageResource(R.mipmap.ic_switch_off);
        } else {
            if (Utils.isNotificationEnabled(mContext)) {
                isCheckViber = true;
                SPUtils.put(mContext, "tb_viber_notify", true);
                mViberSwitch.setImageResource(R.mipmap.ic_switch_on);
            } else {
                showNotificationUserDialog();
            }
        }
    }

    /**
     * Prompt shown when an app switch is turned on without notification access; confirming opens
     * the listener settings for a result.
     */
    private void showNotificationUserDialog() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder
                .setTitle(R.string.notificationListener_prompt_title)
                .setMessage(R.string.notificationListener_prompt_content);

        // Dismisses the prompt first, then launches the settings screen with the same request code
        // the tip link uses, so onActivityResult handles both paths alike.
        builder.setPositiveButton(R.string.sure, (dialog, which) -> {
            dialog.dismiss();
            startActivityForResult(NOTIFICATION_LISTENER_INTENT, REQUEST_NOTIFICATION);
        });

        // Back and taps outside cannot close this prompt; its only button is the positive one, so
        // leaving it always leads to the settings screen.
        builder.setCancelable(false);
        Dialog dialog = builder.create();
        dialog.show();
    }
}
