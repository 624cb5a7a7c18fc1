package com.app.common;

import android.app.Application;

/**
 * Tells a normal start from a process that Android restored after killing it. The status starts at
 * 0 in every new process; the start screens set 1, and BaseActivity relaunches the app when it
 * still finds 0.
 */
public final class AppStatusManager {
    private static AppStatusManager instance;
    private int appStatus = 0;

    public static void init(Application app) {
        instance = new AppStatusManager();
    }

    public static synchronized AppStatusManager getInstance() {
        if (instance == null) {
            instance = new AppStatusManager();
        }
        return instance;
    }

    public int getAppStatus() {
        return appStatus;
    }

    public void setAppStatus(int appStatus) {
        this.appStatus = appStatus;
    }
}
