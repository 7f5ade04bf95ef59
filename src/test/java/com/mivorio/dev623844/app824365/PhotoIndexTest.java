/*
 * Robolectric tests of the photo index screen Gallery202940: its grid and banner, thumbnails
 * loaded asynchronously through ImageCache and ThumbnailTarget, the intent a tap sends to the
 * viewer, and getPhotoPath's handling of out-of-range indexes and empty entries. Thumbnail loads
 * finish on the main looper, so they are waited for with Screens.idleUntil rather than checked
 * straight after launch.
 */
package com.mivorio.dev623844.app824365;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoIndexTest {
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void gridShowsEveryThumbnailLoadedThroughTheCache() throws Exception {
        // An empty cache, whatever ran before in this process: each thumbnail misses and loads.
        final java.lang.reflect.Field cache = ImageCache.class.getDeclaredField("instance");
        // Setting a field with a null target works only because instance is static; the next
        // getInstance then builds a new cache.
        cache.setAccessible(true);
        cache.set(null, null);
        final Gallery202940 index = Screens.photoIndex();
        final RecyclerView grid = (RecyclerView) index.findViewById(R.id.recycler);
        // 1080x1920 pixels: three columns of 360, spaced by 4dp (12 pixels, 6 on each side).
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // All three photos fit in one row of three columns.
        assertEquals(3, grid.getChildCount());
        assertEquals(6, grid.getLayoutManager().getLeftDecorationWidth(grid.getChildAt(0)));
        Screens.assertBanner(index);

        for (int i = 0; i < 3; i++) {
            final ImageView thumbnail = (ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail);
            assertEquals(360, thumbnail.getLayoutParams().width);
            // A thumbnail still loading has no drawable but carries a tag, and a loaded one has a
            // drawable and no tag, so exactly one of the two holds when checked.
            assertEquals(thumbnail.getDrawable() == null, thumbnail.getTag() != null);
            Screens.idleUntil(() -> thumbnail.getDrawable() != null);
            assertNull(thumbnail.getTag());
            // Positions count from 0 and file names from 1: position 0 is cached under photo1.png.
            assertNotNull(ImageCache.getInstance(index).getDrawable("Gallery202940/gallery_0/photo" + (i + 1) + ".png", null));
        }
    }

    @Test
    public void tappingAThumbnailOpensTheViewerAtThatPhoto() {
        final Gallery202940 index = Screens.photoIndex();
        ((RecyclerView) index.findViewById(R.id.recycler)).getChildAt(2).performClick();
        final Intent intent = shadowOf(index).getNextStartedActivity();
        assertEquals(Gallery202940_Content.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("index_position", -1));
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Test
    public void aLoadedThumbnailGoesOnlyIntoAViewStillWaitingForIt() {
        final ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        final Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        view.setTag("other");
        // The view's tag no longer names this target's path, so the bitmap is cached under its own
        // key while the view and its tag stay untouched; a recycled view waiting for another photo
        // keeps waiting.
        new ThumbnailTarget(view, "stale").onResourceReady(bitmap, null);
        assertNull(view.getDrawable());
        assertEquals("other", view.getTag());
        assertSame(bitmap, ImageCache.getInstance(view.getContext()).getDrawable("stale", null).getBitmap());

        view.setTag("fresh");
        // With a matching tag the drawable is set and the tag cleared, marking the view as done.
        new ThumbnailTarget(view, "fresh").onResourceReady(bitmap, null);
        assertNotNull(view.getDrawable());
        assertNull(view.getTag());
    }

    @Test
    public void photoPathIsEmptyForAnEmptyEntryOrAnIndexOutOfRange() throws Exception {
        // new String("") equals the literal but is a different object, so the empty entry has to
        // be recognised by its content.
        final String[] files = {new String(""), "b.png"};
        final Resources base = RuntimeEnvironment.getApplication().getResources();
        // Every string array lookup returns these two entries, so both screens read this list
        // whatever resource id they ask for.
        final Resources resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public String[] getStringArray(int id) {
                return files;
            }
        };
        final Activity viewer = new Gallery202940_Content() {
            @Override
            public Resources getResources() {
                return resources;
            }
        };
        final Activity index = new Gallery202940() {
            @Override
            public Resources getResources() {
                return resources;
            }
        };
        assertEquals("Gallery202940/gallery_0/b.png", photoPath(viewer, 1));
        assertEquals("", photoPath(viewer, 0));
        // Index 2 is one past the end and -1 is before the start; both give an empty path instead
        // of throwing.
        assertEquals("", photoPath(viewer, 2));
        assertEquals("", photoPath(viewer, -1));
        assertEquals("Gallery202940/gallery_0/b.png", photoPath(index, 1));
        assertEquals("", photoPath(index, 0));
    }

    private static String photoPath(Activity screen, int index) throws Exception {
        // screen is an anonymous subclass, and getDeclaredMethod sees only members declared by
        // that exact class, so the method is looked up on its superclass; setAccessible lets a
        // non-public method be called.
        final Method method = screen.getClass().getSuperclass().getDeclaredMethod("getPhotoPath", int.class);
        method.setAccessible(true);
        return (String) method.invoke(screen, index);
    }
}
