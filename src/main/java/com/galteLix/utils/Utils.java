/*
 * Small byte helpers, a CRC-8 checksum and the default locale's language and country.
 */
package com.galteLix.utils;

import java.util.Locale;

public class Utils {

    /**
     * a followed by b.
     */
    public static byte[] arraycat(byte[] a, byte[] b) {
        // The result is a new array; neither input is changed.
        byte[] result = new byte[a.length + b.length];
        System.arraycopy(a, 0, result, 0, a.length);
        System.arraycopy(b, 0, result, a.length, b.length);
        return result;
    }

    /**
     * CRC-8 with polynomial 0x07 (x^8 + x^2 + x + 1), initial value 0x00, no reflection, no final
     * XOR (the plain "CRC-8"; "123456789" gives 0xF4). The result is 0..255.
     */
    public static int CRC8(byte[] data) {
        int crc = 0;
        for (byte b : data) {
            crc ^= b & 0xFF;
            for (int i = 0; i < 8; i++) {
                // Per bit: shift left, XOR the polynomial when the top bit was set, and mask to
                // keep eight bits.
                crc = (crc & 0x80) != 0 ? ((crc << 1) ^ 0x07) & 0xFF : (crc << 1) & 0xFF;
            }
        }
        return crc;
    }

    /**
     * Two upper-case hex digits per byte.
     */
    public static String bytesToHexString(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            // Upper case, unlike the lower case of HexUtil.encodeHexStr.
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    /**
     * The phone's language code, e.g. "de", "zh".
     */
    public static String getLanguage() {
        // Read on each call, so a changed default locale shows at once.
        return Locale.getDefault().getLanguage();
    }

    /**
     * The phone's country code, e.g. "TW".
     */
    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }
}
