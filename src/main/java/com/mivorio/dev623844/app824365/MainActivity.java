/*
 * Overrides two hooks so the dashboard keeps its action bar and shows the content banner.
 */
package com.mivorio.dev623844.app824365;

/** The launcher: the dashboard with its action bar and banner. */
public class MainActivity extends DashboardActivity {
    @Override
    protected boolean shouldHideActionBar() {
        return false;
    }

    @Override
    protected boolean shouldShowContentAd() {
        return true;
    }
}
