/*
 * Supplies identifiers: a lasting id for this phone and random hex strings.
 */
package com.galteLix.app.tool;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.galteLix.utils.SPUtils;

import java.util.Random;
import java.util.UUID;

public class DeviceIdUtil {

    private static final String KEY_DEVICE_ID = "device_id";

    /**
     * This phone's id (the "mid" of the database rows): ANDROID_ID, or where the phone gives none
     * a random id made once and kept.
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            // The fallback is read from preferences first, so the same generated id comes back on
            // every later call.
            id = (String) SPUtils.get(context, KEY_DEVICE_ID, "");
            if (TextUtils.isEmpty(id)) {
                // A UUID without dashes, which is 32 lower-case hex characters.
                id = UUID.randomUUID().toString().replace("-", "");
                SPUtils.put(context, KEY_DEVICE_ID, id);
            }
        }
        return id;
    }

    /**
     * length random upper-case hex digits; 12 of them make the 6-byte id sent to bind the band.
     */
    public static String getRandomString(int length) {
        String hex = "0123456789ABCDEF";
        // A new Random for each call; a length of 0 gives an empty string, and a negative length
        // makes the StringBuilder constructor throw.
        Random random = new Random();
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(hex.charAt(random.nextInt(16)));
        }
        return sb.toString();
    }
}
