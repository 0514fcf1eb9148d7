package com.daldelia.enlargevpn.models;

import android.graphics.drawable.Drawable;

/**
 * Holds an installed app's display name, package name, launch activity name, icon and an integer
 * status that starts at 0. Values are set and read only through plain accessors, and nothing here
 * persists them.
 */
public class AppInfo {

    private int status = 0;
    private String activityName;
    private String packageName;
    private String appName;
    private Drawable mIcon;

    public String getActivityName() {
        return activityName;
    }

    public String getAppName() {
        return appName;
    }

    public Drawable getIcon() {
        return mIcon;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getStatus() {
        return status;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setIcon(Drawable mIcon) {
        this.mIcon = mIcon;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
