/*
 * Sets up process-wide services and tracks activities for the app. onCreate stores the singleton
 * and enables file logging only if storage access is already granted. It then initialises
 * BuglyTool, the band manager, Retrofit and the database, and one second later starts three
 * components as services. As its own ActivityLifecycleCallbacks it adds and removes every activity
 * in AppManager and keeps a resumed-minus-paused count that isForeground reads. When
 * CameraActivity is destroyed while UserOperationManager reports the camera open, it either posts
 * "open_camera" on EventBus or starts CameraActivity again.
 */
package com.galteLix.app;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;

import androidx.core.content.ContextCompat;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.bumptech.glide.Glide;
import com.galteLix.app.base.AppManager;
import com.galteLix.app.common.MessageEvent;
import com.galteLix.app.http.ApiRetrofit;
import com.galteLix.app.manager.UserOperationManager;
import com.galteLix.app.mvp.view.activity.CameraActivity;
import com.galteLix.app.mvp.view.activity.CameraActivity;
import com.galteLix.app.mvp.view.service.GalteLixService;
import com.galteLix.app.mvp.view.service.JobHandlerService;
import com.galteLix.app.notification.NotificationReceiver;
import com.galteLix.app.tool.DbUtils;
import com.galteLix.app.tool.LogUtil;
import com.galteLix.ble.CoolBandManager;
import com.galteLix.coolband_amap.BuglyTool;
import com.elvishew.xlog.libcat.LibCat;
import com.elvishew.xlog.LogConfiguration;
import com.elvishew.xlog.LogLevel;
import com.elvishew.xlog.XLog;
import com.elvishew.xlog.printer.AndroidPrinter;
import com.elvishew.xlog.printer.Printer;
import com.elvishew.xlog.printer.file.FilePrinter;
import com.elvishew.xlog.printer.file.backup.BackupStrategy2;
import com.elvishew.xlog.printer.file.naming.FileNameGenerator;
import com.elvishew.xlog.printer.file.writer.SimpleWriter;
import com.galteLix.utils.DateUtils;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class GalteLixApp extends MultiDexApplication implements Application.ActivityLifecycleCallbacks {

    /**
     * Assigned in onCreate, so getInstance returns null if called before the Application has been
     * created.
     */
    private static GalteLixApp instance;
    /**
     * Only changed through setShowSplash; nothing in this class sets it, so it stays false until a
     * caller does.
     */
    private boolean isShowSplash;

    public static synchronized GalteLixApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Context context = this.getApplicationContext();
        // Permissions are only checked here, never requested; if access is missing now, XLog is
        // not initialised for the rest of this process, because nothing here calls
        // initializationLog again.
        initializationLog();//初始化日志
        BuglyTool.get(GalteLixApp.this).initBugly(R.mipmap.ic_launcher, BuildConfig.BUGLY_APP_CHANNEL, BuildConfig.BUGLY_APPID);
        // The no-argument Handler binds to the current looper, the main thread in onCreate, so the
        // three service starts run 1000 ms later and onCreate returns without waiting for them.
        new Handler().postDelayed(() -> {
            // On API 26 and above startForegroundService is used, and the platform then expects
            // each started component to call startForeground within its time limit.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(new Intent(GalteLixApp.this, GalteLixService.class));
            } else {
                startService(new Intent(GalteLixApp.this, GalteLixService.class));
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(new Intent(GalteLixApp.this, NotificationReceiver.class));
            } else {
                startService(new Intent(GalteLixApp.this, NotificationReceiver.class));
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(new Intent(GalteLixApp.this, JobHandlerService.class));
            } else {
                startService(new Intent(GalteLixApp.this, JobHandlerService.class));
            }
        }, 1000);
        // These initialisers run synchronously inside onCreate, before the delayed service starts
        // above fire.
        CoolBandManager.getInstance(context).init();
        ApiRetrofit.init(this);
        DbUtils.init(context);
        // From here on every activity passes through the callbacks below; both the activity count
        // and the AppManager list start empty.
        registerActivityLifecycleCallbacks(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install must run in attachBaseContext, before onCreate, so that classes from
        // secondary dex files can be loaded when onCreate uses them.
        MultiDex.install(GalteLixApp.this);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        LogUtil.i(getClass(), "onTrimMemory level:" + level);
        // TRIM_MEMORY_UI_HIDDEN，界面已不可见
        if (level == TRIM_MEMORY_UI_HIDDEN) {// 清除glide缓存
            Glide.get(getApplicationContext()).clearMemory();
        }
        Glide.get(getApplicationContext()).onTrimMemory(level);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        LogUtil.i(getClass(), "onLowMemory");
        Glide.get(getApplicationContext()).clearMemory();
    }

    /**
     * Number of resumes minus pauses of activities not named OnePixelActivity. Lifecycle callbacks
     * arrive on the main thread, which is where it is changed.
     */
    private int mActivityCount = 0;//activity个数

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        AppManager.getAppManager().addActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

        // Matches on the simple class name only, so any class called OnePixelActivity in any
        // package is skipped; the same test in onActivityPaused keeps increments and decrements
        // paired.
        if (!activity.getClass().getSimpleName().equals("OnePixelActivity")) {
            mActivityCount++;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (!activity.getClass().getSimpleName().equals("OnePixelActivity")) {
            mActivityCount--;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Removal comes first, so the AppManager.isActivity() check below already excludes the
        // activity being destroyed.
        AppManager.getAppManager().removeActivity(activity);
        // 关闭了相机
        if (activity.getClass().getName().equals(CameraActivity.class.getName()) && UserOperationManager.get().isOpenCamera()) {
            //用户在打开了相机情况下关闭界面
            boolean isActivity = AppManager.getAppManager().isActivity();
            // When isActivity() returns true, the camera request goes to subscribers as an
            // "open_camera" EventBus message. Otherwise CameraActivity is started from the
            // application context.
            if (isActivity) {
                EventBus.getDefault().post(new MessageEvent("open_camera"));
            } else {
                CameraActivity.startCameraActivity(GalteLixApp.this);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //语言修改更新bugly语言
        BuglyTool.get(GalteLixApp.this).initBetaLanguage();
    }

    /**
     * 初始化日志输出
     * 安卓11以上需要文件管理权限，安卓11以下需要读写存储权限，才开启文件输出
     */
    public void initializationLog() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            //安卓11
            if (Environment.isExternalStorageManager()) {
                initXLog();
            }
        } else {
            //安卓11之前
            int write = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int read = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            if (write == PackageManager.PERMISSION_GRANTED && read == PackageManager.PERMISSION_GRANTED) {
                //已经拥有读写内存卡权限
                initXLog();
            }
        }
    }

    /**
     * 日志输出
     */
    private void initXLog() {

        // Integer.MIN_VALUE is below every level, so no log is filtered out by level.
        LogConfiguration mLogConfiguration = new LogConfiguration.Builder()
                .logLevel(Integer.MIN_VALUE)     // 指定日志级别，低于该级别的日志将不会被打印
                .build();

        // Each log goes to logcat through this printer and to a daily file through filePrinter.
        Printer androidPrinter = new AndroidPrinter();

        // Logs are stored under the app's internal files directory in the folder "galteLixLog".
        String filePath = new File(GalteLixApp.this.getFilesDir().getPath(), "galteLixLog").getPath();
        FilePrinter filePrinter = new FilePrinter
                .Builder(filePath) // 将日志保存在文件中的打印机
                .fileNameGenerator(new FileNameGenerator() {

                    @Override
                    public boolean isFileNameChangeable() {
                        // Returning false tells FilePrinter the name does not change, so the
                        // date-named file picked at the first log in this process is kept
                        // afterwards.
                        return false;
                    }

                    @Override
                    public String generateFileName(int logLevel, long timestamp) {

                        // One file per day, named by date; the timestamp is divided by 1000, so
                        // seconds2Time is given seconds.
                        return DateUtils.seconds2Time(timestamp / 1000, "yyyy-MM-dd");
                    }
                }).backupStrategy(new BackupStrategy2() {
                    @Override
                    public boolean shouldBackup(File file) {
                        // This strategy never asks for a backup, so a day's file is never split or
                        // rotated into indexed copies.
                        return false;
                    }

                    @Override
                    public String getBackupFileName(String fileName, int index) {
                        return fileName;
                    }

                    @Override
                    public int getMaxBackupIndex() {
                        return 7;
                    }
                })
                .flattener((timestamp, level, tag, message) ->
                        DateUtils.seconds2Time(timestamp / 1000, "yyyy-MM-dd HH:mm:ss") + "|" + LogLevel.getLevelName(level) + "|" + tag + "|" + message)
                .writer(new SimpleWriter() {
                    @Override
                    public void onNewFileCreated(File file) {
                        super.onNewFileCreated(file);
                        // Written once at the top of each newly created log file, so every file
                        // records the device, Android version and app version that produced it.
                        String header = "\n>>>>>>>>>>>>>>>> File Header >>>>>>>>>>>>>>>>\n"
                                + "Device Manufacturer: " + android.os.Build.MANUFACTURER + "\n"// 设备厂商
                                + "Device Model       : " + Build.MODEL + "\n"// 设备型号
                                + "Android Version    : " + Build.VERSION.RELEASE + "\n"// 系统版本
                                + "Android SDK        : " + Build.VERSION.SDK_INT + "\n"// SDK 版本
                                + "App VersionName    : " + BuildConfig.VERSION_NAME + "\n"// 应用版本名称
                                + "App VersionCode    : " + BuildConfig.VERSION_CODE + "\n"// 应用版本号
                                + "<<<<<<<<<<<<<<<< File Header <<<<<<<<<<<<<<<<\n\n";
                        this.appendLog(header);
                    }
                })
                .build();


        // LibCat is given the same filePrinter, so its output lands in the same daily files as
        // XLog's.
        XLog.init(mLogConfiguration, androidPrinter, filePrinter);
        LibCat.config(true, filePrinter);
    }

    public boolean isForeground() {
        // True while at least one counted activity is resumed. When switching screens the old
        // activity pauses before the new one resumes, so the count can briefly read 0.
        return mActivityCount >= 1;
    }

    public void setShowSplash(boolean showSplash) {
        isShowSplash = showSplash;
    }

    public boolean getShowSplash() {
        return isShowSplash;
    }
}
