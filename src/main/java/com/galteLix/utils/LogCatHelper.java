/*
 * Sets up a log file on external storage and a background thread that appends queued lines to it.
 * getInstance lazily creates one shared instance. init, given storage-write permission and while
 * no file path is set yet, creates the log directory and a timestamp-named .log file, then starts
 * the writer thread once. Inside that thread, addLog prefixes each message with a millisecond
 * timestamp and the process id and queues it, and run drains the queue head-first, opening the
 * file in append mode for each line.
 */
package com.galteLix.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.LinkedList;
import java.util.Queue;

/**
 * <p>日志文件写入辅助类,需要外部存储写入权限
 */
public class LogCatHelper {

    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile LogCatHelper sInstance;

    /**
     * Set from the application context at the start of every init call, even when permission is
     * missing.
     */
    private Context mContext;
    /**
     * Writer thread, created and started only on the init call that first sets mFilePath.
     */
    private LogRunnable mLogRunnable;
    /**
     * Once non-empty, later init calls skip directory, file and thread setup entirely.
     */
    private String mFilePath;

    /**
     * The unsynchronized first check skips the lock after creation; the second check inside the
     * lock stops two threads that both passed the first check from each building an instance.
     */
    public static LogCatHelper getInstance() {
        if (sInstance == null) {
            synchronized (LogCatHelper.class) {
                if (sInstance == null) {
                    sInstance = new LogCatHelper();
                }
            }
        }
        return sInstance;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
        // This pid is stored by the writer thread and written into every log line.
        int pid = android.os.Process.myPid();
        // Without write permission nothing is set up and mFilePath stays empty, so a later call
        // made after permission is granted can still create the file and thread.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            if(TextUtils.isEmpty(mFilePath)){
                // Directory under the external storage root; mkdirs also creates any missing
                // parent directories.
                String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "coolBand" +  File.separator + "log";
                File file = new File(rootPath);
                if(!file.exists()){
                    file.mkdirs();
                }
                // File name is the current time in whole seconds formatted by DateUtils with the
                // given pattern, plus ".log".
                File logFile = new File(rootPath, DateUtils.seconds2Time(System.currentTimeMillis() / 1000, "yyyy-MM-dd HH:mm:ss") + ".log");
                mFilePath = logFile.getPath();
                if (!logFile.exists()) {
                    try {
                        // A failure here is only printed; mFilePath is already set, so the writer
                        // thread is still started with this path.
                        logFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if(mLogRunnable == null){
                    // Receives the caller's context, not the application context stored in
                    // mContext.
                    mLogRunnable = new LogRunnable(context, pid, mFilePath);
                    mLogRunnable.start();
                }
            }
        }

    }

    void addLogMessage(String message) {
    }

    private static class LogRunnable extends Thread {
        private String mPid;
        private File file;
        private boolean mIsRun;
        private Context mContext;
        /**
         * FIFO of formatted lines; addLog appends at the tail and run removes from the head only
         * after a write attempt.
         */
        private Queue<String> mLogList = new LinkedList<>();
        private LogRunnable(Context context, int pid, String filePath) {
            mPid = pid + "";
            file = new File(filePath);
            mIsRun = true;
            mContext = context;
        }


        /**
         * For pid 1234 and message "connected" this queues "<timestamp> 1234/CoolBand: connected"
         * followed by a newline.
         */
        private void addLog(String message) {
            String month = DateUtils.seconds2Time(System.currentTimeMillis() / 1000, "yyyy-MM-dd HH:mm:ss.SSS");
            String line = month + " " + mPid + "/" + "CoolBand" + ": " + message + "\n";
            mLogList.add(line);
        }

        @Override
        public void run() {
            // Loops while mIsRun is true, checking the queue on each pass.
            while (mIsRun) {
                try {
                    if (mLogList.size() > 0) {
                        // peek instead of poll keeps the line at the head until the write attempt
                        // below has finished.
                        String line = mLogList.peek();
                        // An empty line or missing permission skips the poll, so that line stays
                        // at the head and is checked again on the next pass.
                        if (!TextUtils.isEmpty(line) && ContextCompat.checkSelfPermission(mContext,  Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            BufferedWriter bufferedWriter = null;
                            try {
                                // Append mode adds to the end of the file instead of truncating
                                // it; a writer is opened and closed for each line, so each line is
                                // flushed on close.
                                bufferedWriter = new BufferedWriter(new FileWriter(file, true));
                                bufferedWriter.write(line);
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                try {
                                    if (bufferedWriter != null) {
                                        bufferedWriter.close();
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                // Polling in finally drops the line after a single attempt, even
                                // if the write threw, so a failing line is not retried.
                                mLogList.poll();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
