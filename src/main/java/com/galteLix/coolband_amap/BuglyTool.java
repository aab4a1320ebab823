/*
 * Wraps the Bugly SDK as a process-wide singleton holding the application context. initBugly sets
 * the Beta icons, configures and starts Bugly, then fills the Beta texts; initBetaLanguage can be
 * run again later, and checkUpgrade asks Beta for a new version through the SDK that initBugly
 * started.
 */
package com.galteLix.coolband_amap;

import android.content.Context;
import android.content.res.Resources;

import com.galteLix.app.BuildConfig;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.BuglyStrategy;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.R;

/**
 * Crash reporting and app upgrade checks through Bugly (crash report + Beta upgrade SDK).
 */
public class BuglyTool {

    private static BuglyTool instance;
    /**
     * Always the application context, so the long-lived singleton keeps no Activity alive.
     */
    private Context mContext;

    public static BuglyTool get(Context context) {
        // Only the first call's context is used; later contexts are ignored.
        if (instance == null) {
            synchronized (BuglyTool.class) {
                if (instance == null) {
                    instance = new BuglyTool(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private BuglyTool(Context context) {
        mContext = context;
    }

    /**
     * icon is shown in the upgrade dialog and its download notification; channel is reported with
     * every crash and upgrade request.
     */
    public void initBugly(int icon, String channel, String appId) {
        // The icon fields are set before Bugly.init so the upgrade dialog and notifications built
        // afterwards use them; all three take the same icon.
        Beta.largeIconId = icon;
        Beta.smallIconId = icon;
        Beta.defaultBannerId = icon;
        BuglyStrategy strategy = new BuglyStrategy();
        strategy.setAppChannel(channel);
        // Reports carry the app's BuildConfig version name, and Bugly's debug mode follows
        // BuildConfig.DEBUG.
        strategy.setAppVersion(BuildConfig.VERSION_NAME);
        Bugly.init(mContext, appId, BuildConfig.DEBUG, strategy);
        // Fills the texts right after start-up from the current resources.
        initBetaLanguage();
    }

    /**
     * Reloads the texts of the upgrade dialog, toasts and notifications in the current language.
     */
    public void initBetaLanguage() {
        // Beta's texts are static fields, so each call replaces them for every later dialog, toast
        // and notification; the ids come from the Beta SDK's R class, read through the application
        // context's current configuration.
        Resources res = mContext.getResources();
        Beta.strToastYourAreTheLatestVersion = res.getString(R.string.strToastYourAreTheLatestVersion);
        Beta.strToastCheckUpgradeError = res.getString(R.string.strToastCheckUpgradeError);
        Beta.strToastCheckingUpgrade = res.getString(R.string.strToastCheckingUpgrade);
        Beta.strNotificationDownloading = res.getString(R.string.strNotificationDownloading);
        Beta.strNotificationClickToView = res.getString(R.string.strNotificationClickToView);
        Beta.strNotificationClickToInstall = res.getString(R.string.strNotificationClickToInstall);
        Beta.strNotificationClickToRetry = res.getString(R.string.strNotificationClickToRetry);
        Beta.strNotificationClickToContinue = res.getString(R.string.strNotificationClickToContinue);
        Beta.strNotificationDownloadSucc = res.getString(R.string.strNotificationDownloadSucc);
        Beta.strNotificationDownloadError = res.getString(R.string.strNotificationDownloadError);
        Beta.strNotificationHaveNewVersion = res.getString(R.string.strNotificationHaveNewVersion);
        Beta.strNetworkTipsMessage = res.getString(R.string.strNetworkTipsMessage);
        Beta.strNetworkTipsTitle = res.getString(R.string.strNetworkTipsTitle);
        Beta.strNetworkTipsConfirmBtn = res.getString(R.string.strNetworkTipsConfirmBtn);
        Beta.strNetworkTipsCancelBtn = res.getString(R.string.strNetworkTipsCancelBtn);
        Beta.strUpgradeDialogVersionLabel = res.getString(R.string.strUpgradeDialogVersionLabel);
        Beta.strUpgradeDialogFileSizeLabel = res.getString(R.string.strUpgradeDialogFileSizeLabel);
        Beta.strUpgradeDialogUpdateTimeLabel = res.getString(R.string.strUpgradeDialogUpdateTimeLabel);
        Beta.strUpgradeDialogFeatureLabel = res.getString(R.string.strUpgradeDialogFeatureLabel);
        Beta.strUpgradeDialogUpgradeBtn = res.getString(R.string.strUpgradeDialogUpgradeBtn);
        Beta.strUpgradeDialogInstallBtn = res.getString(R.string.strUpgradeDialogInstallBtn);
        Beta.strUpgradeDialogRetryBtn = res.getString(R.string.strUpgradeDialogRetryBtn);
        Beta.strUpgradeDialogContinueBtn = res.getString(R.string.strUpgradeDialogContinueBtn);
        Beta.strUpgradeDialogCancelBtn = res.getString(R.string.strUpgradeDialogCancelBtn);
    }

    /**
     * isManual: started by the user, so progress and "no new version" are shown as toasts.
     */
    public void checkUpgrade(boolean isManual) {
        // Depends on initBugly having started Bugly.
        Beta.checkUpgrade(isManual, false);
    }
}
