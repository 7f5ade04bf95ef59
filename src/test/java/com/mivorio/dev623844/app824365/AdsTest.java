/*
 * Robolectric tests of the ad flow. A filled interstitial comes with the dashboard's first entry
 * along with its audio bookkeeping. RecordingHelper drives InterstitialHelperBase's showOrRun for
 * every timing, with and without an ad, and a restarted viewer gets a new banner. The fill setting
 * is static in InterstitialAd, so the After step turns it off and reports the ad finished, and the
 * next test does not begin from this test's state.
 */
package com.mivorio.dev623844.app824365;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.ads.InterstitialAd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    @After
    public void emptyTheAdNetwork() {
        InterstitialAd.setFillForTests(false);
        AdManager.onInterstitialFinished();
    }

    @Test
    public void aLoadedInterstitialComesWithTheScreenStartAndPausedAudioIsKeptWhileItShows() {
        InterstitialAd.setFillForTests(true);
        // The helper exists after launch, and only AdManager.onActivityCreated creates it, so
        // launching the dashboard reaches that call.
        final MainActivity dashboard = Screens.launch().get();
        final InterstitialHelper helper = (InterstitialHelper) AdManager.getInterstitialHelper();
        assertTrue(helper.isLoaded());
        // The helper's constructor fills the base's static context, broadcast manager and
        // receiver; audio starts out not pending.
        assertNotNull(InterstitialHelperBase.appContext);
        assertNotNull(InterstitialHelperBase.broadcastManager);
        assertNotNull(InterstitialHelperBase.audioReceiver);
        assertFalse(InterstitialHelperBase.audioPending);

        // The stand-in shows at once; the helper's timing starts the screen on show, once.
        ((RecyclerView) dashboard.findViewById(R.id.recycler)).getChildAt(0).performClick();
        // The first entry opens Gallery202940, so that class must come first in the classes array.
        assertEquals(Gallery202940.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        assertTrue(InterstitialHelperBase.audioPending);
        assertTrue("the next interstitial is loading", helper.isLoaded());

        // An AudioItem read from an empty Parcel gives a known reference to compare against.
        final AudioItem before = AudioItem.CREATOR.createFromParcel(Parcel.obtain());
        InterstitialHelperBase.lastAudioItem = before;
        final Intent paused = new Intent("").putExtra("", AudioBroadcast.SubAction.Paused.name());
        // sendBroadcastSync delivers on this thread, so the receiver's effects on audioPending and
        // lastAudioItem can be checked on the next lines.
        InterstitialHelperBase.broadcastManager.sendBroadcastSync(paused);
        assertFalse(InterstitialHelperBase.audioPending);
        assertNotSame(before, InterstitialHelperBase.lastAudioItem);

        InterstitialHelperBase.lastAudioItem = before;
        InterstitialHelperBase.broadcastManager.sendBroadcastSync(paused);
        assertSame("nothing pending, nothing stored", before, InterstitialHelperBase.lastAudioItem);
    }

    /** Records the order of the ad's show and the action's run. */
    static final class RecordingHelper extends InterstitialHelperBase {
        final List<String> events = new ArrayList<>();
        final int timing;
        final boolean fills;

        RecordingHelper(int timing, boolean fills) {
            this.timing = timing;
            this.fills = fills;
        }

        void showOrRun() {
            // Passes a null activity, which the overrides here never read.
            showOrRun(null, () -> events.add("run"));
        }

        @Override protected boolean isLoaded() { return fills; }
        @Override protected boolean canShowOn(Activity activity) { return true; }
        @Override protected boolean showAd(Activity activity) { events.add("show"); return fills; }
        @Override protected void loadAd() { }
        @Override protected int getState() { return timing; }
        @Override protected boolean isAvailableIn(Context context) { return true; }
    }

    @Test
    public void theActionRunsOnceInTheReportedTiming() {
        // IMMEDIATE: the action runs before the ad is asked to show, and the later callbacks add
        // nothing.
        RecordingHelper helper = new RecordingHelper(InterstitialTiming.IMMEDIATE, true);
        helper.showOrRun();
        helper.completeShowAttempt();
        helper.completeDismissAttempt();
        assertEquals(Arrays.asList("run", "show"), helper.events);

        // AFTER_REQUEST: the action follows the show request without waiting for a callback.
        helper = new RecordingHelper(InterstitialTiming.AFTER_REQUEST, true);
        helper.showOrRun();
        helper.completeShowAttempt();
        helper.completeDismissAttempt();
        assertEquals(Arrays.asList("show", "run"), helper.events);

        // ON_SHOW: a dismiss alone leaves the action waiting; the first show callback runs it, and
        // a repeated one adds nothing.
        helper = new RecordingHelper(InterstitialTiming.ON_SHOW, true);
        helper.showOrRun();
        helper.completeDismissAttempt();
        assertEquals(Arrays.asList("show"), helper.events);
        helper.completeShowAttempt();
        helper.completeShowAttempt();
        assertEquals(Arrays.asList("show", "run"), helper.events);

        // ON_SHOW_OR_DISMISS: whichever callback comes first runs the action, and the later one is
        // ignored.
        helper = new RecordingHelper(InterstitialTiming.ON_SHOW_OR_DISMISS, true);
        helper.showOrRun();
        assertEquals(Arrays.asList("show"), helper.events);
        helper.completeDismissAttempt();
        helper.completeShowAttempt();
        assertEquals(Arrays.asList("show", "run"), helper.events);

        helper = new RecordingHelper(InterstitialTiming.ON_SHOW_OR_DISMISS, true);
        // Traced: show is logged, the show callback runs the action, which logs a second show, and
        // the dismiss callback then runs the inner action, giving show, show, run.
        helper.showOrRun(null, helper::showOrRun);
        helper.completeShowAttempt();
        helper.completeDismissAttempt();
        assertEquals("the action asks for the next ad", Arrays.asList("show", "show", "run"), helper.events);

        // Without fill, every timing runs the action exactly once, whatever callbacks follow.
        for (int timing = InterstitialTiming.IMMEDIATE; timing <= InterstitialTiming.ON_SHOW_OR_DISMISS; timing++) {
            helper = new RecordingHelper(timing, false);
            helper.showOrRun();
            helper.completeShowAttempt();
            helper.completeDismissAttempt();
            assertEquals("no ad: at once, timing " + timing, 1, helper.events.stream().filter("run"::equals).count());
        }
    }

    @Test
    public void aScreenComingBackGetsAFreshBanner() {
        final ActivityController<Gallery202940_Content> controller = Screens.viewer(0);
        final LinearLayout ads = (LinearLayout) controller.get().findViewById(R.id.contentAdLayout);
        final View banner = ads.getChildAt(0);
        // Takes the screen through a restart, the path on which MivorioActivity.onRestart calls
        // refreshAds.
        controller.pause().stop().restart().start().resume();
        Screens.assertBanner(controller.get());
        assertNotSame(banner, ads.getChildAt(0));
        // A null parent shows the old banner has left the layout, as loadBanner's removeAllViews
        // does.
        assertNull(banner.getParent());
    }
}
