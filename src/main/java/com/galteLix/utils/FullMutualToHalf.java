/*
 * Maps full-width characters to ASCII by a fixed code offset, leaving everything else unchanged.
 */
package com.galteLix.utils;

/**
 * Full-width (CJK) forms to their ASCII counterparts, so the band's font can show them.
 */
public class FullMutualToHalf {

    /**
     * U+FF01..U+FF5E become U+0021..U+007E and the ideographic space U+3000 a plain space; other
     * characters stay.
     */
    public static String fullToHalf(String input) {
        if (input == null) {
            return null;
        }
        char[] chars = input.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == '\u3000') {
                chars[i] = ' ';
            } else if (chars[i] >= '\uFF01' && chars[i] <= '\uFF5E') {
                // The two blocks are in the same order, so one offset works: 'Ａ' U+FF21 minus
                // 0xFEE0 is U+0041 'A'.
                chars[i] = (char) (chars[i] - 0xFEE0);
            }
        }
        return new String(chars);
    }
}
