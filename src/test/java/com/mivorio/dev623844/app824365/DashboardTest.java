/*
 * Robolectric tests of the launcher screen, each started through Screens.launch from the
 * manifest's launcher intent. They check the single list entry and the tap that opens the photo
 * index, the grid's span count after a configuration change, the share menu's chooser, and how
 * MenuActions finds a screen's navigation entry and handles Up.
 */
package com.mivorio.dev623844.app824365;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    @Test
    public void launcherListsTheGalleryAndOpensItOnTap() {
        final MainActivity dashboard = Screens.launch().get();
        assertEquals("Photo Gallery", dashboard.getTitle().toString());
        final RecyclerView list = (RecyclerView) dashboard.findViewById(R.id.recycler);
        // Exactly one entry, and Screens.photoIndex relies on child 0 being the gallery.
        assertEquals(1, list.getChildCount());
        assertEquals("Photos", ((TextView) list.getChildAt(0)).getText().toString());
        Screens.assertBanner(dashboard);

        list.getChildAt(0).performClick();
        // The click only queues the started intent on the shadow; Screens.next builds the activity
        // from it, which Robolectric does not do by itself.
        final Gallery202940 index = Screens.next(dashboard, Gallery202940.class).get();
        assertEquals("Photos", index.getTitle().toString());
    }

    @Test
    public void aLandscapeAdjustmentIsUndoneInPortrait() {
        RuntimeEnvironment.setQualifiers("+land");
        final RecyclerView list = (RecyclerView) Screens.launch().get().findViewById(R.id.recycler);
        final ViewGroup parent = (ViewGroup) list.getParent();
        final GridLayoutManager grid = (GridLayoutManager) list.getLayoutManager();
        parent.removeView(list);
        // Lays the detached list out at one and a half display widths, for example 1620 pixels on
        // a 1080-pixel display; the span count is read only after the list is added back, so the
        // test relies on the adjustment happening on attach.
        list.layout(0, 0, 3 * DeviceUtils.getDeviceWidth(list.getContext()) / 2, 100);
        parent.addView(list, 0);
        assertEquals("a list wider than the display", 3, grid.getSpanCount());
        parent.removeView(list);
        // The same list and layout manager, attached again in portrait, must drop back to 2
        // columns rather than keep the landscape 3.
        RuntimeEnvironment.setQualifiers("+port");
        parent.addView(list, 0);
        assertEquals(2, grid.getSpanCount());
    }

    @Test
    public void shareOffersTheAppWithItsStoreLink() {
        final MainActivity dashboard = Screens.launch().get();
        assertTrue(shadowOf(dashboard).clickMenuItem(R.id.share));
        final Intent chooser = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        final Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Photo Gallery: https://play.google.com/store/apps/details?id=" + dashboard.getPackageName(),
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void upFinishesAScreenAndStartIndexFindsItsNavigationEntry() {
        final Gallery202940 index = Screens.photoIndex();
        // The gallery index sits at position 0 of the navigation list and also keeps that value in
        // startIndex; the dashboard has no entry and gets -1.
        assertEquals(0, MenuActions.getStartIndex(index));
        assertEquals(0, index.startIndex);
        assertEquals(-1, MenuActions.getStartIndex(Screens.launch().get()));

        // handleOptionsItem returns false for share and leaves the screen running, while Up
        // through onOptionsItemSelected finishes it.
        assertFalse(MenuActions.handleOptionsItem(index, new RoboMenuItem(R.id.share)));
        assertFalse(index.isFinishing());
        assertTrue(index.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(index.isFinishing());
    }
}
