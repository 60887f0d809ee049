/* Stand-in for Google AdMob (Mobile Ads SDK): only the members this app calls; no ad is ever served here. */
package com.google.android.gms.ads;

import android.content.Context;

/** Never reports loaded: no ad is served here. */
public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * The listener is dropped, so onAdLoaded is never called, unlike the SDK, which calls it once
     * an ad arrives.
     */
    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
    }

    /**
     * loadAd here requests nothing, so this stays false and show, which is empty, displays
     * nothing.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
