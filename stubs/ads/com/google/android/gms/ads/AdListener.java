/* Stand-in for Google AdMob (Mobile Ads SDK): only the members this app calls; no ad is ever served here. */
package com.google.android.gms.ads;

/**
 * Only onAdLoaded is declared; the Mobile Ads class also has onAdFailedToLoad, onAdOpened and
 * onAdClosed.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }
}
