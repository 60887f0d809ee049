/* Stand-in for the Facebook Audience Network SDK: only the members this app calls; no ad is ever served here. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** An empty banner view: loadAd answers the listener with onError. */
public class AdView extends View implements Ad {
    private AdListener listener;

    /**
     * placementId and adSize are ignored here, while the SDK view uses them to request and size a
     * banner.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * onError runs at once on the caller's thread before loadAd returns; the SDK answers later,
     * after a network request.
     */
    public void loadAd() {
        if (listener != null) {
            listener.onError(this, AdError.NO_FILL);
        }
    }

    public void destroy() {
        listener = null;
    }
}
