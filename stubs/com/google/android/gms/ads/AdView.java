/*
 * Stand-in for the ad network's banner view, which no registry here serves. It is a plain View
 * that the layout inflates; loadAd asks no network for anything, so the band shows only its own
 * background.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does nothing here, unlike the library's AdView, which requests and shows an ad.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
