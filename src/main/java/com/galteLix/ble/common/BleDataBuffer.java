/*
 * Turns a stream of notification chunks into whole frames. Each call appends the chunk to the kept
 * remainder, cuts every complete frame off the front, keeps the rest for the next call and
 * restarts the stale timer on handler message 3 while a remainder is kept. Both public methods are
 * synchronized, so callbacks on different threads can't interleave on mBuffer.
 */
package com.galteLix.ble.common;

import android.os.Handler;

import com.galteLix.protocol.L1Bean;
import com.galteLix.utils.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Reassembles the band's notifications into whole frames (L1 header + L2 body, see L1Bean): a
 * frame may be split over several notifications and one notification may carry several frames.
 * Bytes in front of a frame start (L1Bean.MAGIC) are dropped. A partial frame left alone for
 * STALE_TIME ms is dropped through handler message 3, so a lost tail can't swallow the next reply.
 */
public class BleDataBuffer {
    private static final String TAG = "BleDataBuffer";
    private static final long STALE_TIME = 2000;
    private final Handler mHandler;
    /**
     * Bytes after the last whole frame: always either empty or starting with MAGIC, holding at
     * most one partial frame.
     */
    private byte[] mBuffer = new byte[0];

    public BleDataBuffer(Handler handler) {
        this.mHandler = handler;
    }

    /**
     * @return null while no frame is complete, a byte[] for one frame, an ArrayList<byte[]> for several
     */
    public synchronized Object setDataBuffer(byte[] data) {
        byte[] buffer = new byte[mBuffer.length + data.length];
        System.arraycopy(mBuffer, 0, buffer, 0, mBuffer.length);
        System.arraycopy(data, 0, buffer, mBuffer.length, data.length);
        ArrayList<byte[]> frames = new ArrayList<>();
        int start = 0;
        while (true) {
            int magic = start;
            while (magic < buffer.length && buffer[magic] != L1Bean.MAGIC) {
                magic++;
            }
            if (magic > start) {
                LogUtil.d(TAG, "drop " + (magic - start) + " bytes before a frame start");
                start = magic;
            }
            if (buffer.length - start < L1Bean.HEAD_LENGTH) {
                break;
            }
            // Example: a header with 00 05 at [2..3] gives 8 + 5 = 13 bytes; with 20 bytes
            // buffered, 13 form a frame and the 7 left, fewer than a header, wait for the next
            // chunk.
            int frameLength = L1Bean.HEAD_LENGTH + L1Bean.getL2Length(buffer, start);
            if (buffer.length - start < frameLength) {
                break;
            }
            frames.add(Arrays.copyOfRange(buffer, start, start + frameLength));
            start += frameLength;
        }
        mBuffer = Arrays.copyOfRange(buffer, start, buffer.length);
        // Removing first means every call restarts the timer, so only a remainder untouched for
        // STALE_TIME is dropped; with nothing left, no timer runs.
        mHandler.removeMessages(3);
        if (mBuffer.length > 0) {
            mHandler.sendEmptyMessageDelayed(3, STALE_TIME);
        }
        if (frames.isEmpty()) {
            return null;
        }
        return frames.size() == 1 ? frames.get(0) : frames;
    }

    public synchronized void clear() {
        mBuffer = new byte[0];
    }
}
