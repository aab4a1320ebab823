/*
 * Plain JUnit checks, with no Android runtime, of the static helpers in `Utils` and `StringUtils`.
 * They cover little-endian int and float reads, the mapping between a weekday byte and a bit
 * string in both directions, and which of two version strings counts as newer.
 */
package com.galteLix.app.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;

/**
 * The byte readers (little-endian, as the band stand-in writes), the weekday bit strings, and the
 * firmware version rule.
 */
public class UtilsTest {

    @Test
    public void intsAreLittleEndian() {
        // Byte 0 is skipped. Bytes 1 to 4 are 10 27 00 00, which read little-endian as 0x2710 =
        // 10000. Bytes 5 to 8 are all FF, which gives -1 in two's complement.
        byte[] bytes = {0x55, 0x10, 0x27, 0x00, 0x00, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF};
        assertEquals(10000, Utils.getInt(bytes, 1));
        assertEquals(-1, Utils.getInt(bytes, 5));
        // a GPS latitude of 31.230416 sent as 31230416 = 0x01DC89D0
        assertEquals(31230416, Utils.byteArrayToInt(new byte[]{(byte) 0xD0, (byte) 0x89, (byte) 0xDC, 0x01}));
    }

    @Test
    public void floatsAreIeeeBitsOfALittleEndianInt() {
        // 36.5f = 0x42120000, 1.5f = 0x3FC00000
        byte[] bytes = {0x00, 0x00, 0x00, 0x12, 0x42, 0x00, 0x00, (byte) 0xC0, 0x3F};
        // Bytes 1 to 4 are 00 00 12 42, which read little-endian as 0x42120000.
        assertEquals(36.5f, Utils.getFloat(bytes, 1), 0f);
        assertEquals(1.5f, Utils.byte2float(bytes, 5), 0f);
    }

    @Test
    public void weekdayByteAndStringBothWays() {
        // bit i is character i: bit 0 Monday .. bit 6 Sunday
        assertEquals("10000010", Utils.getBinaryStrFromByte((byte) 0x41));
        // 0xFE has every bit set except bit 0, so character 0 is '0' and the other seven are '1'.
        // The eighth character is bit 7.
        assertEquals("01111111", Utils.getBinaryStrFromByte((byte) 0xFE));
        // A seven-character string sets bits 0 to 6. "0011111" sets bits 2 to 6, which is
        // 4+8+16+32+64 = 124 = 0x7C.
        assertEquals(0x41, Utils.getFbyte("1000001"));
        assertEquals(0x7C, Utils.getFbyte("0011111"));
        // Round trip over all 256 byte values, including bit 7 in the eighth character.
        for (int b = 0; b < 256; b++) {
            assertEquals((byte) b, Utils.getFbyte(Utils.getBinaryStrFromByte((byte) b)));
        }
        // settings path: band byte -> 7 days -> repeat list -> string -> byte
        String days = Utils.getBinaryStrFromByte((byte) 0x95).substring(0, 7);
        assertEquals(Arrays.asList("1", "0", "1", "0", "1", "0", "0"), StringUtils.getWeekCharNumber(days));
        assertEquals(0x15, Utils.getFbyte(StringUtils.copyStringArray(StringUtils.getWeekCharNumber(days))));
        // An empty string still gives seven "0" entries.
        assertEquals(Arrays.asList("0", "0", "0", "0", "0", "0", "0"), StringUtils.getWeekCharNumber(""));
    }

    @Test
    public void versionCompareIsTrueOnlyForANewerServerVersion() {
        // The first argument is the installed version and the second the server version. Parts
        // compare as numbers, so 9 < 10. The leading V is optional. "V1.2" is older than "1.2.1",
        // and equal versions give false.
        assertTrue(Utils.versionCompare("V1.2.9", "V1.2.10"));
        assertTrue(Utils.versionCompare("V1.2", "1.2.1"));
        assertFalse(Utils.versionCompare("V1.2.10", "V1.2.9"));
        assertFalse(Utils.versionCompare("V2.0.0", "V1.9.9"));
        assertFalse(Utils.versionCompare("V1.2.3", "1.2.3"));
    }
}
