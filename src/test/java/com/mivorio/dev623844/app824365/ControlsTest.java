/*
 * Robolectric tests of views used by the screens: the column grid's span count in portrait and
 * landscape, AspectRatioImageView measuring from its attributes, DetachingRecyclerView dropping
 * its adapter when removed, and CustomCheckboxPreference letting its title wrap. Each builds its
 * view in an activity or application context, so resources and attributes resolve.
 */
package com.mivorio.dev623844.app824365;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.preference.PreferenceGroupAdapter;
import android.support.v7.preference.PreferenceManager;
import android.support.v7.preference.PreferenceScreen;
import android.support.v7.preference.PreferenceViewHolder;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ControlsTest {
    @Test
    public void columnGridRecomputesItsColumnsInLandscapeOnceLaidOut() {
        final MainActivity dashboard = Screens.launch().get();
        // The dashboard uses the column grid, so the checks below apply to it.
        assertTrue(((RecyclerView) dashboard.findViewById(R.id.recycler)).getLayoutManager() instanceof ColumnGridLayoutManager);

        final RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        final ColumnGridLayoutManager grid = new ColumnGridLayoutManager(list.getContext(), 2);
        list.setLayoutManager(grid);
        // Half again as wide as the device: three columns come closest to half the device's width.
        final int width = DeviceUtils.getDeviceWidth(list.getContext()) * 3 / 2;
        list.layout(0, 0, width, 100);
        grid.onAttachedToWindow(list);
        // In portrait the grid keeps the count it was built with, even though the width would fit
        // three.
        assertEquals("portrait keeps the base count", 2, grid.getSpanCount());

        // After the switch, DeviceUtils reports landscape and the landscape width.
        RuntimeEnvironment.setQualifiers("+land");
        final int landscapeWidth = DeviceUtils.getDeviceWidth(list.getContext()) * 3 / 2;
        // At zero width the attach keeps two columns; the count is worked out only once a real
        // width is laid out.
        list.layout(0, 0, 0, 0);
        grid.onAttachedToWindow(list);
        assertEquals("not laid out yet", 2, grid.getSpanCount());
        // With landscape width W the list is 1.5W, and columns about W/2 wide fit three times;
        // W=800 gives 1200 and three 400px columns.
        list.layout(0, 0, landscapeWidth, 100);
        // The grid recomputes on the global layout callback, so that callback is dispatched by
        // hand here.
        list.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(3, grid.getSpanCount());
    }

    @Test
    public void aspectRatioImageViewReadsItsFourAttributes() {
        final Activity activity = Robolectric.setupActivity(MainActivity.class);
        final FrameLayout parent = new FrameLayout(activity);
        parent.setId(R.id.photo_frame);
        parent.setLayoutParams(new ViewGroup.LayoutParams(1000, 800));
        // Fitting both ways bounds the view by widthRatio and heightRatio of the parent named by
        // parentId.
        final AspectRatioImageView image = new AspectRatioImageView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.fitDirection, "width|height")
                .addAttribute(R.attr.heightRatio, "0.25")
                .addAttribute(R.attr.parentId, "@id/photo_frame")
                .addAttribute(R.attr.widthRatio, "0.5")
                .build());
        image.setImageDrawable(new BitmapDrawable(activity.getResources(), Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
        parent.addView(image);
        // Limited to 500x200 by the parent's ratios, the 2:1 drawable fits at 400x200.
        image.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        // In the 500x200 box, fitting the width would give 250 high, too tall, so the height of
        // 200 decides and the width is 200*2=400.
        assertEquals(400, image.getMeasuredWidth());
        assertEquals(200, image.getMeasuredHeight());

        final AspectRatioImageView byWidth = new AspectRatioImageView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.fitDirection, "width").build());
        byWidth.setImageDrawable(image.getDrawable());
        byWidth.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        // Fitting by width only: 300 wide at the drawable's 2:1 gives 300/2 = 150 high, under the
        // 1000 limit.
        assertEquals(150, byWidth.getMeasuredHeight());
    }

    @Test
    public void detachingRecyclerViewDropsItsAdapter() {
        final MainActivity dashboard = Screens.launch().get();
        final RecyclerView list = (RecyclerView) dashboard.findViewById(R.id.recycler);
        assertNotNull(list.getAdapter());
        ((ViewGroup) list.getParent()).removeView(list);
        assertNull(list.getAdapter());
    }

    @Test
    public void customCheckboxPreferenceTitleWraps() {
        final Activity activity = Robolectric.setupActivity(MainActivity.class);
        final PreferenceScreen screen = new PreferenceManager(activity).createPreferenceScreen(activity);
        final CustomCheckboxPreference preference = new CustomCheckboxPreference(activity);
        preference.setTitle("A title long enough to need a second line on a narrow screen");
        screen.addPreference(preference);
        final PreferenceGroupAdapter adapter = new PreferenceGroupAdapter(screen);
        // The view type of item 0 picks the preference's layout, so the holder matches what a
        // preference list would create.
        final PreferenceViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), adapter.getItemViewType(0));
        final TextView title = (TextView) holder.itemView.findViewById(android.R.id.title);
        // Freshly inflated, the platform title is single-line; only binding the preference lets it
        // wrap.
        assertTrue(title.isSingleLine());
        adapter.onBindViewHolder(holder, 0);
        assertFalse(title.isSingleLine());
    }
}
