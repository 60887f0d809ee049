/* Stand-in for Google AdMob (Mobile Ads SDK): only the members this app calls; no ad is ever served here. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** The banner view the layouts hold; it shows nothing. */
public class AdView extends View {
    /**
     * The attributes reach only the View constructor; the SDK view reads the ad size and ad unit
     * id from them.
     */
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does nothing and reports to no one, while the SDK view requests a banner.
     */
    public void loadAd(AdRequest request) {
    }
}
