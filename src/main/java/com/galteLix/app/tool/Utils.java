/*
 * Static helpers with no state. They decode little-endian int and float fields from byte arrays,
 * convert between a weekday bitmask byte and its "1"/"0" string, and build option lists for
 * settings pickers. They also round values, compute pace and speed, and query system state
 * (notification access, location providers, contacts, language). The byte helpers come in pairs:
 * getBinaryStrFromByte and getFbyte invert each other over eight bits, and getFloat builds on
 * getInt.
 */
package com.galteLix.app.tool;

import android.content.Context;
import android.database.Cursor;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.ContactsContract;

import androidx.core.app.NotificationManagerCompat;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Utils {

    /**
     * 32-bit little-endian int at the offset: {0x10, 0x27, 0, 0} gives 10000. The band stand-in
     * writes these fields the same way.
     */
    public static int getInt(byte[] bytes, int offset) {
        // Each byte is masked with 0xFF because Java bytes are signed; without the mask, 0xFF
        // would widen to -1 and set every higher bit. Needs offset + 3 < bytes.length, or
        // ArrayIndexOutOfBoundsException is thrown.
        return (bytes[offset] & 0xFF) | (bytes[offset + 1] & 0xFF) << 8
                | (bytes[offset + 2] & 0xFF) << 16 | (bytes[offset + 3] & 0xFF) << 24;
    }

    /**
     * The first four bytes as a little-endian int, as getInt.
     */
    public static int byteArrayToInt(byte[] bytes) {
        return getInt(bytes, 0);
    }

    /**
     * IEEE 754 float whose bits are the little-endian int at the offset.
     */
    public static float getFloat(byte[] bytes, int offset) {
        // For example, bytes {0, 0, 0x80, 0x3F} give the int 0x3F800000, which is 1.0f.
        return Float.intBitsToFloat(getInt(bytes, offset));
    }

    /**
     * Same as getFloat.
     */
    public static float byte2float(byte[] bytes, int offset) {
        return getFloat(bytes, offset);
    }

    /**
     * Weekday byte to its 8-character string, bit 0 first: character i is "1" when bit i is set.
     * Characters 0..6 are Monday..Sunday (the order of R.array.week_array); bit 7 has no day.
     * Example: 0x41 (bits 0 and 6) gives "10000010", Monday and Sunday.
     */
    public static String getBinaryStrFromByte(byte b) {
        StringBuilder sb = new StringBuilder(8);
        for (int i = 0; i < 8; i++) {
            // The shift sign-extends a negative byte, but only bits 0..7 are read, so 0xFF gives
            // "11111111".
            sb.append((b >> i) & 1);
        }
        return sb.toString();
    }

    /**
     * The reverse of getBinaryStrFromByte: character i of the string ("1" set) is bit i, for the
     * first 8 characters. "1000001" (7 days) gives 0x41.
     */
    public static byte getFbyte(String str) {
        int value = 0;
        for (int i = 0; str != null && i < str.length() && i < 8; i++) {
            if (str.charAt(i) == '1') {
                // The eighth character sets bit 7, which makes the cast result negative:
                // "00000001" gives (byte) 0x80, which is -128.
                value |= 1 << i;
            }
        }
        // Characters past the eighth are ignored; a null or empty string gives 0.
        return (byte) value;
    }

    /**
     * Sedentary durations in minutes.
     */
    public static List<String> getSitList() {
        return listOf(30, 45, 60, 90, 120, 150, 180);
    }

    /**
     * Sedentary step thresholds.
     */
    public static List<String> getStepList() {
        return listOf(50, 100, 200, 300, 500, 1000);
    }

    /**
     * Heart-rate measuring intervals in minutes.
     */
    public static List<String> getHeartList() {
        return listOf(5, 10, 15, 20, 30, 60);
    }

    /**
     * Drink reminder intervals in minutes.
     */
    public static List<String> getDrinkList() {
        return listOf(30, 60, 90, 120, 150, 180);
    }

    /**
     * Turns each number into its decimal string, in the given order.
     */
    private static List<String> listOf(int... values) {
        List<String> list = new ArrayList<>(values.length);
        for (int value : values) {
            list.add(String.valueOf(value));
        }
        return list;
    }

    /**
     * "HH:mm" times of a day: whole hours ("00:00" .. "23:00"), or with half hours every 30 minutes
     * ("00:00", "00:30" .. "23:30"), the two minute values the band's settings hold.
     */
    public static List<String> getTimeList(boolean halfHour) {
        List<String> list = new ArrayList<>();
        for (int hour = 0; hour < 24; hour++) {
            // %02d pads the hour to two digits, so 9 gives "09:00"; with halfHour the list has 48
            // entries, otherwise 24.
            list.add(String.format(Locale.getDefault(), "%02d:00", hour));
            if (halfHour) {
                list.add(String.format(Locale.getDefault(), "%02d:30", hour));
            }
        }
        return list;
    }

    /**
     * Rounded half up to the given number of decimal places: (1.25, 1) gives 1.3.
     */
    public static double decimalTo2(double value, int scale) {
        // BigDecimal cannot hold NaN or infinity (Double.toString would give text it rejects), so
        // those values are returned unchanged.
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }
        // Building from Double.toString rounds the printed decimal rather than the binary value:
        // 2.675 is stored slightly below 2.675, but toString gives "2.675", so scale 2 yields
        // 2.68.
        return new BigDecimal(Double.toString(value)).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * Pace in seconds per kilometre for a time in seconds over a distance in metres; 0 without
     * distance. 300 s over 1000 m gives 300.
     */
    public static int getCurrentPace(long seconds, double meters) {
        if (meters <= 0) {
            return 0;
        }
        // seconds * 1000 is computed as a long, then divided by meters in double and truncated:
        // 1000 s over 3000 m is 333.33, returned as 333.
        return (int) (seconds * 1000 / meters);
    }

    /**
     * A pace in seconds per kilometre as minutes'seconds'', e.g. 330 gives "5'30''".
     */
    public static String getCurrentPace(int pace) {
        // Whole minutes, then the remaining seconds padded to two digits: 305 gives "5'05''".
        return String.format(Locale.getDefault(), "%d'%02d''", pace / 60, pace % 60);
    }

    /**
     * Speed in km/h for a distance in metres over a time in seconds; 0 without time.
     */
    public static double getSpeed(double meters, int seconds) {
        if (seconds <= 0) {
            return 0;
        }
        // Metres per second times 3.6 gives km/h: 1000 m in 300 s is about 3.33 m/s, which is 12
        // km/h.
        return meters / seconds * 3.6;
    }

    /**
     * Whether this app's notification listener has been granted access.
     */
    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }

    /**
     * Whether location (GPS or network) is switched on.
     */
    public static boolean isGpsOpen(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either provider being enabled counts; a missing service gives false.
        return locationManager != null && (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /**
     * The contact name for a phone number, or null when no contact has it.
     */
    public static String getContactNameFromPhoneBook(Context context, String phoneNumber) {
        // The number is URI-encoded before it is appended as the lookup filter path segment.
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
        String name = null;
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            // Only the first matching row's name is taken, and the cursor is closed whether or not
            // a row was found.
            if (cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
            cursor.close();
        }
        return name;
    }

    /**
     * The phone's language code, e.g. "ja".
     */
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * True when the server version is newer than the local one. Versions are compared part by part
     * as numbers, ignoring any letters ("V1.2.10" is newer than "V1.2.9"); a missing part counts
     * as 0.
     */
    public static boolean versionCompare(String localVersion, String serverVersion) {
        // A null version counts as having no parts, so it compares like "0".
        String[] local = localVersion == null ? new String[0] : localVersion.split("\\.");
        String[] server = serverVersion == null ? new String[0] : serverVersion.split("\\.");
        for (int i = 0; i < Math.max(local.length, server.length); i++) {
            long l = i < local.length ? versionPart(local[i]) : 0;
            long s = i < server.length ? versionPart(server[i]) : 0;
            // The first differing part decides; "1.2" against "1.2.0" finds no difference and
            // gives false.
            if (l != s) {
                return s > l;
            }
        }
        return false;
    }

    private static long versionPart(String part) {
        // Every non-digit is stripped, so "V1" gives 1 and a part with no digits gives 0. A digit
        // run too long for a long makes parseLong throw NumberFormatException.
        String digits = part.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }
}
