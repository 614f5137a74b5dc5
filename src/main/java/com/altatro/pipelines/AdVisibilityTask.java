/*
 * Runnable that sets an AdView's visibility and clears its background, so the change can be posted
 * to the thread that owns the view.
 */
package com.altatro.pipelines;

import android.view.View;

import com.google.android.gms.ads.AdView;

final class AdVisibilityTask implements Runnable {

    private final boolean visible;
    private final AdView adView;
    final MainActivity activity;

    AdVisibilityTask(MainActivity mainActivity, AdView view) {
        activity = mainActivity;
        // The only constructor fixes visible to false, so run always takes the INVISIBLE branch.
        visible = false;
        adView = view;
    }

    @Override
    public void run() {
        if (visible) {
            adView.setVisibility(View.VISIBLE);
        } else {
            adView.setVisibility(View.INVISIBLE);
        }
        adView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
    }
}
