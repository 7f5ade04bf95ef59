/*
 * Helpers the tests share to drive the app screen by screen. launch registers the media stub and
 * starts the manifest's launcher, next turns the intent the last tap started into a running
 * activity, and photoIndex and viewer chain these taps; each ends by running the main looper so
 * posted work is done before a test reads the views.
 */
package com.mivorio.dev623844.app824365;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import stubs.media.MediaImagesProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Opens the app's screens as a user would: the launcher, then what each tap starts. */
final class Screens {
    private Screens() {
    }

    static ActivityController<MainActivity> launch() {
        // The stub answers MediaStore queries and must be registered before the activity starts
        // using it.
        Robolectric.setupContentProvider(MediaImagesProvider.class, MediaStore.AUTHORITY);
        final Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        idle();
        return controller;
    }

    /** The screen that the last action started, opened with its intent. */
    static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent from the queue, so a second call for the same
        // tap gets null.
        final Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        final ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return controller;
    }

    static Gallery202940 photoIndex() {
        final MainActivity dashboard = launch().get();
        ((RecyclerView) dashboard.findViewById(R.id.recycler)).getChildAt(0).performClick();
        return next(dashboard, Gallery202940.class).get();
    }

    static ActivityController<Gallery202940_Content> viewer(int thumbnail) {
        // thumbnail is a position among the grid's laid-out children, three in these tests.
        final Gallery202940 index = photoIndex();
        ((RecyclerView) index.findViewById(R.id.recycler)).getChildAt(thumbnail).performClick();
        return next(index, Gallery202940_Content.class);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Glide loads on its own threads and ends on the main looper. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Polls at most 500 times, 10 ms apart, about five seconds, running the looper each time
        // so callbacks Glide posted there are delivered.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        // Fails the test when the wait ran out.
        assertTrue(done.getAsBoolean());
    }

    static void assertBanner(Activity activity) {
        final LinearLayout ads = (LinearLayout) activity.findViewById(R.id.contentAdLayout);
        // Every screen shows exactly one banner, a text view reading Ad: CONTENT.
        assertEquals(1, ads.getChildCount());
        assertEquals("Ad: CONTENT", ((TextView) ads.getChildAt(0)).getText().toString());
    }
}
