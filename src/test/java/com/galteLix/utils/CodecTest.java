package com.galteLix.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.nio.charset.StandardCharsets;

/**
 * Hex (bind id and logs), full-width text for the band, and the CRC-8 of flash chunks.
 */
public class CodecTest {

    @Test
    public void hexBothWays() {
        byte[] mac = {(byte) 0xAA, (byte) 0xBB, 0x0C, 0x00, 0x7F, (byte) 0x80};
        assertArrayEquals(mac, HexUtil.hexStringToBytes("AA:BB:0C:00:7F:80".replace(":", "")));
        assertArrayEquals(mac, HexUtil.hexStringToBytes("aabb0c007f80"));
        assertEquals("aabb0c007f80", HexUtil.encodeHexStr(mac));
        assertEquals("AABB0C007F80", Utils.bytesToHexString(mac));
    }

    @Test
    public void fullWidthBecomesAscii() {
        assertEquals("ABC xyz 123!?~", FullMutualToHalf.fullToHalf("ＡＢＣ\u3000ｘｙｚ　１２３！？～"));
        // other characters stay
        assertEquals("你好, hi", FullMutualToHalf.fullToHalf("你好，\u3000hi"));
    }

    @Test
    public void crc8IsPolynomial07() {
        assertEquals(0xF4, Utils.CRC8("123456789".getBytes(StandardCharsets.US_ASCII)));
        assertEquals(0, Utils.CRC8(new byte[0]));
        assertEquals(0xF3, Utils.CRC8(new byte[]{(byte) 0xFF}));
    }
}
