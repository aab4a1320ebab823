/*
 * Runs a consumer thread for notification bytes from the device. addDataBuffer passes each chunk
 * to BleDataBuffer, queues what comes back, and signals the condition. run drains the queue and
 * posts each packet to the Handler as a what=2 Message, and sleeps on the condition while the
 * queue is empty. cancel wakes the thread and discards queued and buffered data.
 */
package com.galteLix.ble.common;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.galteLix.utils.LogUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class ReceiveCommand extends Thread {
    private BleDataBuffer dataBuffer;
    private Handler mHandler;
    private ReceiveDealController mController;

    private boolean mIsRun = true;
    private Lock mInnerLock = new ReentrantLock();
    private Condition mInnerCondition;
    private final Queue<Object> nReceiveQueue = new LinkedList<>();

    public ReceiveCommand(Handler handler) {
        super();
        mInnerCondition = mInnerLock.newCondition();
        this.mHandler = handler;
        dataBuffer = new BleDataBuffer(mHandler);
        mController = new ReceiveDealController(mHandler);
    }


    /**
     * 接受设备的数据，
     *
     * @param messageData 通知中读到的数据
     */
    public boolean addDataBuffer(byte[] messageData) {
        // Null or empty input is rejected without touching the buffer, so the caller gets false.
        if (messageData == null) {
            LogUtil.d("BleCommand", "buffer is null");
            return false;
        }
        if (messageData.length <= 0) {
            LogUtil.d("BleCommand", "buffer length is null");
            return false;
        }
        // The buffer returns either null (nothing is queued), a single byte[], or an
        // ArrayList<byte[]> of packets.
        Object object = dataBuffer.setDataBuffer(messageData);
        if (object == null) {
            return false;
        }
        synchronized (nReceiveQueue) {
            nReceiveQueue.offer(object);
            // The condition is signalled while holding the queue monitor, after the offer, so a
            // waiting consumer sees the new item when it wakes.
            mInnerLock.lock();
            mInnerCondition.signalAll();
            mInnerLock.unlock();
            return true;
        }

    }


    @Override
    public void run() {
        while (mIsRun) {
            Object object = getMessageFromBuffer();
            if (object != null) {
                if (object instanceof byte[]) {
                    byte[] bytes = (byte[]) object;
                    broadcastUpdate(2, bytes);

                } else if (object instanceof ArrayList) {
                    // Each packet is posted separately in list order; the buffer is cleared only
                    // after a list result.
                    ArrayList<byte[]> list = (ArrayList<byte[]>) object;
                    for (int i = 0; i < list.size(); i++) {
                        byte[] bytes = list.get(i);
                        broadcastUpdate(2, bytes);
                    }
                    dataBuffer.clear();
                }
                continue;
            }
            // Sleeps until a producer signals. The queue is checked again under this lock, so an
            // item queued between the poll and this lock is picked up without waiting.
            mInnerLock.lock();
            try {
                LogUtil.d("BleCommand", "waiting the Command.");
                if (nReceiveQueue.isEmpty()) {
                    mInnerCondition.await();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                Log.d("BleCommand", "await() is fails.");
            }
            mInnerLock.unlock();

        }

    }


    /**
     * Polls under the same monitor producers use, so polling never races an offer.
     */
    private Object getMessageFromBuffer() {
        synchronized (nReceiveQueue) {
            if (!nReceiveQueue.isEmpty()) {
                return nReceiveQueue.poll();
            }
        }
        return null;
    }


    /**
     * Message.obtain reuses pooled Message objects; the Handler receives the raw packet as obj.
     */
    private void broadcastUpdate(int code, byte[] bytes) {
        Message message = Message.obtain();
        message.what = code;
        message.obj = bytes;
        mHandler.sendMessage(message);
    }

    /**
     * Wakes a waiting run loop and empties the queue and buffer; it does not change mIsRun.
     */
    public void cancel() {
        if (mInnerLock != null && mInnerCondition != null){
            mInnerLock.lock();
            mInnerCondition.signalAll();
            mInnerLock.unlock();
        }
        nReceiveQueue.clear();
        dataBuffer.clear();
    }


    public void dataClear() {
        if (dataBuffer != null) {
            dataBuffer.clear();
        }
    }

    public BleDataBuffer getDataBuffer() {
        return dataBuffer;
    }

}
