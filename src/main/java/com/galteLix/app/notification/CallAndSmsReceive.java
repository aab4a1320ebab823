/*
 * Forwards incoming SMS and phone-call states to the connected band. An SMS broadcast becomes
 * "name address: body" text and a PHONE_STATE broadcast becomes "name:number". Each text is
 * encoded as UTF-16 and sent through CoolBandManager.sendNotifyMsg behind one leading byte that
 * marks the kind of event. Both paths need their runtime permissions, a connected band and the
 * matching SPUtils toggle; otherwise they return without sending anything.
 */
package com.galteLix.app.notification;

import android.Manifest;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.galteLix.app.R;
import com.galteLix.app.tool.LogUtil;
import com.galteLix.app.tool.Utils;
import com.galteLix.ble.CoolBandManager;
import com.galteLix.utils.FullMutualToHalf;
import com.galteLix.utils.SPUtils;

import java.io.UnsupportedEncodingException;

public class CallAndSmsReceive extends BroadcastReceiver {
    /**
     * Holds the number from the latest PHONE_STATE broadcast. Each such broadcast overwrites it,
     * with null when the extra is absent.
     */
    private String mIncomingNumber;

    /**
     * The context argument is not stored; onReceive uses the context it is handed.
     */
    public CallAndSmsReceive(Context mContext) {
        LogUtil.i(getClass(), "CallAndSmsReceive(), CallAndSmsReceive created!");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A broadcast without an action would match neither branch, so it is dropped here.
        if (action == null) {
            return;
        }
        if (action.equals("android.provider.Telephony.SMS_RECEIVED")) {//短信广播
            boolean sdReadSms = (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_SMS)
                    == PackageManager.PERMISSION_GRANTED);
            boolean sdReadContacts = (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS)
                    == PackageManager.PERMISSION_GRANTED);
            // If either READ_SMS or READ_CONTACTS is missing, the SMS is dropped without any log.
            if (!sdReadContacts || !sdReadSms) {
                return;
            }
            Object[] pdus = null;
            if (intent.getExtras() == null) return;
            // The PDUs arrive under the "pdus" extra as an Object array whose items are byte
            // arrays, and each item is parsed with SmsMessage.createFromPdu.
            pdus = (Object[]) intent.getExtras().get("pdus");
            if (pdus == null) {
                return;
            }
            for (Object pdu : pdus) {
                SmsMessage message = SmsMessage.createFromPdu((byte[]) pdu);
                String address = message.getOriginatingAddress();
                String msgBody = message.getMessageBody();
                // Only the first PDU that has both an address and a body is handled. The return at
                // the end of this block leaves the loop, so later PDUs in the same broadcast are
                // not forwarded.
                if (msgBody != null && address != null) {
                    String name = "";
                    try {
                        // If the lookup fails, the error is logged and name stays "", which
                        // selects the address-only format below.
                        name = Utils.getContactNameFromPhoneBook(context, address);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.i("SmsReceiver", "SmsReceiver(),sendSmsMessage, msgbody = " + msgBody + ", address = " + address + ",  name = " + (name == null ? "" : name));
                    // SMS forwarding stays off until its switch is turned on, as the switch shows it.
                    // Nothing is sent unless the band is connected.
                    boolean isSmsNotifyOn_cb = (boolean) SPUtils.get(context, "tb_sms_notify", false);
                    if (CoolBandManager.getInstance().getConnectState() == BluetoothProfile.STATE_CONNECTED && isSmsNotifyOn_cb) {
                        String send = "";
                        // Example: contact "Home", address "+100" and body "hi" give "Home +100:
                        // hi". An empty or null name gives "+100: hi".
                        if (name != null) {//有联系人
                            if (!name.equals("")) {//且不是空的
                                send = name + " " + address + ": " + FullMutualToHalf.fullToHalf(msgBody);
                            } else {//联系人是空的
                                send = address + ": " + FullMutualToHalf.fullToHalf(msgBody);
                            }
                        } else {//无联系人,直接发号码
                            send = address + ": " + FullMutualToHalf.fullToHalf(msgBody);
                        }
                        // A text longer than 64 chars is cut to its first 64 chars plus "...", 67
                        // chars in all.
                        if (send.length() > 64) {
                            send = send.substring(0, 64) + "...";
                        }
                        byte[] sendBytes = null;
                        String encoding = null;
                        // The charset depends on the API level. "UnicodeLittleUnmarked" is UTF-16
                        // little-endian with no byte order mark, 2 bytes per char, so "hi" becomes
                        // 68 00 69 00. Java's "Unicode" charset writes a byte order mark first.
                        encoding = Build.VERSION.SDK_INT < 27 ? "Unicode" : "UnicodeLittleUnmarked";
                        try {
                            sendBytes = send.getBytes(encoding);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        if (sendBytes == null) {
                            return;
                        }
                        // The payload is one type byte followed by the text bytes. On API 27+,
                        // "hi" becomes the 5 bytes 01 68 00 69 00. The 0x01 prefix matches the one
                        // NotificationReceiver gives SMS app packages.
                        byte[] bytes = new byte[sendBytes.length + 1];
                        bytes[0] = 0x01;
                        System.arraycopy(sendBytes, 0, bytes, 1, sendBytes.length);
                        CoolBandManager.getInstance().sendNotifyMsg(bytes);
                    }
                    return;
                }
            }

        } else if (action.equals("android.intent.action.PHONE_STATE")) {//电话广播
            boolean sdReadPhoneState = (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED);
            boolean sdReadContacts = (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS)
                    == PackageManager.PERMISSION_GRANTED);
            boolean sdReadCallLog = (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CALL_LOG)
                    == PackageManager.PERMISSION_GRANTED);
            boolean sdCallPhone = (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)
                    == PackageManager.PERMISSION_GRANTED);

            // All four permissions are required; if any one is missing, the call broadcast is
            // ignored.
            if (sdReadContacts && sdReadPhoneState && sdReadCallLog && sdCallPhone) {
                String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
                mIncomingNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
                LogUtil.i(getClass(), "state = "+state + " ;  incoming_number = "+mIncomingNumber);
                //如果是打进的电话

                if (mIncomingNumber != null && !TextUtils.isEmpty(mIncomingNumber)) {

                    boolean isCallNotifyOn_cb = (boolean) SPUtils.get(context, "tb_call_notify", false);
                    if (CoolBandManager.getInstance().getConnectState() == BluetoothProfile.STATE_CONNECTED && isCallNotifyOn_cb) {
                        String name = "";
                        try {
                            name = Utils.getContactNameFromPhoneBook(context, mIncomingNumber);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A failed or empty lookup falls back to the localized unknown string, so
                        // the band always gets a name before the colon.
                        if (name == null || name.equals("")) {
                            name = context.getString(R.string.unknown);
                        }
                        String numM = "";
                        String incomingNumberM = "";
                        if (!TextUtils.isEmpty(numM)) {
                            incomingNumberM = ":" + name + ":" + mIncomingNumber;
                        } else {
                            incomingNumberM = name + ":" + mIncomingNumber;
                        }
                        // Example: contact "Home" and number "+100" give "Home:+100". Unlike the
                        // SMS text, this one is not shortened.
                        String send = incomingNumberM;
                        byte[] sendBytes = null;
                        String encoding = null;
                        encoding = Build.VERSION.SDK_INT < 27 ? "Unicode" : "UnicodeLittleUnmarked";
                        try {
                            sendBytes = send.getBytes(encoding);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        if (sendBytes == null) {
                            return;
                        }
                        byte[] bytes = new byte[sendBytes.length + 1];
                        // The first byte reflects the state extra; any state not listed gets the
                        // same 0x00 as RINGING.
                        if ("RINGING".equals(state)) {
                            bytes[0] = 0x00;
                        } else if ("IDLE".equals(state)) {//挂断
                            bytes[0] = 0x0f;
                        } else if ("OFFHOOK".equals(state)) {//摘机（拨打电话）
                            bytes[0] = 0x10;
                        } else {
                            bytes[0] = 0x00;
                        }
                        System.arraycopy(sendBytes, 0, bytes, 1, sendBytes.length);
                        CoolBandManager.getInstance().sendNotifyMsg(bytes);
                    }
                }
            }
        }
    }
}
