package com.tencent.bugly.beta;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.galteLix.app.http.ApiRetrofit;
import com.tencent.bugly.Bugly;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for Bugly's Beta upgrade SDK (the served crashreport_upgrade SDK can't run under
 * Robolectric and its server speaks its own protocol): checkUpgrade asks the update server at
 * app/upgrade on the app's http host for the newest version of the app id and channel that
 * Bugly.init recorded, and tells the answer in toasts.
 */
public class Beta {

    public static int largeIconId;
    public static int smallIconId;
    public static int defaultBannerId;

    public static String strToastYourAreTheLatestVersion;
    public static String strToastCheckUpgradeError;
    public static String strToastCheckingUpgrade;
    public static String strNotificationDownloading;
    public static String strNotificationClickToView;
    public static String strNotificationClickToInstall;
    public static String strNotificationClickToRetry;
    public static String strNotificationClickToContinue;
    public static String strNotificationDownloadSucc;
    public static String strNotificationDownloadError;
    public static String strNotificationHaveNewVersion;
    public static String strNetworkTipsMessage;
    public static String strNetworkTipsTitle;
    public static String strNetworkTipsConfirmBtn;
    public static String strNetworkTipsCancelBtn;
    public static String strUpgradeDialogVersionLabel;
    public static String strUpgradeDialogFileSizeLabel;
    public static String strUpgradeDialogUpdateTimeLabel;
    public static String strUpgradeDialogFeatureLabel;
    public static String strUpgradeDialogUpgradeBtn;
    public static String strUpgradeDialogInstallBtn;
    public static String strUpgradeDialogRetryBtn;
    public static String strUpgradeDialogContinueBtn;
    public static String strUpgradeDialogCancelBtn;

    /**
     * isManual: started by the user, so "checking", "latest version" and errors are shown;
     * isSilence: nothing is shown.
     */
    public static void checkUpgrade(final boolean isManual, final boolean isSilence) {
        final Context context = Bugly.applicationContext;
        if (context == null) {
            return;
        }
        final boolean tell = isManual && !isSilence;
        if (tell) {
            toast(context, strToastCheckingUpgrade);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String message;
                try {
                    JSONObject data = new JSONObject(get(Uri.parse(ApiRetrofit.BASE_URL_FORMAL + "app/upgrade").buildUpon()
                            .appendQueryParameter("appId", Bugly.appId)
                            .appendQueryParameter("channel", Bugly.appChannel)
                            .appendQueryParameter("version", Bugly.appVersion)
                            .build().toString())).optJSONObject("data");
                    if (data != null && data.optBoolean("isNew")) {
                        // A new version only gives a toast with its number here, whereas Beta's
                        // own check offers the upgrade in a dialog and can download the package.
                        message = isSilence ? null : strNotificationHaveNewVersion + "\n"
                                + strUpgradeDialogVersionLabel + ": " + data.getString("version");
                    } else {
                        message = tell ? strToastYourAreTheLatestVersion : null;
                    }
                } catch (Exception e) {
                    message = tell ? strToastCheckUpgradeError : null;
                }
                if (message != null) {
                    final String text = message;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            toast(context, text);
                        }
                    });
                }
            }
        }).start();
    }

    private static void toast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    private static String get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            if (connection.getResponseCode() != 200) {
                throw new Exception("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
