/* Stand-in for the Facebook Audience Network SDK: only the members this app calls; no ad is ever served here. */
package com.facebook.ads;

import android.content.Context;

/** loadAd answers the listener with onError, so show is never reached through onAdLoaded. */
public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    /**
     * Both arguments are ignored, so no placement is ever requested.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * onError arrives synchronously, inside loadAd, whereas the SDK calls its listener back later
     * once the request completes, so onAdLoaded, onInterstitialDisplayed and
     * onInterstitialDismissed never fire here.
     */
    public void loadAd() {
        if (listener != null) {
            listener.onError(this, AdError.NO_FILL);
        }
    }

    public boolean show() {
        return false;
    }

    public void destroy() {
        listener = null;
    }
}
