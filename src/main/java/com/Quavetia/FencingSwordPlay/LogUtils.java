/*
 * Writes warning-level log lines under the tags "doodle" and "purchase", but only while
 * BuildConfig.LOG_DEBUG is true.
 */
package com.Quavetia.FencingSwordPlay;

import android.util.Log;

public class LogUtils {
    public static void out(String message) {
        if (BuildConfig.LOG_DEBUG) {
            Log.w("doodle", message);
        }
    }

    public static void purchase(String message) {
        if (BuildConfig.LOG_DEBUG) {
            Log.w("purchase", message);
        }
    }
}
