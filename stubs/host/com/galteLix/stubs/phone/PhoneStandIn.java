package com.galteLix.stubs.phone;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelecomManager;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * STAND-IN for the phone's telephony and phone book, which Robolectric's host lacks: a contacts
 * provider that answers PhoneLookup, the PHONE_STATE broadcasts of a call that rings, is answered
 * and ends, SMS_RECEIVED carrying the message as a GSM PDU, and TelecomManager.endCall (the Telecom
 * shadow, listed in a test's @Config), which ends the call in progress.
 */
public class PhoneStandIn {
    private static PhoneStandIn current;
    private final Context context;
    private final Map<String, String> contacts = new HashMap<>();
    private String caller;

    private PhoneStandIn(Context context) {
        this.context = context;
    }

    public static PhoneStandIn install(Context context) {
        current = new PhoneStandIn(context);
        ProviderInfo info = new ProviderInfo();
        info.authority = ContactsContract.AUTHORITY;
        Robolectric.buildContentProvider(PhoneBook.class).create(info);
        return current;
    }

    public void addContact(String name, String number) {
        contacts.put(number, name);
    }

    /** The number of the call in progress, null when there is none. */
    public String caller() {
        return caller;
    }

    public void ring(String number) {
        caller = number;
        state(TelephonyManager.EXTRA_STATE_RINGING);
    }

    public void answer() {
        state(TelephonyManager.EXTRA_STATE_OFFHOOK);
    }

    public void hangUp() {
        state(TelephonyManager.EXTRA_STATE_IDLE);
        caller = null;
    }

    private void state(String state) {
        context.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, caller));
    }

    /** An SMS-DELIVER from a number, its text in UCS-2. */
    public void sms(String from, String text) {
        String digits = from.replace("+", "");
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0);                     // no SMSC address
        pdu.write(0x04);                  // SMS-DELIVER, no more messages
        pdu.write(digits.length());
        pdu.write(from.startsWith("+") ? 0x91 : 0x81);
        for (int i = 0; i < digits.length(); i += 2) {
            int high = i + 1 < digits.length() ? digits.charAt(i + 1) - '0' : 0x0F;
            pdu.write(high << 4 | (digits.charAt(i) - '0'));
        }
        pdu.write(0);                     // protocol id
        pdu.write(0x08);                  // UCS-2
        pdu.write(new byte[]{0x52, 0x10, 0x10, 0x21, 0x43, 0x65, 0x00}, 0, 7);
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        pdu.write(body.length);
        pdu.write(body, 0, body.length);
        context.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{pdu.toByteArray()}).putExtra("format", "3gpp"));
    }

    /** The contacts provider: PhoneLookup by number. */
    public static class PhoneBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            String name = current.contacts.get(uri.getLastPathSegment());
            if (name != null) {
                cursor.addRow(new Object[]{name});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** Ending a call from the app hangs up the call in progress. */
    @Implements(TelecomManager.class)
    public static class Telecom extends ShadowTelecomManager {
        @Implementation
        @Override
        public boolean endCall() {
            if (current == null || current.caller == null) {
                return false;
            }
            current.hangUp();
            return true;
        }
    }
}
