/*
 * Keeps the app package names chosen for notifications in memory and mirrors them as a JSON string
 * array in shared preferences under "notification_open_app". The single instance loads the stored
 * array once, when it is first created. After that, each add or remove changes the in-memory list
 * and rewrites the whole array.
 */
package com.galteLix.app.manager;

import android.content.Context;
import android.text.TextUtils;

import com.galteLix.app.GalteLixApp;
import com.galteLix.utils.SPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class NotificationAppListManager {

    private static NotificationAppListManager instance;

    private Context mContext;
    private List<String> mNotificationList;

    /**
     * Creates the instance lazily under a class lock, so the preference is parsed on first use
     * only.
     */
    public static NotificationAppListManager get() {
        if (instance == null) {
            synchronized (NotificationAppListManager.class) {
                if (instance == null) {
                    instance = new NotificationAppListManager();
                }
            }
        }
        return instance;
    }

    private NotificationAppListManager() {
        mContext = GalteLixApp.getInstance().getApplicationContext();
        mNotificationList = new ArrayList<>();
        // A missing or empty preference leaves the list empty.
        String mNotificationJson = (String) SPUtils.get(mContext, "notification_open_app", "");
        if (mNotificationJson != null && !TextUtils.isEmpty(mNotificationJson)) {
            Gson gson = new Gson();
            mNotificationList.addAll((Collection<String>) gson.fromJson(mNotificationJson, new TypeToken<List<String>>(){}.getType()));
        }
    }

    /**
     * Returns the live list itself; changes made through it are not saved until the next add or
     * remove writes the whole list.
     */
    public List<String> getNotificationAppList() {
        return mNotificationList;
    }

    public void addOrRemoveNotificationApp(String pkgName, boolean isAdd) {
        if (isAdd) {
            // Adding a name that is already present does nothing and skips the write, so the list
            // holds no duplicates.
            if (!mNotificationList.contains(pkgName)) {
                mNotificationList.add(pkgName);
                SPUtils.put(mContext, "notification_open_app", new Gson().toJson(mNotificationList));
            }
        } else {
            // Removal writes the list back even when the name was not present.
            mNotificationList.remove(pkgName);
            SPUtils.put(mContext, "notification_open_app", new Gson().toJson(mNotificationList));
        }
    }
}
