/*
 * Hosts the Unity game activity and connects it to the ad, billing, analytics and notification
 * libraries. Methods that touch views, ads or the store post a message to MyHandler, which runs
 * them on the thread that built the activity; simple queries answer directly. Ad-free state and
 * the notification switch come from one preferences file in onCreate and are written back when
 * they change, and once ad-free, the ad-show methods return early. internalCreateBilling must run
 * before internalBilling. Purchase results come back through CustomGoods to setAdsFree. Lifecycle
 * callbacks are forwarded to Platform, DoodleAds and, once it exists, the store.
 */
package com.Quavetia.FencingSwordPlay;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dm.doodlestorelibrary.DoodleStore;
import com.dm.doodlestorelibrary.Goods;
import com.doodlemobile.gamecenter.Platform;
import com.doodlemobile.gamecenter.cache.DGlobalPrefences;
import com.doodlemobile.helper.AdsType;
import com.doodlemobile.helper.BannerConfig;
import com.doodlemobile.helper.DAdsConfig;
import com.doodlemobile.helper.DoodleAds;
import com.doodlemobile.helper.DoodleAdsListener;
import com.flurry.android.FlurryAgent;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends UnityPlayerActivityNew implements DoodleAdsListener {
    private String TAG = "Swordplay";

    /**
     * Message codes handled in MyHandler.handleMessage. The values must stay distinct from each
     * other and from MSG_CALL_BILLING.
     */
    private final int HANDLER_RATING = 0;
    private final int HANDLER_FEATURE_VIEW_SHOW = 1;
    private final int HANDLER_FEATURE_VIEW_HIDE = 2;
    private final int HANDLER_FAKE_LOADING_HIDE = 3;
    private final int HANDLER_MOREGAMES = 4;
    private final int HANDLER_FULL_SCREEN_SMALL_SHOW = 5;
    private final int HANDLER_FULL_SCREEN_SMALLEXIT_SHOW = 6;
    private final int HANDLER_FULL_SCREEN_SMALL_HIDE = 7;
    private final int HANDLER_BILLING_CREATE = 8;
    private final int HANDLER_SHOW_TOAST_LONG = 9;
    private final int HANDLER_SHOW_TOAST_SHORT = 10;
    private final int HANDLER_SHOW_ADS = 11;
    /**
     * Public so that other classes can build billing messages with this code; it sits far outside
     * the 0–11 range of the private codes.
     */
    public final static int MSG_CALL_BILLING = 100001;

    /**
     * Sticky flag. setAdsFree never turns it back off once it is true, and every ad-show entry
     * point checks it first.
     */
    private boolean adsFree;
    private SharedPreferences prefs;
    private RelativeLayout fakeLoading;
    /**
     * Deadline in milliseconds, set to 5 s after onCreate. internalGetTimeLeft counts down against
     * it.
     */
    private long endLoadingTime;
    private DoodleStore store;
    private Goods[] goodsArray;
    /**
     * Built during field initialisation with the no-argument Handler constructor, so it is bound
     * to the looper of the thread that creates the activity, and every posted action runs there.
     */
    private MyHandler myHandler = new MyHandler();
    /**
     * The first show request after launch only clears this flag, so the first interstitial is
     * never shown.
     */
    boolean isFirstShowFullScreenSmall = true;
    /**
     * Fallback used only if reading SDK_INT fails in onCreate.
     */
    private int API_LEVEL = Build.VERSION_CODES.FROYO;
    /**
     * Available memory in MiB, captured once at startup; 0 means it could not be read.
     */
    private long phoneMemory = 0;
    private boolean isNotificationOn = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        try {
            // Taken before super.onCreate, so the value reflects memory before the game engine
            // starts.
            phoneMemory = _GetPhoneMemory(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            API_LEVEL = Build.VERSION.SDK_INT;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The Unity player is created by the superclass here. The layout and ads that follow are
        // set up on top of it.
        super.onCreate(savedInstanceState);
        try {
            getWindow().setFlags (
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Var.CheckIds(this);
        // One preferences file holds both the "adsFree" and "notification" keys. setAdsFree and
        // setNotificationStatus write to it.
        prefs = getSharedPreferences("adsFree", MODE_PRIVATE);
        adsFree = prefs.getBoolean("adsFree", false);
        isNotificationOn = prefs.getBoolean("notification", true);

        DoodleAds.onCreate(this, this);

        Platform.onCreate(this, true, true);

        // Seeds the shared server time from the device clock in seconds. The daily-bonus methods
        // below compute from this value.
        DGlobalPrefences.serverTime = System.currentTimeMillis() / 1000;
        // The main layout is added over the Unity view. It contains the fake loading screen that
        // internalHideFakeLoading later removes.
        View addView = getLayoutInflater().inflate(R.layout.main, null);
        addContentView(addView, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        fakeLoading = findViewById(R.id.fake_loading);
        endLoadingTime = System.currentTimeMillis() + 5000;

        hideSystemUI();

        initFlurry();
    }

    /**
     * Returns false on API 8 and below without asking the ad library. Otherwise it reports whether
     * a rewarded video is loaded.
     */
    public boolean UnityAdsIsReady()
    {
        if (!CanShowAdsVersion()) {
            return false;
        }
        boolean isReady = DoodleAds.isVideoAdsReady();
        Log.i("UnityAds","UnityAdsIsReady:"+isReady);
        return isReady;
    }

    public boolean CanShowAdsVersion()
    {
        // True for API 9 and up, since FROYO is API 8.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            return true;
        }
        return false;
    }


    /**
     * Only posts the show request when a video is ready, so calls made before loading finishes are
     * silently dropped.
     */
    public void playUnityAds()
    {
        if (!CanShowAdsVersion()) {
            return;
        }

        if (UnityAdsIsReady()) {
            myHandler.sendEmptyMessage(HANDLER_SHOW_ADS);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Platform.onStart();
        // Each Flurry session started here is ended in onStop.
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Platform.onPause();
        DoodleAds.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Platform.onResume();
        DoodleAds.onResume();
        // store is null until the HANDLER_BILLING_CREATE message has run, so this check covers
        // resumes that happen before billing setup.
        if (store != null)
            store.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Platform.onStop();
        FlurryAgent.onEndSession(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Platform.onDestroy();
        DoodleAds.onDestroy();
        if (store != null) {
            store.onDestroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Interstitial sources used by DoodleAds; here there is a single AdMob unit.
     */
    @Override
    public DAdsConfig[] getInterstitialConfigs() {
        return new DAdsConfig[] {
                new DAdsConfig(AdsType.Admob, "YOUR_ADMOB_INTERSTITIAL_UNIT_ID"),
        };
    }

    @Override
    public BannerConfig[] getAdmobBannerConfigs() {
        return null;
    }

    /**
     * Rewarded video comes from Unity Ads, using the placement "rewardedVideo".
     */
    @Override
    public DAdsConfig[] getVideoAdsConfigs() {
        return new DAdsConfig[] {
                new DAdsConfig(AdsType.UnityAds,
                        "YOUR_UNITY_ADS_GAME_ID", "rewardedVideo"),
        };
    }

    @Override
    public int onAdaptiveBannerHeight(int gdxAdaptiveBannerSize) {
        return 0;
    }

    @Override
    public void onInterstitialAdLoaded() {

    }

    @Override
    public void onInterstitialAdLoadError(AdsType adsType, int errorCode) {

    }

    @Override
    public void onInterstitialAdClosed() {

    }

    /**
     * Lets the game know a rewarded video can now be offered.
     */
    @Override
    public void onVideoAdsReady(AdsType adsType) {
        Log.i("UnityAds","OnUnityAdsReady");
        UnityPlayer.UnitySendMessage("Platform", "OnUnityAdsReady", "");
    }

    @Override
    public void onVideoAdLoadError(AdsType adsType, int errorCode) {

    }

    @Override
    public void onVideoShowStart(AdsType adsType) {

    }

    /**
     * Reports success to Unity whenever a video closes. Skipped and failed videos fire their own
     * callbacks, which send nothing.
     */
    @Override
    public void onVideoAdsClosed(AdsType adsType) {
        Log.i("UnityAds","OnUnityAdsFinish");
        UnityPlayer.UnitySendMessage("Platform", "OnUnityAdsSuccess", "");
    }

    @Override
    public void onVideoAdsSkipped(AdsType adsType) {

    }

    @Override
    public void onVideoAdShowFailed(AdsType adsType) {

    }

    public void shareImage(final String imagePath, final String msg, final int bestScore) {
        // No-op.
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // When the window gains focus, hide the system UI.
        if (hasFocus) {
            hideSystemUI();
        }
    }

    // This snippet hides the system bars.
    void hideSystemUI() {
        // The flags are only applied on API 19+, together with the sticky immersive flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // The decor view carries the system UI visibility flags for the whole window.
            View decorView = getWindow().getDecorView();
            int RESIZE_UI_VISIBILITY = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            // On API 16 and up, the layout flags replace the single hide-navigation flag so
            // content stays laid out full screen.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                RESIZE_UI_VISIBILITY = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                decorView.setSystemUiVisibility(RESIZE_UI_VISIBILITY | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    private void initFlurry() {
        // Kept as "nil" if the package lookup fails, so Flurry always receives some version name.
        String version = "nil";
        PackageManager pm = getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(this.getPackageName(), 0);
            version = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        FlurryAgent.setVersionName(version);
        FlurryAgent.Builder builder = new FlurryAgent.Builder().withLogEnabled(false);
        builder.build(this, "YOUR_FLURRY_API_KEY");

    }

    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            try {
                // Each case runs on the handler's thread. The outer catch keeps any exception,
                // such as a null store or goods array, from crashing that thread; it is only
                // printed.
                switch (msg.what) {
                    case HANDLER_RATING: {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("market://details?id=" + getPackageName()));
                        try {
                            startActivity(intent);
                        } catch (Exception e2) {
                            Toast.makeText(MainActivity.this, "Market Not Work", Toast.LENGTH_LONG).show();
                        }
                        break;
                    }

                    case HANDLER_FEATURE_VIEW_HIDE:
                        break;
                    case HANDLER_FAKE_LOADING_HIDE:
                        // fakeLoading was looked up in onCreate, so this assumes onCreate has
                        // finished.
                        fakeLoading.setVisibility(View.GONE);
                        break;
                    case HANDLER_MOREGAMES:
                        if (Platform.getActivity() != null) {
                            Platform.getHandler(MainActivity.this).sendEmptyMessage(2);
                        }
                        break;
                    case HANDLER_FULL_SCREEN_SMALLEXIT_SHOW:
                    // The exit and normal show requests share one path. Example: the first request
                    // after launch only flips the flag, and the second request calls
                    // showInterstitial.
                    case HANDLER_FULL_SCREEN_SMALL_SHOW:
                        Log.e(TAG, "HANDLER_FULL_SCREEN_SMALL_SHOW isFirstShowFullScreenSmall: "+isFirstShowFullScreenSmall);
                        try {
                            if (isFirstShowFullScreenSmall) {
                                isFirstShowFullScreenSmall = false;
                            } else {
                                DoodleAds.showInterstitial();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case HANDLER_FULL_SCREEN_SMALL_HIDE:
                        LogUtils.out("hide full screen small");
                        if (Platform.getActivity() != null) {
                            Platform.getHandler(MainActivity.this).sendEmptyMessage(16);
                        }
                        break;
                    case HANDLER_BILLING_CREATE:
                        LogUtils.out("handler billing create");
                        // Uses whatever goodsArray internalCreateBilling built just before posting
                        // this message.
                        store = new DoodleStore(Var.base64EncodedPublicKey, goodsArray);
                        store.onCreate(MainActivity.this);
                        break;
                    case HANDLER_SHOW_TOAST_LONG: {
                        // Null payloads are ignored, so showToastLong(null) shows nothing.
                        if (msg.obj != null)
                            Toast.makeText(MainActivity.this, (String) (msg.obj), Toast.LENGTH_LONG).show();
                        break;
                    }

                    case HANDLER_SHOW_TOAST_SHORT: {
                        if (msg.obj != null)
                            Toast.makeText(MainActivity.this, (String) (msg.obj), Toast.LENGTH_SHORT).show();
                        break;
                    }

                    case HANDLER_SHOW_ADS: {
                        DoodleAds.showVideoAds();
                        break;
                    }

                    case MSG_CALL_BILLING:
                        String productId = (String) msg.obj;
                        // Finds the first goods whose SKU equals the requested id and buys only
                        // that one. An unknown id does nothing. Because HANDLER_BILLING_CREATE was
                        // queued earlier on the same handler, store is already built by the time
                        // this runs.
                        for (int i = 0; i < goodsArray.length; ++i) {
                            if (goodsArray[i].getSku().equals(productId)) {
                                store.buy(goodsArray[i]);
                                break;
                            }
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Expects SKUs joined by "#". For "coin_199#gold_199#x" it builds three goods: the first two
     * with isAdFree false, and x with isAdFree true. An empty string yields one goods with an
     * empty SKU.
     */
    public void internalCreateBilling(String skus) {
        String[] skuArray = skus.split("#");
        goodsArray = new Goods[skuArray.length];
        for (int i = 0; i < skuArray.length; ++i) {
            boolean isAdFree = true;
            // Only these two SKUs leave ad-free status untouched when bought. Every other SKU
            // turns ads off on purchase.
            if (skuArray[i].equals("coin_199") || skuArray[i].equals("gold_199")) {
                isAdFree = false;
            }
            goodsArray[i] = new CustomGoods(MainActivity.this, skuArray[i], isAdFree);
        }

        // Store creation is posted, not run inline, so it happens on the handler's thread after
        // goodsArray is fully filled.
        myHandler.sendEmptyMessage(HANDLER_BILLING_CREATE);
    }

    public void internalBilling(String productId) {
        // The product id travels as the message object and is matched against goodsArray in the
        // handler.
        myHandler.sendMessage(myHandler.obtainMessage(MSG_CALL_BILLING, productId));
    }

    public void internalShowFeatureView() {
        Log.i("tag", " adsFree=" + adsFree);
        if (adsFree) {
            return;
        }
        myHandler.sendEmptyMessage(HANDLER_FEATURE_VIEW_SHOW);
    }

    public void internalHideFeatureView() {
        myHandler.sendEmptyMessage(HANDLER_FEATURE_VIEW_HIDE);
    }

    /**
     * Ad-free users always get false. Otherwise it asks DoodleAds whether an interstitial is
     * loaded.
     */
    public boolean internalIsFulScreenSmallReady() {
        Log.i(TAG, " adsFree=" + adsFree);
        if (adsFree) {
            return false;
        }
        boolean isFulScreenSmallready = DoodleAds.hasInterstitialAdsReady();
        Log.e(TAG, "internalIsFulScreenSmallReady: "+isFulScreenSmallready);
        return isFulScreenSmallready;
    }

    public boolean internalIsFullScreenSmallShowing() {
        return Platform.isFullScreenSmallShowing();
    }

    public void internalShowFullScreenExitSmall() {
        Log.i("tag", " adsFree=" + adsFree);
        if (adsFree) {
            return;
        }
        myHandler.sendEmptyMessage(HANDLER_FULL_SCREEN_SMALLEXIT_SHOW);
    }

    public void internalShowFullScreenSmall() {
        Log.i("tag", " adsFree=" + adsFree);
        if (adsFree) {
            return;
        }

        myHandler.sendEmptyMessage(HANDLER_FULL_SCREEN_SMALL_SHOW);
    }

    public void internalHideFullScreenSmall() {
        myHandler.sendEmptyMessage(HANDLER_FULL_SCREEN_SMALL_HIDE);
    }

    public boolean internalIsAdsFree() {
        return adsFree;
    }

    /**
     * Returns -1 once Platform reports readiness. Otherwise it returns the remaining milliseconds
     * of the 5 s window. Example: 2000 ms after onCreate it returns about 3000, and after 5 s it
     * goes negative.
     */
    public long internalGetTimeLeft() {
        if (Platform.isFullScreenSmallIsReady()) {
            return -1;
        }
        return endLoadingTime - System.currentTimeMillis();
    }

    public void internalHideFakeLoading() {
        Log.i("tag", "internalHideFakeLoading");
        myHandler.sendEmptyMessage(HANDLER_FAKE_LOADING_HIDE);
    }

    public long internalGetServerTime() {
        Log.i("tag", " get server time:" + DGlobalPrefences.serverTime);
        return DGlobalPrefences.serverTime;
    }

    public void internalMoreGames() {
        myHandler.sendEmptyMessage(HANDLER_MOREGAMES);
    }

    public void internalRating() {
        Log.i("tag", " rating game");
        myHandler.sendEmptyMessage(HANDLER_RATING);
    }

    public void flurryLogEvent(String data) {
        FlurryAgent.logEvent(data);
    }

    public void flurryLogEventMap(String data, String key, String value) {
        Map<String, String> mapData = new HashMap<String, String>();
        mapData.put(key, value);
        FlurryAgent.logEvent(data, mapData);
    }

    /**
     * Both bonus helpers work from serverTime, which onCreate seeded from the device clock.
     */
    public int internalGetBonusCount() {
        return DGlobalPrefences.GetBonusDayCount(DGlobalPrefences.serverTime);
    }

    public int internalGetBonusAlreadyGet() {
        return DGlobalPrefences.GetBonusAlreadyGet();
    }

    public void internalSetBonusCount() {
        DGlobalPrefences.SetBonusDay(DGlobalPrefences.serverTime);
    }

    public String getModel() {
        return android.os.Build.MODEL;
    }

    public void showToastLong(String data) {
        try {
            // obtainMessage puts the text in msg.obj, where the handler reads and casts it.
            myHandler.sendMessage(myHandler.obtainMessage(HANDLER_SHOW_TOAST_LONG, data));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showToastShort(String data) {
        try {
            myHandler.sendMessage(myHandler.obtainMessage(HANDLER_SHOW_TOAST_SHORT, data));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Falls back to FROYO if reading SDK_INT failed in onCreate.
     */
    public int getAPILevel()
    {
        return API_LEVEL;
    }

    public long getPhoneMemory()
    {
        return phoneMemory;
    }

    public boolean isNotificationOn() {
        return isNotificationOn;
    }

    /**
     * The in-memory switch is updated first. Turning it off also cancels every pending alarm, and
     * commit writes the setting synchronously.
     */
    public void setNotificationStatus(boolean status){
        this.isNotificationOn = status;
        if(!status){
            MyReceiver.cancelAll(this);
        }
        try {
            prefs.edit().putBoolean("notification", status).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Existing alarms are cancelled first, and new ones are added only while notifications are on,
     * so when off, any earlier alarms are simply cleared.
     */
    public void setNotificationAlarm(boolean isGetAds){
        MyReceiver.cancelAll(this);
        if(isNotificationOn) {
            MyReceiver.add(this,isGetAds);
        }
    }

    public long _GetPhoneMemory(Context p_context)
    {
        long AvailMemory = 0;
        try {
            ActivityManager activityManager = (ActivityManager) p_context.getSystemService(ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            AvailMemory = memoryInfo.availMem;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }

        // Shifts bytes down to MiB. Example: 1,610,612,736 bytes >> 20 = 1536.
        return AvailMemory >> 20;
    }

    /**
     * Returns false when there is no active network or the lookup throws. Otherwise it returns
     * that network's connected state.
     */
    public boolean CheckNetworkAccess()
    {
        boolean hasNetwork = false;
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null)
            {
                hasNetwork = netInfo.isConnected();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return hasNetwork;
    }

    public void setAdsFree(boolean free) {
        // Once ad-free, later calls are ignored. Example: after true, setAdsFree(false) from a
        // coin purchase leaves both the field and the preference at true.
        if (adsFree) {
            return;
        }
        adsFree = free;
        try {
            prefs.edit().putBoolean("adsFree", free).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
