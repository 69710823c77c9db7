// Stand-in for the publisher's platform SDK. Its handler logs the messages it gets under the tag
// "Platform" (2: more games, 16: hide the full-screen ad); it has no full-screen ad of its own.
package com.doodlemobile.gamecenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class Platform {
    public static final String TAG = "Platform";
    private static Activity activity;

    public static void onCreate(Activity context, boolean b1, boolean b2) {
        activity = context;
    }

    public static Activity getActivity() {
        return activity;
    }

    public static Handler getHandler(Activity context) {
        return new Handler(Looper.getMainLooper(), msg -> {
            Log.i(TAG, "message " + msg.what);
            return true;
        });
    }

    public static boolean isFullScreenSmallShowing() {
        return false;
    }

    public static boolean isFullScreenSmallIsReady() {
        return false;
    }

    public static void onStart() {
    }

    public static void onPause() {
    }

    public static void onResume() {
    }

    public static void onStop() {
    }

    public static void onDestroy() {
    }
}
