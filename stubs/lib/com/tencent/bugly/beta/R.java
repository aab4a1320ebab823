package com.tencent.bugly.beta;

import android.content.Context;

import com.tencent.bugly.Bugly;

/**
 * Stand-in for the R class of Bugly's Beta upgrade SDK (the served crashreport_upgrade SDK can't
 * run under Robolectric): the texts are in res/values/bugly.xml, their ids looked up in the
 * context Bugly.init recorded.
 */
public final class R {

    public static final class string {
        public static int strToastYourAreTheLatestVersion = id("strToastYourAreTheLatestVersion");
        public static int strToastCheckUpgradeError = id("strToastCheckUpgradeError");
        public static int strToastCheckingUpgrade = id("strToastCheckingUpgrade");
        public static int strNotificationDownloading = id("strNotificationDownloading");
        public static int strNotificationClickToView = id("strNotificationClickToView");
        public static int strNotificationClickToInstall = id("strNotificationClickToInstall");
        public static int strNotificationClickToRetry = id("strNotificationClickToRetry");
        public static int strNotificationClickToContinue = id("strNotificationClickToContinue");
        public static int strNotificationDownloadSucc = id("strNotificationDownloadSucc");
        public static int strNotificationDownloadError = id("strNotificationDownloadError");
        public static int strNotificationHaveNewVersion = id("strNotificationHaveNewVersion");
        public static int strNetworkTipsMessage = id("strNetworkTipsMessage");
        public static int strNetworkTipsTitle = id("strNetworkTipsTitle");
        public static int strNetworkTipsConfirmBtn = id("strNetworkTipsConfirmBtn");
        public static int strNetworkTipsCancelBtn = id("strNetworkTipsCancelBtn");
        public static int strUpgradeDialogVersionLabel = id("strUpgradeDialogVersionLabel");
        public static int strUpgradeDialogFileSizeLabel = id("strUpgradeDialogFileSizeLabel");
        public static int strUpgradeDialogUpdateTimeLabel = id("strUpgradeDialogUpdateTimeLabel");
        public static int strUpgradeDialogFeatureLabel = id("strUpgradeDialogFeatureLabel");
        public static int strUpgradeDialogUpgradeBtn = id("strUpgradeDialogUpgradeBtn");
        public static int strUpgradeDialogInstallBtn = id("strUpgradeDialogInstallBtn");
        public static int strUpgradeDialogRetryBtn = id("strUpgradeDialogRetryBtn");
        public static int strUpgradeDialogContinueBtn = id("strUpgradeDialogContinueBtn");
        public static int strUpgradeDialogCancelBtn = id("strUpgradeDialogCancelBtn");

        private static int id(String name) {
            Context context = Bugly.applicationContext;
            return context.getResources().getIdentifier(name, "string", context.getPackageName());
        }
    }
}
