/*
 * Holds the store key and compares the running package with the build's application id at
 * start-up, reporting any mismatch only through LogUtils.
 */
package com.Quavetia.FencingSwordPlay;

import android.app.Activity;

/**
 * The store's public key and a start-up check of the ids this build runs under.
 */
public class Var {
    public static final String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

    /**
     * Logs what does not match: a package other than BuildConfig.APPLICATION_ID, or a key still
     * left as its placeholder. It stops nothing.
     */
    public static void CheckIds(Activity activity) {
        if (!BuildConfig.APPLICATION_ID.equals(activity.getPackageName())) {
            LogUtils.out("package " + activity.getPackageName() + " is not " + BuildConfig.APPLICATION_ID);
        }
        // Only the placeholder prefix is checked, so any other value, whatever its form, passes
        // without a log line.
        if (base64EncodedPublicKey.startsWith("YOUR_")) {
            LogUtils.out("base64EncodedPublicKey is not set");
        }
    }
}
