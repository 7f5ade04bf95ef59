/*
 * Static helpers shared by screens: Up closes the current activity, and a screen finds its
 * position by matching its class name against the package-qualified list from getActivityClasses.
 */
package com.mivorio.dev623844.app824365;

import android.app.Activity;
import android.view.MenuItem;

/** The options items common to every screen, and a screen's place among the navigation classes. */
public final class MenuActions {
    private MenuActions() {
    }

    public static boolean handleOptionsItem(Activity activity, MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            activity.finish();
            return true;
        }
        return false;
    }

    public static int getStartIndex(Activity activity) {
        if (activity instanceof MivorioActivity) {
            final String[] classes = ((MivorioActivity) activity).getActivityClasses();
            final String name = activity.getClass().getName();
            for (int i = 0; i < classes.length; i++) {
                // Entries are relative to the package, so Gallery202940 in package p matches
                // p.Gallery202940; -1 means not listed or not a MivorioActivity.
                if (name.equals(activity.getPackageName() + "." + classes[i])) {
                    return i;
                }
            }
        }
        return -1;
    }
}
