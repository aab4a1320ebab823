/*
 * Tests the frame rules with a Handler on the main looper that records each message's what and obj
 * in order, so every assertion compares these recorded lists. Frames are built from the protocol
 * classes, L2 first, then L1 over it. BleDataBuffer gets notification chunks and gives back one
 * frame or a list of frames. SendCommand, ReceiveCommand and SendDataRunnable share the one
 * handler, and the handler re-posts SendDataRunnable when what=5 arrives, which lets advancing the
 * looper fire the reply timeout.
 */
package com.galteLix.ble.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.galteLix.protocol.L1Bean;
import com.galteLix.protocol.L2Bean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The frame and reassembly rules: L1 + L2 frames split over notifications or packed together,
 * and the send queue moving on when a reply times out. A plain Application: no app start here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FrameRulesTest {
    /**
     * Filled on the main looper only, since messages reach them only when a test idles the looper.
     */
    private final List<Integer> mWhats = new ArrayList<>();
    private final List<Object> mObjs = new ArrayList<>();
    /**
     * Assigned only in the timeout test, before the send thread starts, so it is set before any
     * what=5 can arrive.
     */
    private Runnable mTimeout;
    // Records messages and arms the timeout on what=5 as CoolBandManager's handler does.
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            mWhats.add(msg.what);
            mObjs.add(msg.obj);
            if (msg.what == 5) {
                postDelayed(mTimeout, 5000);
            }
        }
    };

    /**
     * The L2 packet is built first because the L1 header is packed from it; the frame is that
     * header followed by the same L2 bytes.
     */
    private static byte[] frame(int seq, int id, int key, byte[] value) {
        byte[] l2 = new L2Bean().L2Pack((byte) id, (byte) key, value);
        return concat(new L1Bean().MessagePack(seq, l2), l2);
    }

    private static byte[] concat(byte[] a, byte[] b) {
        // copyOf pads a's copy with zeros to the full length; the arraycopy then overwrites that
        // tail with b.
        byte[] c = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, c, a.length, b.length);
        return c;
    }

    @Test
    public void frameSplitOverNotificationsComesOutWhole() {
        // A 300-byte zero value makes a frame long enough to cut at 6 and 250 and still leave a
        // third piece.
        byte[] f = frame(7, 0x0A, 0xA3, new byte[300]);
        BleDataBuffer buffer = new BleDataBuffer(mHandler);
        // Null while the frame is incomplete, for both the short first piece and the middle piece.
        assertNull(buffer.setDataBuffer(Arrays.copyOfRange(f, 0, 6)));
        assertNull(buffer.setDataBuffer(Arrays.copyOfRange(f, 6, 250)));
        assertArrayEquals(f, (byte[]) buffer.setDataBuffer(Arrays.copyOfRange(f, 250, f.length)));
    }

    @Test
    public void twoFramesInOneNotificationComeOutAsTwo() {
        byte[] a = frame(1, 0x04, 0x41, new byte[]{80, 0});
        byte[] b = frame(2, 0x05, 0x51, null);
        // With two whole frames in one chunk, the result is a List rather than a single byte[].
        List<?> frames = (List<?>) new BleDataBuffer(mHandler).setDataBuffer(concat(a, b));
        assertEquals(2, frames.size());
        assertArrayEquals(a, (byte[]) frames.get(0));
        assertArrayEquals(b, (byte[]) frames.get(1));
    }

    @Test
    public void timeoutDropsPartialReplyAndReleasesQueue() throws Exception {
        SendCommand send = new SendCommand(mHandler);
        ReceiveCommand receive = new ReceiveCommand(mHandler);
        // The timeout task that the handler schedules 5 s after each what=5.
        mTimeout = new SendDataRunnable(send, receive, mHandler);
        send.start();
        byte[] first = frame(1, 0x04, 0x40, null);
        byte[] second = frame(2, 0x01, 0x12, null);
        send.addCommand(first);
        send.addCommand(second);
        // Waits for 1 then 5: the first command sent and its timeout armed, while the second stays
        // queued behind the unanswered reply.
        awaitMessages(2);
        byte[] reply = frame(1, 0x04, 0x41, new byte[]{80, 0});
        // Only the first 9 bytes of the reply, so the frame is incomplete and false comes back.
        assertFalse(receive.addDataBuffer(Arrays.copyOf(reply, 9)));
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        // The partial reply alone posts nothing, and the second command is still held.
        assertEquals(Arrays.asList(1, 5), mWhats);

        // Five seconds of looper time runs the armed timeout.
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        awaitMessages(6);
        // 3: the stale partial (2 s), 6: the timeout counted, then the second command
        assertEquals(Arrays.asList(1, 5, 3, 6, 1, 5), mWhats);
        assertSame(first, mObjs.get(0));
        assertSame(second, mObjs.get(4));
        // Once the partial is dropped, the tail alone does not make a frame.
        assertFalse(receive.addDataBuffer(Arrays.copyOfRange(reply, 9, reply.length)));
        send.interrupt();
    }

    /**
     * Polls at most 200 times, 10 ms apart, idling the looper each time so messages posted from
     * the send thread reach the handler.
     */
    private void awaitMessages(int count) throws InterruptedException {
        for (int i = 0; i < 200 && mWhats.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
