/*
 * Hosts the libGDX game on Android and bridges it to platform services. It stacks the game view
 * and a banner ad in one layout and binds the in-app billing service. When Google Play services
 * are available, it also sets up a GameHelper and an analytics tracker. PipelineGame is
 * constructed with this activity, which implements PlatformServices for hiding ads, purchases,
 * scores, achievements and screen logging. Purchases leave from buyProduct and return through
 * onActivityResult under request code 1001.
 */
package com.altatro.pipelines;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.android.vending.billing.IInAppBillingService;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.GameHelper;
import com.altatro.pipelines.type.AdType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AndroidApplication implements GameHelper.GameHelperListener, PlatformServices {

    /**
     * These two flags remember which Play Games screen was asked for before sign-in completed, so
     * onSignInSucceeded can open it; the show methods keep at most one of them true.
     */
    private boolean leaderboardsPending;
    private boolean achievementsPending;
    private int bannerHeight;

    private AdView adView;
    private GameHelper gameHelper;
    private Tracker tracker;
    /**
     * Package-private and only read within this class: buyProduct and getPurchases call it
     * directly, while onDestroy unbinds only when it is non-null.
     */
    IInAppBillingService billingService;
    /**
     * Holds the listener from the most recent buyProduct call; a second purchase started before
     * the first returns replaces it.
     */
    private CompletionListener purchaseCallback;

    private ServiceConnection serviceConnection;

    public MainActivity() {
        this.leaderboardsPending = false;
        this.achievementsPending = false;

        // Built once so that the same connection object is passed to bindService in onCreate and
        // to unbindService in onDestroy.
        this.serviceConnection = new BillingServiceConnection(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, which runs later in this
        // method.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // setPackage makes the bind intent explicit, so it targets only the com.android.vending
        // package.
        serviceIntent.setPackage("com.android.vending");
        bindService(serviceIntent, serviceConnection, BIND_AUTO_CREATE);

        RelativeLayout layout = new RelativeLayout(this);

        adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adView.setBackgroundColor(Color.TRANSPARENT);
        bannerHeight = AdSize.BANNER.getHeightInPixels(this);

        AdRequest request = new AdRequest.Builder().build();
        adView.loadAd(request);
        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // No vertical rule is added, so the banner sits centred along the layout's top edge.
        adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        View gameView = initializeForView(new PipelineGame(this), config);
        gameView.setKeepScreenOn(true);

        // Children added later draw on top, so the ad overlays the game view instead of being
        // covered by it.
        layout.addView(gameView);
        layout.addView(adView, adParams);

        setContentView(layout);

        // gameHelper and tracker are created only here, and only when Play services report
        // SUCCESS; otherwise both stay null and every method below skips its games or analytics
        // work.
        if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext()) == ConnectionResult.SUCCESS) {
            gameHelper = new GameHelper(this, GameHelper.CLIENT_GAMES);
            gameHelper.e();
            gameHelper.setup(this);

            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            analytics.setLocalDispatchPeriod(1800);

            tracker = analytics.newTracker("UA-00000000-0");
            tracker.enableExceptionReporting(true);
            tracker.enableAutoActivityTracking(true);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (gameHelper != null) {
            gameHelper.onStart(this);
            GoogleAnalytics.getInstance(this).reportActivityStart(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (gameHelper != null) {
            gameHelper.c();
            GoogleAnalytics.getInstance(this).reportActivityStop(this);
        }
    }

    @Override
    protected void onActivityResult(int request, int response, Intent data) {
        super.onActivityResult(request, response, data);

        if (gameHelper != null)
            gameHelper.a(request, response);

        // 1001 is the request code that buyProduct passes to startIntentSenderForResult, so this
        // branch handles only purchase results.
        if (request == 1001) {
            int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");

            if (purchaseData == null) {
                // no purchase data: nothing to report
            } else if (responseCode == 0 && response == RESULT_OK) {
                try {
                    JSONObject jo = new JSONObject(purchaseData);
                    jo.getString("orderId");
                    String sku = jo.getString("productId");
                    String developerPayload = jo.getString("developerPayload");
                    String purchaseToken = jo.getString("purchaseToken");

                    // buyProduct built the payload as "price;title", so the first field is the
                    // price; for example, "0.99;Remove Ads" parses as 0.99.
                    Double.parseDouble(developerPayload.split(";")[0]);

                    // The analytics event uses "Purchase <sku>" as its category and the purchase
                    // token as its action.
                    String event = "Purchase " + sku;
                    if (tracker != null)
                        tracker.send(new HitBuilders.EventBuilder(event, purchaseToken).build());

                    // The game's callback runs before the purchase token is passed to the billing
                    // service call below.
                    purchaseCallback.onComplete();

                    billingService.b(3, getPackageName(), purchaseToken);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (billingService != null)
            unbindService(serviceConnection);
    }

    @Override
    public void hideAd(final AdType type) {
        AdView adView = null;
        switch (type) {
            case GAME:
                adView = this.adView;
                break;
            default:
                break;
        }

        runOnUiThread(new AdVisibilityTask(this, adView));
    }

    @Override
    public int getAdHeight() {
        return bannerHeight;
    }

    @Override
    public void unlockAchievement(String achievementId) {
        if (gameHelper != null && gameHelper.b())
            Games.Achievements.unlock(gameHelper.a(), achievementId);
    }

    @Override
    public void submitScore(String leaderboardID, long score) {
        if (gameHelper != null && gameHelper.b())
            Games.Leaderboards.submitScore(gameHelper.a(), leaderboardID, score);
    }

    @Override
    public void buyProduct(Product product, CompletionListener callback) {
        purchaseCallback = callback;

        try {
            // The developer payload packs price and title as "price;title" so that
            // onActivityResult can read them back. When RESPONSE_CODE is non-zero, or any
            // exception occurs (including a null billingService), no purchase screen opens and the
            // stored callback never runs.
            Bundle buyIntentBundle = billingService.getBuyIntent(3, getPackageName(), product.getSku(), "inapp", product.getPrice() + ";" + product.getTitle());
            if (buyIntentBundle.getInt("RESPONSE_CODE") == 0) {
                PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                startIntentSenderForResult(pendingIntent.getIntentSender(), 1001, new Intent(), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showScores() {
        // When gameHelper.b() is false, d() is called and the request is parked in
        // leaderboardsPending. The achievements request is cleared, so only the latest request
        // reopens in onSignInSucceeded.
        if (gameHelper != null)
            if (!gameHelper.b()) {
                gameHelper.d();
                leaderboardsPending = true;
                achievementsPending = false;
            } else {
                startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(gameHelper.a()), 105);
                leaderboardsPending = false;
            }
    }

    @Override
    public void showAchievements() {
        // Mirrors showScores for the achievements screen, with the roles of the two pending flags
        // swapped.
        if (gameHelper != null)
            if (!gameHelper.b()) {
                gameHelper.d();
                achievementsPending = true;
                leaderboardsPending = false;
            } else {
                startActivityForResult(Games.Achievements.getAchievementsIntent(gameHelper.a()), 105);
                achievementsPending = false;
            }
    }

    @Override
    public void logScreen(String item) {
        if (tracker != null) {
            tracker.setScreenName(item);
            tracker.send(new HitBuilders.AppViewBuilder().build());
        }
    }

    @Override
    public void onSignInFailed() {
    }

    @Override
    public void onSignInSucceeded() {
        // Reopens the screen that was requested before sign-in; the show method then clears its
        // own flag, so the screen opens only once.
        if (leaderboardsPending)
            showScores();
        else if (achievementsPending)
            showAchievements();
    }

    /**
     * Returns the bundle's INAPP_PURCHASE_ITEM_LIST, which is null if the bundle lacks that key;
     * any exception, including a null billingService, yields the empty list instead.
     */
    @Override
    public List<String> getPurchases() {
        List<String> purchases = new ArrayList<String>();

        try {
            Bundle ownedItems = billingService.getPurchases(3, getPackageName(), "inapp", null);
            return (List<String>) ownedItems.get("INAPP_PURCHASE_ITEM_LIST");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return purchases;
    }
}
