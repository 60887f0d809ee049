/* Stand-in for Google AdMob (Mobile Ads SDK): only the members this app calls; no ad is ever served here. */
package com.google.android.gms.ads;

public class AdRequest {
    /**
     * The builder takes no settings here, such as keywords, and build always returns a bare
     * request.
     */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
