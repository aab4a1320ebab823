/*
 * Runs a worker thread that hands the Handler one queued command at a time and then blocks until
 * reCancel or cancel releases it. addCommand fills the FIFO queue from any thread; every access to
 * the queue and the flag happens under mLock, and mCondition wakes the worker when either changes.
 * Nothing is sent until the thread has been started.
 */
package com.galteLix.ble.common;

import android.os.Handler;
import android.os.Message;

import com.galteLix.utils.LogUtil;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Serial write queue: one command at a time goes to the Handler (what=1 writes obj, what=5 arms
 * the reply timeout), then the thread waits until reCancel releases it (a reply arrived, or
 * SendDataRunnable's timeout fired) before it hands over the next command.
 */
public class SendCommand extends Thread {
    private static final String TAG = "SendCommand";
    private final Handler mHandler;
    private final Queue<byte[]> mSendQueue = new LinkedList<>();
    private final Lock mLock = new ReentrantLock();
    private final Condition mCondition = mLock.newCondition();
    /**
     * True from the moment a command is handed out until reCancel or cancel clears it; read and
     * written only under mLock.
     */
    private boolean mWaitReply;

    public SendCommand(Handler handler) {
        super(TAG);
        this.mHandler = handler;
    }

    public void addCommand(byte[] command) {
        mLock.lock();
        mSendQueue.offer(command);
        // Wakes the worker if it waits on an empty queue; while a reply is pending it goes back to
        // waiting.
        mCondition.signalAll();
        mLock.unlock();
    }

    @Override
    public void run() {
        while (true) {
            mLock.lock();
            try {
                // A loop, not a single await, so spurious wakeups and signals for the other
                // condition recheck both; poll below can't return null because the queue was seen
                // non-empty under the same lock.
                while (mWaitReply || mSendQueue.isEmpty()) {
                    mCondition.await();
                }
                // Set before the messages go out, so a reply can't come before the wait.
                mWaitReply = true;
                sendMessage(1, mSendQueue.poll());
                sendMessage(5, null);
            } catch (InterruptedException e) {
                LogUtil.d(TAG, "interrupted");
                return;
            } finally {
                mLock.unlock();
            }
        }
    }

    /**
     * Releases the wait for the current command's reply.
     *
     * @param isReceive true when a reply came, false when the reply timed out
     */
    public void reCancel(boolean isReceive) {
        mLock.lock();
        // When no command is waiting, the call changes nothing.
        if (mWaitReply) {
            if (!isReceive) {
                LogUtil.d(TAG, "no reply, next command");
            }
            mWaitReply = false;
            mCondition.signalAll();
        }
        mLock.unlock();
    }

    /**
     * Drops the queued commands and the wait (the link is gone) and cancels the timeout. The
     * thread keeps running for the next connection.
     */
    public void cancel() {
        mLock.lock();
        mSendQueue.clear();
        mWaitReply = false;
        mCondition.signalAll();
        mLock.unlock();
        // Posted after the lock is released; the worker, woken above, finds the queue empty and
        // waits again.
        sendMessage(4, null);
    }

    private void sendMessage(int what, byte[] obj) {
        Message message = Message.obtain();
        message.what = what;
        message.obj = obj;
        mHandler.sendMessage(message);
    }
}
