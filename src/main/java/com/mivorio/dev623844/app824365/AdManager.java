/*
 * Static entry points for ads: banners are made per layout and loaded at once, while one
 * interstitial helper is created on the first screen, kept loaded and handed to ActivityStarter.
 * Until onActivityCreated has run, the helper is null, onInterstitialFinished does nothing and
 * screens start without an ad.
 */
package com.mivorio.dev623844.app824365;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import stubs.ads.BannerView;

/** Puts the ad network's banners into the screens and keeps an interstitial loaded. */
public final class AdManager {
    private static AdManager instance;
    /**
     * Shared by all screens; null until onActivityCreated, which is why every reader tests it for
     * null.
     */
    private static InterstitialHelper interstitialHelper;

    private AdManager() {
    }

    public static synchronized AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /** Replaces what the layout holds with a new banner for the placement. */
    public static void loadBanner(Activity activity, LinearLayout layout, AdConfig.Placement placement) {
        if (layout == null) {
            return;
        }
        final BannerView banner = new BannerView(activity, placement.name());
        // Clearing first keeps one banner per layout, so loading again replaces the old banner
        // instead of adding a second.
        layout.removeAllViews();
        layout.addView(banner);
        banner.loadAd();
    }

    /** Starts the ads on the first screen, and keeps an interstitial loading. */
    public static void onActivityCreated() {
        if (interstitialHelper == null) {
            interstitialHelper = new InterstitialHelper(MivorioApplication.getAppContext());
        }
        if (!interstitialHelper.isLoaded()) {
            interstitialHelper.loadAd();
        }
    }

    /** An interstitial was used up: load the next one. */
    public static void onInterstitialFinished() {
        if (interstitialHelper != null && !interstitialHelper.isLoaded()) {
            interstitialHelper.loadAd();
        }
    }

    static InterstitialHelperBase getInterstitialHelper() {
        return interstitialHelper;
    }
}
