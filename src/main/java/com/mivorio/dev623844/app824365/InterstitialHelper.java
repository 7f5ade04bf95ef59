/*
 * Adapts the ad library's interstitial to InterstitialHelperBase. Support checks, loading and
 * showing go to the ad, and the ad's shown and dismissed callbacks become the base's
 * completeShowAttempt and completeDismissAttempt calls, with audioPending set between them.
 * getState reports the timing field, so this helper reports ON_SHOW_OR_DISMISS unless timing is
 * changed.
 */
package com.mivorio.dev623844.app824365;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import stubs.ads.InterstitialAd;

/** The interstitial helper over the ad network's interstitial. */
final class InterstitialHelper extends InterstitialHelperBase implements InterstitialAd.Listener {
    private final InterstitialAd ad = new InterstitialAd();
    int timing = InterstitialTiming.ON_SHOW_OR_DISMISS;

    InterstitialHelper(Context context) {
        appContext = context.getApplicationContext();
        broadcastManager = LocalBroadcastManager.getInstance(appContext);
        audioReceiver = new AudioServiceReceiver();
        broadcastManager.registerReceiver(audioReceiver, new IntentFilter(""));
        ad.setListener(this);
    }

    @Override
    protected boolean isLoaded() {
        return ad.isLoaded();
    }

    @Override
    protected boolean canShowOn(Activity activity) {
        return !activity.isFinishing();
    }

    @Override
    protected boolean showAd(Activity activity) {
        // A disabled helper, an unloaded ad or a finishing activity reports no show and skips
        // onBeforeShow.
        if (!isEnabled || !isLoaded() || !canShowOn(activity)) {
            return false;
        }
        onBeforeShow(activity);
        return ad.show(activity);
    }

    @Override
    protected void loadAd() {
        if (isAvailableIn(appContext)) {
            ad.load(getPlacementId());
        }
    }

    @Override
    protected int getState() {
        return timing;
    }

    @Override
    protected boolean isAvailableIn(Context context) {
        return InterstitialAd.isSupported(context);
    }

    @Override
    public void onShown() {
        // Audio stays pending while the ad is on screen; the ad test shows a Paused broadcast
        // clearing it and storing a new lastAudioItem.
        audioPending = true;
        completeShowAttempt();
    }

    @Override
    public void onDismissed() {
        audioPending = false;
        completeDismissAttempt();
    }
}
