/*
 * Packs one command body: a fixed 5-byte head and an optional value.
 */
package com.galteLix.protocol;

/**
 * L2 body of a frame: [0] command id, [1] reserved (0), [2] key, [3..4] value length
 * (big-endian), [5..] value.
 */
public class L2Bean {
    public static final int HEAD_LENGTH = 5;

    /**
     * @param value may be null (length 0)
     */
    public byte[] L2Pack(byte id, byte key, byte[] value) {
        int length = value == null ? 0 : value.length;
        // Example: id 0x02, key 0x05, value {1, 2, 3} gives {02, 00, 05, 00, 03, 01, 02, 03}.
        byte[] l2 = new byte[HEAD_LENGTH + length];
        l2[0] = id;
        l2[1] = 0;
        l2[2] = key;
        l2[3] = (byte) (length >> 8);
        l2[4] = (byte) length;
        if (length > 0) {
            System.arraycopy(value, 0, l2, HEAD_LENGTH, length);
        }
        return l2;
    }
}
