package com.altatro.pipelines.game;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.android.vending.billing.IInAppBillingService;
import com.altatro.pipelines.MainActivity;
import com.altatro.pipelines.MainActivityTest;
import com.altatro.pipelines.PipelinePrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RemoveAdsTest {

    @Test
    public void thePaidPurchaseTurnsAdsOffHidesTheBannerAndRebuildsTheMenuOnTheRenderThread() {
        IInAppBillingService.Stub store = new IInAppBillingService.Stub(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "InAppBillingService"), store);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        PipelinePrefs.initPreferences(); // as PipelineGame.create() does on the render thread
        PipelinePrefs.setAdsEnabled(true);

        new RemoveAdsListener(null).clicked(null, 0, 0);
        assertTrue(PipelinePrefs.isAdsEnabled());
        store.own("ads", "token-3");
        MainActivityTest.deliverPurchase(activity, "ads", "token-3");
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(PipelinePrefs.isAdsEnabled());
        View banner = ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        assertEquals(View.INVISIBLE, banner.getVisibility());
        assertEquals(1, activity.getRunnables().size);
    }
}
