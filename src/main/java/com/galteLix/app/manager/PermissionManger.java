/*
 * Lazy singleton that asks for runtime permissions through a one-off entry in the activity's
 * result registry and reports to a small callback interface; it also opens the system settings
 * page for all-files access. requestPermission checks every permission first, answers at once when
 * all are held, and otherwise registers, launches and later unregisters its own launcher.
 */
package com.galteLix.app.manager;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.Map;

/**
 * Runtime permission requests whose result goes to a listener rather than to the activity's
 * onRequestPermissionsResult, and the Android 11 all-files access screen.
 */
public class PermissionManger {

    private static PermissionManger instance;
    /**
     * Gives each registration a distinct key, so two requests in flight never share a registry
     * entry.
     */
    private int mRequestCount;

    public static PermissionManger get() {
        if (instance == null) {
            synchronized (PermissionManger.class) {
                if (instance == null) {
                    instance = new PermissionManger();
                }
            }
        }
        return instance;
    }

    /**
     * onSuccess runs at once when every permission is already granted, otherwise after the system
     * prompt when the user granted them all; onFail when any was refused.
     */
    public void requestPermission(ComponentActivity activity, onRequestPermissionListener listener, String[] permissions) {
        boolean granted = true;
        for (String permission : permissions) {
            // One missing permission is enough to need the prompt, so the scan stops there.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }
        // With an empty array the loop never runs and onSuccess fires at once.
        if (granted) {
            listener.onSuccess();
            return;
        }
        // A one-off registration, dropped again once its result has arrived.
        ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        // The array holds the launcher so the callback can reach it although the lambda is built
        // before the assignment; register with a key and no lifecycle owner keeps the entry until
        // unregister is called.
        launcher[0] = activity.getActivityResultRegistry().register("permission_manger_" + (mRequestCount++),
                new ActivityResultContracts.RequestMultiplePermissions(), (Map<String, Boolean> result) -> {
                    // Dropped before the listener runs, so the registry entry is gone whatever the
                    // listener does.
                    launcher[0].unregister();
                    // An empty result counts as failure, and so does any refusal, e.g.
                    // {CAMERA=true, LOCATION=false}.
                    if (!result.isEmpty() && !result.containsValue(false)) {
                        listener.onSuccess();
                    } else {
                        listener.onFail();
                    }
                });
        launcher[0].launch(permissions);
    }

    /**
     * Opens the system screen that grants this app all-files access (Android 11); the result
     * comes back to the activity's onActivityResult under requestCode.
     */
    public void requestAndroidRWriteStorage(Activity activity, int requestCode) {
        activity.startActivityForResult(getAllFilesAccessIntent(activity.getPackageName()), requestCode);
    }

    public void requestAndroidRWriteStorage(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(getAllFilesAccessIntent(fragment.requireContext().getPackageName()), requestCode);
    }

    private Intent getAllFilesAccessIntent(String packageName) {
        return new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, Uri.parse("package:" + packageName));
    }

    public interface onRequestPermissionListener {
        void onSuccess();

        /**
         * Empty by default, so callers that only care about success need not implement it.
         */
        default void onFail() {
        }
    }
}
