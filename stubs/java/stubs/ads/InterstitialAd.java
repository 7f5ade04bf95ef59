/*
 * Stand-in for the ad network's interstitial (the network's SDK is neither in the project nor
 * served). It never fills, unless a test's own call to setFillForTests makes it; a filled ad
 * "shows" at once and is dismissed by dismiss().
 */
package stubs.ads;

import android.app.Activity;
import android.content.Context;

public class InterstitialAd {
    public interface Listener {
        void onShown();

        void onDismissed();
    }

    private static boolean fillForTests = false;

    private Listener listener;
    private boolean loaded;
    private boolean showing;

    public static void setFillForTests(boolean fill) {
        fillForTests = fill;
    }

    public static boolean isSupported(Context context) {
        return context != null;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void load(String placementId) {
        loaded = fillForTests;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean show(Activity activity) {
        if (!loaded) {
            return false;
        }
        loaded = false;
        showing = true;
        listener.onShown();
        return true;
    }

    public void dismiss() {
        if (showing) {
            showing = false;
            listener.onDismissed();
        }
    }
}
