/*
 * Keeps the app's background work alive. Each start command puts this service in the foreground on
 * API 26+ and starts GalteLixService and the NotificationReceiver listener if they are not already
 * running. It also schedules job 100, which points back at this same class. When that job runs or
 * is stopped, onStartJob and onStopJob repeat the running check, so the job becomes a second way
 * to relaunch GalteLixService.
 */
package com.galteLix.app.mvp.view.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;

import com.galteLix.app.GalteLixApp;
import com.galteLix.app.R;
import com.galteLix.app.notification.NotificationReceiver;
import com.galteLix.app.tool.LogUtil;
import com.galteLix.app.tool.ServiceUtils;

public final class JobHandlerService extends JobService {
    private JobScheduler mJobScheduler;

    public JobHandlerService() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.d(getClass().getSimpleName(), "JobHandlerService onStartCommand");
        // initNotification runs before anything else. If this service was launched with
        // startForegroundService on API 26+, it has to call startForeground soon afterwards.
        initNotification();
        startService();
        if (Build.VERSION.SDK_INT >= 21) {
            mJobScheduler = (JobScheduler)getSystemService(JOB_SCHEDULER_SERVICE);
            // Cancelling id 100 before scheduling leaves at most one pending job, so every start
            // command replaces the job instead of adding another.
            mJobScheduler.cancel(100);
            JobInfo.Builder builder = new JobInfo.Builder(100,
                    new ComponentName(getPackageName(), JobHandlerService.class.getName()));
            // On API 24+ the job runs once: equal minimum latency and override deadline make it
            // due 30000 ms after scheduling. Only onStartCommand schedules, so the job does not
            // repeat by itself. Older versions get a periodic 30 s job that also waits for device
            // idle.
            if (Build.VERSION.SDK_INT >= 24) {
                builder.setMinimumLatency(30000);
                builder.setOverrideDeadline(30000);
                builder.setMinimumLatency(30000);
                builder.setBackoffCriteria(30000, JobInfo.BACKOFF_POLICY_LINEAR);

            } else {
                builder.setPeriodic(30 * 1000);
                builder.setRequiresDeviceIdle(true);
            }
            // These constraints apply on both branches: any network, charging, and kept across
            // reboots.
            builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
            builder.setRequiresCharging(true);
            builder.setPersisted(true);
            mJobScheduler.schedule(builder.build());

        }
        // START_STICKY asks the system to recreate the service after it is killed, which runs this
        // method again and reschedules the job.
        return START_STICKY;
    }

    private void startService() {
        LogUtil.d(getClass().getSimpleName(), "startService");
        // Each service is looked up by class name, so a service that is already running does not
        // get another start command.
        if (!ServiceUtils.isServiceRunning(this, GalteLixService.class.getName())){
            Intent notificationService = new Intent(this, GalteLixService.class);
            // On API 26+ startForegroundService is used, and the started service then has to call
            // startForeground; NotificationReceiver does this in its onCreate.
            if (Build.VERSION.SDK_INT >= 26) {
                GalteLixApp.getInstance().startForegroundService(notificationService);
            } else {
                GalteLixApp.getInstance().startService(notificationService);
            }
        }

        if (!ServiceUtils.isServiceRunning(this, NotificationReceiver.class.getName())){
            Intent intent = new Intent(this, NotificationReceiver.class);
            if (Build.VERSION.SDK_INT >= 26) {
                startForegroundService(intent);
            } else {
                startService(intent);
            }
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public boolean onStartJob(JobParameters params) {
        // startService checks each service again itself before it starts anything.
        if(!ServiceUtils.isServiceRunning(getApplicationContext(), GalteLixService.class.getName())){
            startService();
        }
        // Returning false tells JobScheduler the work finished inside this call, so no jobFinished
        // call is needed.
        return false;
    }

    @SuppressLint("WrongConstant")
    @Override
    public boolean onStopJob(JobParameters params) {
        if(!ServiceUtils.isServiceRunning(getApplicationContext(), "com.coolband.app.mvp.view.service.GalteLixService")){
            startService();
        }

        // Returning false asks JobScheduler not to reschedule the stopped job.
        return false;
    }

    private void initNotification() {

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel notificationChannel = new NotificationChannel("CoolBandService_Channel", getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(notificationChannel);

            Notification notification = new Notification.Builder(getApplicationContext(), "CoolBandService_Channel").build();
            // An empty notification with id 23 on a low-importance channel. Below API 26 nothing
            // is created and this method does not put the service in the foreground.
            startForeground(23, notification);
        }
    }
}
