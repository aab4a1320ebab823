// Stand-in for the Realtek OTA SDK (com.realsil.sdk.dfu, not on Maven Central). There is no band
// link: an OTA reads the image file chunk by chunk on the main looper and reports state and
// progress through the callback; progress reaches 100 when the whole file has been read. A missing,
// unreadable or empty file ends in onError(ERROR_FILE_INVALID, 0).
package com.realsil.sdk.dfu.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.realsil.sdk.dfu.model.DfuConfig;
import com.realsil.sdk.dfu.model.DfuProgressInfo;
import com.realsil.sdk.dfu.model.OtaDeviceInfo;
import com.realsil.sdk.dfu.model.Throughput;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class GattDfuAdapter extends DfuAdapter {
    private static final int CHUNK_SIZE = 2048;
    private static GattDfuAdapter sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final byte[] mBuffer = new byte[CHUNK_SIZE];
    private DfuHelperCallback mCallback;
    private InputStream mInput;
    private long mTotal;
    private long mSent;

    private GattDfuAdapter() {
    }

    public static synchronized GattDfuAdapter getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GattDfuAdapter();
        }
        return sInstance;
    }

    public boolean initialize(DfuHelperCallback callback) {
        mCallback = callback;
        callback.onStateChanged(STATE_INIT_OK);
        return true;
    }

    public boolean startOtaProcedure(DfuConfig config) {
        if (mCallback == null || mInput != null) {
            return false;
        }
        mCallback.onStateChanged(STATE_CONNECTING);
        File file = config.getFilePath() == null ? null : new File(config.getFilePath());
        try {
            if (file == null || file.length() <= 0) {
                throw new IOException("no image in " + file);
            }
            mInput = new FileInputStream(file);
        } catch (IOException e) {
            mCallback.onError(ERROR_FILE_INVALID, 0);
            return false;
        }
        mTotal = file.length();
        mSent = 0;
        mCallback.onTargetInfoChanged(new OtaDeviceInfo(config.getAddress(), config.getLocalName()));
        mCallback.onProcessStateChanged(PROCESS_STATE_STARTED, new Throughput());
        mHandler.post(mSendChunk);
        return true;
    }

    private final Runnable mSendChunk = new Runnable() {
        @Override
        public void run() {
            int before = (int) (mSent * 100 / mTotal);
            try {
                int n = mInput.read(mBuffer);
                if (n < 0) {
                    throw new IOException("image shorter than " + mTotal);
                }
                mSent += n;
            } catch (IOException e) {
                stop();
                mCallback.onError(ERROR_FILE_INVALID, 0);
                return;
            }
            boolean done = mSent >= mTotal;
            if (done) {
                stop();
            } else {
                mHandler.post(this);
            }
            if (done || (int) (mSent * 100 / mTotal) != before) {
                mCallback.onProgressChanged(new DfuProgressInfo(mSent, mTotal));
            }
        }
    };

    private boolean stop() {
        mHandler.removeCallbacks(mSendChunk);
        if (mInput == null) {
            return false;
        }
        try {
            mInput.close();
        } catch (IOException ignored) {
        }
        mInput = null;
        return true;
    }

    public boolean abort() {
        boolean running = stop();
        if (running && mCallback != null) {
            mCallback.onStateChanged(STATE_ABORTED);
        }
        return running;
    }

    public void close() {
        stop();
        if (mCallback != null) {
            mCallback.onStateChanged(STATE_CLOSED);
        }
        mCallback = null;
    }
}
