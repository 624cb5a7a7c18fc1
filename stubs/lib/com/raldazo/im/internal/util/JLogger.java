// Stand-in for com.raldazo.im.internal.util.JLogger (the IM SDK, not served by the registries),
// written for this project: the SDK's log, written to android.util.Log up to the configured level.
package com.raldazo.im.internal.util;

import android.util.Log;

import com.raldazo.im.internal.logger.JLogLevel;

public class JLogger {
    private static volatile JLogLevel sLevel = JLogLevel.JLogLevelInfo;

    public static void setLevel(JLogLevel level) {
        sLevel = level == null ? JLogLevel.JLogLevelInfo : level;
    }

    public static void e(String tag, String msg) {
        Log.e("JIM-" + tag, msg);
    }

    public static void i(String tag, String msg) {
        if (sLevel.compareTo(JLogLevel.JLogLevelInfo) >= 0) {
            Log.i("JIM-" + tag, msg);
        }
    }
}
