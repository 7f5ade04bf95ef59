/*
 * Common base for the app's screens. onCreate applies the theme before super.onCreate, and
 * subclasses call setupLayout from their own onCreate to set content, title and Up. onStart logs
 * the screen type, onRestart asks for fresh ads, and the options menu shows only while
 * isOptionEnabled holds. The nested checkers read boolean settings from the default shared
 * preferences.
 */
package com.mivorio.dev623844.app824365;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Base of every screen: theme, layout, title and Up, the screen name in the log, and the options
 * menu through MenuActions. Subclasses override the hooks they need.
 */
public abstract class MivorioActivity extends AppCompatActivity {
    private static final String TAG = "MivorioActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate, or the window is built with the manifest
        // theme.
        setTheme(getThemeResource());
        super.onCreate(savedInstanceState);
    }

    protected int getThemeResource() {
        // Picks one of two themes by allowsBackgroundImage, which stays false unless a subclass
        // overrides it.
        return allowsBackgroundImage()
                ? R.style.DetailOverrides_UnpinnedWithBackgroundImage
                : R.style.DetailOverrides_UnpinnedNoImage;
    }

    protected boolean allowsBackgroundImage() {
        return false;
    }

    /** Sets the content, the title, and Up on every screen but the top-level one. */
    protected void setupLayout() {
        setContentLayout();
        setTitle(getActivityTitle());
        ActionBar bar = getSupportActionBar();
        // Top-level screens get no Up arrow, and a screen without an action bar is skipped.
        if (bar != null && !isTopLevelActivity()) {
            bar.setDisplayHomeAsUpEnabled(true);
        }
    }

    protected abstract void setContentLayout();

    protected String getActivityTitle() {
        return getString(R.string.app_name);
    }

    protected boolean isTopLevelActivity() {
        return false;
    }

    protected String getActivityType() {
        return getClass().getSimpleName();
    }

    /** The navigation classes, relative to the package. */
    public String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * Called from onRestart; empty here, for screens that renew their banners when they come back.
     */
    public void refreshAds() {
    }

    protected boolean isOptionEnabled() {
        return true;
    }

    protected boolean shouldShowInterstitial() {
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i(TAG, "Screen: " + getActivityType());
    }

    @Override
    public void onRestart() {
        super.onRestart();
        refreshAds();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Both must hold, so a screen can turn its menu off without changing how it is inflated.
        return super.onCreateOptionsMenu(menu) && isOptionEnabled();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // MenuActions handles Up first; every other item falls through to the superclass.
        return MenuActions.handleOptionsItem(this, item) || super.onOptionsItemSelected(item);
    }

    /** An option is on when no setting governs it ("none"), or while its boolean setting is on. */
    public static class OptionChecker {
        public boolean isEnabled(Context context, String key) {
            // A setting that was never stored counts as on, because the default passed is true.
            return "none".equals(key)
                    || PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, true);
        }
    }

    /** Interstitials may show where no setting governs them ("none"), or while their setting is on. */
    public static class InterstitialGate {
        public boolean shouldShow(Context context, String key) {
            // Delegates, so interstitials follow the same rule as options.
            return new OptionChecker().isEnabled(context, key);
        }
    }
}
