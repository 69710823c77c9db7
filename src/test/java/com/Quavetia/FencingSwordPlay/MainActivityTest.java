/*
 * Drives MainActivity under Robolectric the way the game's scripts call it, and checks results
 * through log lines. The tag Unity holds messages sent to the game, Platform holds handler
 * messages, and DoodleAds, DoodleStore and Flurry hold their own classes' output. Calls that hand
 * work to the main looper only take effect after idle(), so tests call idle before reading logs or
 * views. start, idle and logs are static so that the other test classes can reuse them.
 */
package com.Quavetia.FencingSwordPlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.dm.doodlestorelibrary.DoodleStore;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/** MainActivity as Unity calls it: start, ads, rating, analytics, toasts, network, store. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    static MainActivity start() {
        // setup runs create, start, resume and makes the activity visible, so everything those
        // steps do has already happened before the test looks at it.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static void idle() {
        // Runs the tasks queued on the main looper, such as runOnUiThread posts and handler
        // messages. Until this runs, they have no effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> logs(String tag) {
        // Keeps only the message text for that tag, in the order it was logged.
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    @After
    public void unpaid() {
        // DoodleStore's paid flag is static, so without this reset a paid purchase in one test
        // would make purchases succeed in the next test.
        DoodleStore.setPaidForTest(false);
    }

    @Test
    public void startLaysFakeLoadingOverUnityViewUntilHidden() throws Exception {
        MainActivity activity = start();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        View fakeLoading = activity.findViewById(R.id.fake_loading);
        assertEquals(View.VISIBLE, fakeLoading.getVisibility());
        assertTrue((activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility()
                & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);

        // Time left starts in the range (0, 5000] ms. After a 20 ms sleep it must be smaller,
        // which shows it counts down from a start time rather than returning a fixed value.
        long left = activity.internalGetTimeLeft();
        assertTrue(left > 0 && left <= 5000);
        Thread.sleep(20);
        assertTrue(activity.internalGetTimeLeft() < left);

        activity.internalHideFakeLoading();
        // The hide is posted to the UI thread, so the view only becomes GONE after idle.
        idle();
        assertEquals(View.GONE, fakeLoading.getVisibility());
    }

    @Test
    public void firstInterstitialRequestIsSwallowedAndHideGoesToPlatform() {
        MainActivity activity = start();
        assertTrue(activity.internalIsFulScreenSmallReady());
        activity.internalShowFullScreenSmall();
        idle();
        // The ad reports ready, yet the first show request logs nothing, because MainActivity
        // skips it. The second show request and the exit show both reach DoodleAds.
        assertEquals(List.of(), logs("DoodleAds"));
        activity.internalShowFullScreenSmall();
        idle();
        activity.internalShowFullScreenExitSmall();
        idle();
        assertEquals(List.of("interstitial shown", "interstitial shown"), logs("DoodleAds"));

        activity.internalHideFullScreenSmall();
        idle();
        // Hiding does not go through DoodleAds; it reaches the Platform handler as message 16.
        assertEquals(List.of("message 16"), logs("Platform"));
    }

    @Test
    public void rewardedVideoTellsUnityReadyThenSuccess() {
        MainActivity activity = start();
        // OnUnityAdsReady is already logged by the time start returns, because DoodleAds reports a
        // ready video inside its onCreate.
        assertEquals(List.of("Platform.OnUnityAdsReady()"), logs("Unity"));
        activity.playUnityAds();
        idle();
        // DoodleAds here runs show-start and closed back to back, and MainActivity turns that into
        // OnUnityAdsSuccess.
        assertEquals(Arrays.asList("Platform.OnUnityAdsReady()", "Platform.OnUnityAdsSuccess()"),
                logs("Unity"));
    }

    @Test
    public void moreGamesReachesPlatformHandler() {
        start().internalMoreGames();
        idle();
        assertEquals(List.of("message 2"), logs("Platform"));
    }

    @Test
    public void ratingOpensMarketPageOrToastsWhenNothingCanOpenIt() {
        MainActivity activity = start();
        activity.internalRating();
        idle();
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // The market URI is built from the application's package id.
        assertEquals(Uri.parse("market://details?id=com.Quavetia.FencingSwordPlay"), market.getData());

        // With activity checking on, starting an intent that no activity resolves fails. The same
        // rating call then falls back to the toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.internalRating();
        idle();
        assertEquals("Market Not Work", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void analyticsGetsSessionsAndEvents() {
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().flurryLogEvent("win");
        controller.get().flurryLogEventMap("level", "number", "3");
        // pause then stop is what leads to "session end".
        controller.pause().stop();
        List<String> flurry = logs("Flurry");
        // The sublist starts at "session start" so that any init or version lines logged before it
        // are skipped. The map prints as {number=3}.
        assertEquals(Arrays.asList("session start", "event win", "event level {number=3}",
                "session end"), flurry.subList(flurry.indexOf("session start"), flurry.size()));
    }

    @Test
    public void toastShowsTextAndNullShowsNone() {
        MainActivity activity = start();
        activity.showToastShort(null);
        idle();
        // A null text produces no toast at all, rather than an empty one.
        assertEquals(0, ShadowToast.shownToastCount());
        activity.showToastLong("hello");
        idle();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checkNetworkAccessFollowsNetworkState() {
        MainActivity activity = start();
        assertTrue(activity.CheckNetworkAccess());
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        assertFalse(activity.CheckNetworkAccess());
    }

    @Test
    public void paidBuyStaysAdFreeAndUnpaidBuyChangesNothing() {
        MainActivity activity = start();
        // The '#'-separated list defines two goods, coin_199 and noads, which can be bought one by
        // one.
        activity.internalCreateBilling("coin_199#noads");
        activity.internalBilling("noads");
        idle();
        assertEquals(List.of("not paid: noads"), logs("DoodleStore"));
        // An unpaid buy only logs "not paid"; nothing reaches Unity and the ad-free flag stays
        // off.
        assertFalse(activity.internalIsAdsFree());

        DoodleStore.setPaidForTest(true);
        activity.internalBilling("noads");
        idle();
        assertTrue(logs("Unity").contains("Platform.OnPurchaseSuccess(noads)"));
        assertTrue(activity.internalIsAdsFree());
        // A newly started activity also reads ad-free, so the flag is stored outside the activity
        // instance.
        assertTrue(start().internalIsAdsFree());
    }

    @Test
    public void storeRules() {
        DoodleStore.setPaidForTest(true);
        MainActivity activity = start();
        // Before internalCreateBilling there is nothing to buy, and the handler goes on.
        activity.internalBilling("noads");
        idle();
        activity.internalCreateBilling("coin_199#noads");
        activity.internalBilling("unknown");
        idle();
        // An sku that was not in the list also never leads to OnPurchaseSuccess.
        assertFalse(logs("Unity").stream().anyMatch(m -> m.contains("OnPurchaseSuccess")));

        activity.internalBilling("coin_199");
        idle();
        assertTrue(logs("Unity").contains("Platform.OnPurchaseSuccess(coin_199)"));
        // Buying coins does not turn ads off; only noads does.
        assertFalse(activity.internalIsAdsFree());
        activity.internalShowFullScreenSmall(); // swallowed: the next request would show

        // Once ad-free, interstitials are refused.
        activity.internalBilling("noads");
        idle();
        assertFalse(activity.internalIsFulScreenSmallReady());
        activity.internalShowFullScreenSmall();
        idle();
        // Because the earlier request was already skipped, this show would have logged if ads were
        // still on; once ad-free, it logs nothing.
        assertEquals(List.of(), logs("DoodleAds"));
    }
}
