// Stand-in for the Flurry analytics SDK: logs the version, sessions and events under the tag
// "Flurry" instead of sending them.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class FlurryAgent {
    public static final String TAG = "Flurry";

    public static void setVersionName(String version) {
        Log.i(TAG, "version " + version);
    }

    public static void onStartSession(Context context, String apiKey) {
        Log.i(TAG, "session start");
    }

    public static void onEndSession(Context context) {
        Log.i(TAG, "session end");
    }

    public static void logEvent(String event) {
        Log.i(TAG, "event " + event);
    }

    public static void logEvent(String event, Map<String, String> params) {
        Log.i(TAG, "event " + event + " " + params);
    }

    public static class Builder {
        private boolean logEnabled;

        public Builder withLogEnabled(boolean enabled) {
            logEnabled = enabled;
            return this;
        }

        /**
         * This only logs the call. The real builder starts the Flurry SDK with this key, which is
         * ignored here.
         */
        public void build(Context context, String apiKey) {
            Log.i(TAG, "init, log " + logEnabled);
        }
    }
}
