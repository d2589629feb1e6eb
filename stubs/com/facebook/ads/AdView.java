package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the Audience Network banner, whose SDK no registry here serves: once loaded it
 * shows a plain box of its ad size, as wide as its parent, and nothing more.
 */
public class AdView extends View {

    private final AdSize adSize;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.adSize = adSize;
    }

    /**
     * Requests nothing, unlike the SDK banner.
     */
    public void loadAd() {
        float density = getResources().getDisplayMetrics().density;
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Math.round(adSize.height * density)));
        setBackgroundColor(Color.GRAY);
    }
}
