/*
 * Integer codes for when the action given to showOrRun runs relative to the interstitial; AdsTest
 * checks the order for each one, and InterstitialHelper starts at ON_SHOW_OR_DISMISS.
 */
package com.mivorio.dev623844.app824365;

/** When the action behind an interstitial runs. */
public final class InterstitialTiming {
    /** Before the ad is shown. */
    public static final int IMMEDIATE = 0;
    /** Right after the ad is asked to show. */
    public static final int AFTER_REQUEST = 1;
    /** When the ad has shown. */
    public static final int ON_SHOW = 2;
    /** When the ad has shown or been dismissed, whichever comes first. */
    public static final int ON_SHOW_OR_DISMISS = 3;

    private InterstitialTiming() {
    }
}
