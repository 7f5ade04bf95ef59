/*
 * Starts an activity from an intent, sending the start through the interstitial helper when one
 * exists and the screen allows it, and starting at once otherwise.
 */
package com.mivorio.dev623844.app824365;

import android.app.Activity;
import android.content.Intent;

/** Starts screens, letting a loaded interstitial come with the start in its timing. */
public final class ActivityStarter {
    private ActivityStarter() {
    }

    public static void start(final Activity activity, final Intent intent) {
        final Runnable start = new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        };
        final InterstitialHelperBase helper = AdManager.getInterstitialHelper();
        // Screens that are not a MivorioActivity always allow the interstitial; a MivorioActivity
        // decides through shouldShowInterstitial.
        final boolean allowed = !(activity instanceof MivorioActivity)
                || ((MivorioActivity) activity).shouldShowInterstitial();
        if (helper != null && allowed) {
            helper.showOrRun(activity, start);
        } else {
            start.run();
        }
    }
}
