package com.Quavetia.FencingSwordPlay;

import android.util.Log;

public class LogUtils {
    public static void out(String xx) {
        // LOG_DEBUG is true for release builds, so release builds log too.
        if (BuildConfig.LOG_DEBUG) {
            Log.w("doodle", xx);
        }
    }

    public static void purchase(String xx) {
        if (BuildConfig.LOG_DEBUG) {
            Log.w("purchase", xx);
        }
    }
}
