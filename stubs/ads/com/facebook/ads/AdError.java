/* Stand-in for the Facebook Audience Network SDK: only the members this app calls; no ad is ever served here. */
package com.facebook.ads;

/**
 * Carries no code or message here; the SDK class offers getErrorCode and getErrorMessage.
 */
public class AdError {
    /** The only answer here: no ad to serve. */
    public static final AdError NO_FILL = new AdError();
}
