// Stand-in for Google Mobile Ads' AdView: a view of the banner's size that shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        setMinimumWidth(adSize.getWidthInPixels(getContext()));
        setMinimumHeight(adSize.getHeightInPixels(getContext()));
    }

    public void setAdUnitId(String adUnitId) {
        // Setting it twice is allowed here; the real one throws.
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        // No ad network is reached: the banner stays empty.
    }
}
