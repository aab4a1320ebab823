/*
 * Holds one installed app's display name, icon and package name for the notification list, plus
 * the checked flag that the list toggles. checked starts false and every other field is null until
 * set.
 */
package com.galteLix.app.bean;

import android.graphics.drawable.Drawable;

/**
 * One installed app in the notification list, checked when its notifications go to the band.
 */
public class NotificationPackBean {

    private String appName;
    private Drawable icon;
    private String packageName;
    private boolean checked;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * This only changes this object; nothing in this class saves the choice.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
