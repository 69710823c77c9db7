// Stand-in for the publisher's ads SDK. No ad network is reached: an ad kind is ready when the
// listener gave configs for it, and showing one logs it under the tag "DoodleAds" and plays out
// its callbacks at once.
package com.doodlemobile.helper;

import android.app.Activity;
import android.util.Log;

public class DoodleAds {
    public static final String TAG = "DoodleAds";
    private static DoodleAdsListener listener;
    private static DAdsConfig interstitial;
    private static DAdsConfig video;

    public static void onCreate(Activity activity, DoodleAdsListener adsListener) {
        listener = adsListener;
        interstitial = first(adsListener.getInterstitialConfigs());
        video = first(adsListener.getVideoAdsConfigs());
        if (video != null) {
            listener.onVideoAdsReady(video.type);
        }
    }

    private static DAdsConfig first(DAdsConfig[] configs) {
        return configs == null || configs.length == 0 ? null : configs[0];
    }

    public static boolean isVideoAdsReady() {
        return video != null;
    }

    public static boolean hasInterstitialAdsReady() {
        return interstitial != null;
    }

    public static void showVideoAds() {
        if (video != null) {
            listener.onVideoShowStart(video.type);
            listener.onVideoAdsClosed(video.type);
        }
    }

    public static void showInterstitial() {
        if (interstitial != null) {
            Log.i(TAG, "interstitial shown");
            listener.onInterstitialAdClosed();
        }
    }

    public static void onPause() {
    }

    public static void onResume() {
    }

    public static void onDestroy() {
    }
}
