/* Stand-in for the Facebook Audience Network SDK: only the members this app calls; no ad is ever served here. */
package com.facebook.ads;

/**
 * Only BANNER_HEIGHT_50 exists here; the SDK also defines BANNER_HEIGHT_90 and
 * RECTANGLE_HEIGHT_250.
 */
public enum AdSize {
    BANNER_HEIGHT_50
}
