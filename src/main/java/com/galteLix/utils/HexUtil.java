/*
 * Converts between byte arrays and hex text, two digits per byte, high nibble first.
 */
package com.galteLix.utils;

/**
 * Bytes to and from hexadecimal text.
 */
public class HexUtil {

    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    /**
     * Two lower-case hex digits per byte, e.g. {0x0A, (byte) 0xFF} gives "0aff"; null gives "".
     */
    public static String encodeHexStr(byte[] data) {
        if (data == null) {
            return "";
        }
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            // Masking after the shift drops the sign bits of negative bytes, so 0xFF gives index
            // 15, not -1.
            out[i * 2] = DIGITS[(data[i] >> 4) & 0x0F];
            out[i * 2 + 1] = DIGITS[data[i] & 0x0F];
        }
        return new String(out);
    }

    /**
     * "AABB01" (either case) to {0xAA, 0xBB, 0x01}; null or empty text gives null.
     */
    public static byte[] hexStringToBytes(String hexString) {
        if (hexString == null || hexString.isEmpty()) {
            return null;
        }
        // An odd-length text loses its last digit: "AB1" gives {0xAB}.
        byte[] bytes = new byte[hexString.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // Character.digit reads both cases, so "ab" and "AB" both give 0xAB.
            bytes[i] = (byte) ((Character.digit(hexString.charAt(i * 2), 16) << 4)
                    | Character.digit(hexString.charAt(i * 2 + 1), 16));
        }
        return bytes;
    }
}
