/*
 * Robolectric tests of the photo viewer Gallery202940_Content, opened by tapping a thumbnail on
 * the index: its theme, title, starting page, page contents, long-press menu, swiping, and the
 * captions toggle across live pages and a recreation. Pages are read through the pager adapter's
 * fragmentRefs, so only pages whose fragments the pager has created can be checked.
 */
package com.mivorio.dev623844.app824365;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {
    static View page(Gallery202940_Content viewer, int index) {
        // Reaches the page's view through the adapter's stored fragment reference for that
        // position.
        return viewer.pagerAdapter.fragmentRefs.get(index).get().getView();
    }

    static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void viewerShowsTheTappedPhotoWithItsTitleAndCaptionAndSwipes() throws Exception {
        final Gallery202940_Content viewer = Screens.viewer(1).get();
        assertEquals(R.style.DetailOverrides_PinnedWithBackgroundImage, viewer.getThemeResId());
        assertEquals("Photos", viewer.getTitle().toString());
        // Tapping position 1 on the index opens the pager on page 1, passed through the
        // index_position extra.
        assertEquals(1, viewer.pager.getCurrentItem());
        Screens.assertBanner(viewer);

        final View page = page(viewer, 1);
        // The three pages show Red, Green and Blue in that order.
        assertEquals("Green", text(page, R.id.title));
        assertEquals("A plain green placeholder.", text(page, R.id.caption));
        final ImageView photo = (ImageView) page.findViewById(R.id.photo);
        // Both conditions are needed: the shape check below uses the measured width, which stays 0
        // until layout has run.
        Screens.idleUntil(() -> photo.getDrawable() != null && photo.getMeasuredWidth() > 0);
        // GlideConfiguration's decode format, where Glide's own would give RGB_565 for an opaque photo.
        assertEquals(android.graphics.Bitmap.Config.ARGB_8888,
                ((com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable) photo.getDrawable()).getBitmap().getConfig());
        // The 320x240 photo keeps its shape.
        assertEquals(photo.getMeasuredWidth() * 3 / 4, photo.getMeasuredHeight(), 1);

        // A long press on the photo opens a dialog, the same menu the share and wallpaper tests
        // pick items from.
        assertTrue(photo.performLongClick());
        final Dialog menu = ShadowDialog.getLatestDialog();
        assertNotNull(menu);
        assertTrue(menu.isShowing());

        viewer.pager.setCurrentItem(2);
        // Idling lets the pager create page 2's fragment before it is read.
        Screens.idle();
        assertEquals("Blue", text(page(viewer, 2), R.id.title));
    }

    @Test
    public void captionsToggleOnEveryLivePageAndSurviveRecreation() {
        final ActivityController<Gallery202940_Content> controller = Screens.viewer(0);
        Gallery202940_Content viewer = controller.get();
        // Page 1 already exists beside the current page 0, and captions start visible.
        assertEquals(View.VISIBLE, page(viewer, 1).findViewById(R.id.caption).getVisibility());

        assertTrue(shadowOf(viewer).clickMenuItem(R.id.captions));
        // The toggle hides captions on every live page, but only the page on screen, 0, is
        // animated; page 1 changes without an animation.
        assertEquals(View.GONE, page(viewer, 0).findViewById(R.id.caption).getVisibility());
        assertNotNull(page(viewer, 0).findViewById(R.id.caption).getAnimation());
        assertEquals(View.GONE, page(viewer, 1).findViewById(R.id.caption).getVisibility());
        assertNull(page(viewer, 1).findViewById(R.id.caption).getAnimation());

        // Recreation rebuilds the activity and its pages; the hidden state must carry over, and
        // one more click shows the captions again.
        viewer = controller.recreate().get();
        Screens.idle();
        assertEquals(View.GONE, page(viewer, 0).findViewById(R.id.caption).getVisibility());
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.captions));
        assertEquals(View.VISIBLE, page(viewer, 0).findViewById(R.id.caption).getVisibility());
    }

    @Test
    public void withoutTheExtraTheViewerStartsAtTheFirstPhoto() {
        // Built directly, without the index_position extra, the viewer opens page 0.
        final Gallery202940_Content viewer = Robolectric.buildActivity(Gallery202940_Content.class).setup().get();
        assertEquals(0, viewer.pager.getCurrentItem());
        assertEquals("Red", text(page(viewer, 0), R.id.title));
    }
}
