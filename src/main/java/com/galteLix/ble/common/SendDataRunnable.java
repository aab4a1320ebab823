/*
 * Fires when no reply came in time, then resets the receive state, reports the timeout and
 * unblocks the send queue, in that order.
 */
package com.galteLix.ble.common;

import android.os.Handler;

import com.galteLix.utils.LogUtil;

/**
 * The 5 s reply timeout: the handler posts it on what=5 and removes it when a reply arrives. When
 * it runs, the partial reply is dropped, the handler counts the timeout (what=6) and the send
 * queue moves on to the next command.
 */
public class SendDataRunnable implements Runnable {
    private static final String TAG = "SendDataRunnable";
    private final SendCommand mSendCommand;
    private final ReceiveCommand mReceiveCommand;
    private final Handler mHandler;

    public SendDataRunnable(SendCommand sendCommand, ReceiveCommand receiveCommand, Handler handler) {
        this.mSendCommand = sendCommand;
        this.mReceiveCommand = receiveCommand;
        this.mHandler = handler;
    }

    @Override
    public void run() {
        LogUtil.d(TAG, "send time out");
        // Cleared before reCancel so the next command's reply isn't appended to a stale partial
        // one.
        mReceiveCommand.dataClear();
        mHandler.sendEmptyMessage(6);
        // false only makes SendCommand log the timeout; the wait is released the same way as for a
        // reply.
        mSendCommand.reCancel(false);
    }
}
