/*
 * Checks the Android activity's platform services under Robolectric, with a stub billing service
 * bound in place of the store's. Each test starts from start(), which registers the stub for the
 * billing bind intent, builds and sets up the activity, and drains the main looper. The public
 * static helpers start, layout, idle and deliverPurchase let other tests drive the same activity.
 * deliverPurchase plays back the store's answer to a purchase through onActivityResult. Analytics
 * hits and Play Games calls are read back through the activity's tracker and its game helper's
 * client.
 */
package com.altatro.pipelines;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.android.vending.billing.IInAppBillingService;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.example.games.basegameutils.GameHelper;
import com.altatro.pipelines.type.AdType;
import com.altatro.pipelines.type.Products;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The stub store; a test calls own on it to make an item count as owned, as a payment would.
     */
    private IInAppBillingService.Stub store;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /** The store's billing service is there to bind, as on a device with Play; the activity is started. */
    @Before
    public void start() {
        store = new IInAppBillingService.Stub(RuntimeEnvironment.getApplication());
        controller = start(store);
        activity = controller.get();
    }

    public static ActivityController<MainActivity> start(IInAppBillingService.Stub store) {
        // The bind intent must match what the activity sends: the billing action, limited to the
        // store's package. With this mapping, the shadow application hands the stub to the
        // activity's service connection.
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", "InAppBillingService"), store);
        // setup() takes the activity through create, start and resume and makes it visible.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Binding and posted view work finish only when the main looper is idled. The caller
        // therefore gets an activity whose billingService is already set.
        idle();
        return controller;
    }

    /** The activity's layout: the game view, then the banner over it. */
    public static ViewGroup layout(MainActivity activity) {
        // The content frame's first child is the activity's own layout. Child 0 of that layout is
        // the game view and child 1 is the banner.
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    public static void idle() {
        // Work posted to the main looper waits until idle runs everything now due. This is how
        // hideAd and sign-in take effect in these tests.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A purchase's result as the store hands it back. */
    public static void deliverPurchase(MainActivity activity, String sku, String token) {
        // RESPONSE_CODE 0 is billing's success code. The purchase data is the store's JSON, with
        // the SKU and purchase token filled in so the activity can match the purchase and consume
        // it.
        Intent data = new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", "{\"orderId\":\"1\",\"productId\":\"" + sku
                + "\",\"developerPayload\":\"0.0;Remove ads\",\"purchaseToken\":\"" + token + "\"}");
        // 1001 is the request code buyProduct starts the store's intent with, as the buying test
        // checks, so the result reaches the purchase handling.
        activity.onActivityResult(1001, Activity.RESULT_OK, data);
    }


    private Tracker tracker() {
        // The activity's tracker is looked up by its id. Its hits list keeps each sent hit as a
        // map of parameter keys to values.
        return GoogleAnalytics.getInstance(activity).trackers.get("UA-00000000-0");
    }

    private GoogleApiClient games() {
        // gameHelper is a private field of the activity, so it is read by reflection. The client
        // from a() keeps the achievements and scores it received.
        return ((GameHelper) ReflectionHelpers.getField(activity, "gameHelper")).a();
    }

    @Test
    public void theActivityBindsBillingShowsTheBannerOverTheGameAndHandsOnItsLifecycle() {
        // Binding completed during start(): the activity's connection received the stub.
        assertSame(store, activity.billingService);
        ViewGroup layout = layout(activity);
        assertEquals(2, layout.getChildCount());
        // The banner is the last child, so it is drawn over the game view; the game view keeps the
        // screen on.
        assertTrue(layout.getChildAt(1) instanceof AdView);
        assertTrue(layout.getChildAt(0).getKeepScreenOn());
        // getAdHeight must report the standard banner's height in pixels at this display's
        // density.
        assertEquals(AdSize.BANNER.getHeightInPixels(activity), activity.getAdHeight());
        assertNotNull(tracker());
        assertSame(activity, GoogleAnalytics.getInstance(activity).reportedActivity);

        controller.pause().stop();
        // The activity is reported to analytics while started and cleared again on stop.
        assertNull(GoogleAnalytics.getInstance(activity).reportedActivity);
        controller.destroy();
        // Destroying the activity unbinds billing: exactly one connection is unbound.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
    }

    @Test
    public void purchasesAreWhatTheStoreOwns() {
        assertEquals(Collections.emptyList(), activity.getPurchases());
        // Owning an item in the stub makes its SKU show up in getPurchases.
        store.own("ads", "token-1");
        assertEquals(Arrays.asList("ads"), activity.getPurchases());
    }

    @Test
    public void buyingStartsTheStoresIntentAndItsResultRunsTheCallbackAndConsumes() {
        final int[] completed = {0};
        // The lambda is the CompletionListener; the counter records how often it runs.
        activity.buyProduct(Products.REMOVE_ADS, () -> completed[0]++);
        ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
        assertEquals(1001, request.requestCode);
        store.own("ads", "token-2"); // the player pays

        // A successful result with no purchase data must not complete the purchase.
        activity.onActivityResult(1001, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 0));
        assertEquals(0, completed[0]);

        deliverPurchase(activity, "ads", "token-2");
        assertEquals(1, completed[0]);
        // After the full result, the callback has run once and the item has been consumed, so it
        // is no longer owned. The last analytics event has the category "Purchase ads".
        assertEquals(Collections.emptyList(), activity.getPurchases());
        assertEquals("Purchase ads", tracker().hits.get(tracker().hits.size() - 1).get("&ec"));
    }

    @Test
    public void leaderboardsAndAchievementsSignInFirstThenOpen() {
        activity.showScores();
        // The player is not signed in yet, so showScores signs in first. Nothing opens until the
        // looper is idled; then the leaderboards intent starts with request code 105.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        idle();
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.google.android.gms.games.SHOW_LEADERBOARDS", opened.intent.getAction());
        assertEquals(105, opened.requestCode);

        // Now signed in, showAchievements opens its intent at once, without idling.
        activity.showAchievements();
        opened = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS", opened.intent.getAction());
        assertEquals(105, opened.requestCode);
    }

    @Test
    public void achievementsAndScoresReachPlayGamesOnlyWhenSignedIn() {
        activity.unlockAchievement("CgkImaCy8LgWEAIQBQ");
        activity.submitScore("board", 420);
        // Before sign-in, neither the unlock nor the score reaches the client.
        assertTrue(games().achievements.isEmpty());
        assertTrue(games().scores.isEmpty());

        // showAchievements serves only to sign in here; idling completes it.
        activity.showAchievements();
        idle();
        activity.unlockAchievement("CgkImaCy8LgWEAIQBQ");
        activity.submitScore("board", 420);
        assertTrue(games().achievements.contains("CgkImaCy8LgWEAIQBQ"));
        // Scores are kept per leaderboard id.
        assertEquals(420L, (long) games().scores.get("board"));
    }

    @Test
    public void screenNamesGoToAnalyticsAndTheBannerHides() {
        activity.logScreen("Main Screen");
        // "&cd" is the screen-name parameter of the last analytics hit.
        assertEquals("Main Screen", tracker().hits.get(tracker().hits.size() - 1).get("&cd"));

        View banner = layout(activity).getChildAt(1);
        activity.hideAd(AdType.GAME);
        idle();
        // hideAd posts its change to the UI thread, so the banner turns INVISIBLE only after
        // idling.
        assertEquals(View.INVISIBLE, banner.getVisibility());
    }
}
