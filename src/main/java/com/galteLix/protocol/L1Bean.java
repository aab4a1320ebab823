/*
 * Builds and reads the 8-byte frame header of the band protocol.
 */
package com.galteLix.protocol;

/**
 * L1 header, 8 bytes, sent in front of every L2 body:
 * [0] MAGIC (0xAB, start of a frame), [1] version (0), [2..3] length of the L2 body that follows
 * (big-endian), [4..5] sequence number (low 16 bits, big-endian), [6..7] reserved (0).
 * A whole frame is HEAD_LENGTH + the length at [2..3] bytes; BleDataBuffer reassembles on it.
 */
public class L1Bean {
    public static final int HEAD_LENGTH = 8;
    public static final byte MAGIC = (byte) 0xAB;

    public byte[] MessagePack(int seq, byte[] l2) {
        int length = l2 == null ? 0 : l2.length;
        // Only the header is returned; bytes 1, 6 and 7 stay 0 from the array default. Length and
        // seq keep their low 16 bits, e.g. length 300 gives 0x01, 0x2C.
        byte[] l1 = new byte[HEAD_LENGTH];
        l1[0] = MAGIC;
        l1[2] = (byte) (length >> 8);
        l1[3] = (byte) length;
        l1[4] = (byte) (seq >> 8);
        l1[5] = (byte) seq;
        return l1;
    }

    /**
     * Length of the L2 body announced by the header that starts at offset.
     */
    public static int getL2Length(byte[] data, int offset) {
        // Masking stops sign extension: 0x80, 0x00 gives 32768.
        return ((data[offset + 2] & 0xFF) << 8) | (data[offset + 3] & 0xFF);
    }
}
