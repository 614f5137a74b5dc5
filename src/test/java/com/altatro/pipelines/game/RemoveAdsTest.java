/*
 * Checks the remove-ads purchase on Robolectric from the menu button to its results.
 * RemoveAdsListener starts the purchase, the stub store is made to own the item, and
 * MainActivityTest.deliverPurchase plays back the store's answer. The purchase must then turn the
 * ads flag off, hide the banner and leave one runnable queued for the libGDX render thread.
 */
package com.altatro.pipelines.game;

import static org.junit.Assert.*;

import android.view.View;

import com.android.vending.billing.IInAppBillingService;
import com.altatro.pipelines.MainActivity;
import com.altatro.pipelines.MainActivityTest;
import com.altatro.pipelines.PipelinePrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RemoveAdsTest {

    @Test
    public void thePaidPurchaseTurnsAdsOffHidesTheBannerAndRebuildsTheMenuOnTheRenderThread() {
        IInAppBillingService.Stub store = new IInAppBillingService.Stub(RuntimeEnvironment.getApplication());
        MainActivity activity = MainActivityTest.start(store).get();
        PipelinePrefs.initPreferences(); // as PipelineGame.create() does on the render thread
        PipelinePrefs.setAdsEnabled(true);

        // The listener is built with null and clicked with a null event. Clicking only starts the
        // purchase, so the flag stays on until the store answers.
        new RemoveAdsListener(null).clicked(null, 0, 0);
        assertTrue(PipelinePrefs.isAdsEnabled());
        store.own("ads", "token-3");
        MainActivityTest.deliverPurchase(activity, "ads", "token-3");
        // The banner is hidden by work posted to the main looper, so the looper is idled first.
        MainActivityTest.idle();

        assertFalse(PipelinePrefs.isAdsEnabled());
        View banner = MainActivityTest.layout(activity).getChildAt(1);
        assertEquals(View.INVISIBLE, banner.getVisibility());
        // getRunnables is the queue of runnables posted for the render thread. No render loop runs
        // here, so it must still hold exactly one.
        assertEquals(1, activity.getRunnables().size);
    }
}
