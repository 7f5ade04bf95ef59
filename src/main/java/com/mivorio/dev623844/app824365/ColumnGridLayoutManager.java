package com.mivorio.dev623844.app824365;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/**
 * Variable column count LayoutManager that adjusts the column count to the RecyclerView's width.
 * In landscape, picks the column count whose column width is closest to the device width
 * divided by the base column count.
 */
public class ColumnGridLayoutManager extends GridLayoutManager
{
	/**
	 * Number of columns in this grid. Do NOT modify this value directly, use setSpanCount instead.
	 */
	protected int columns;

	/**
	 * The column count given at construction, from which the span count is always recomputed.
	 */
	protected final int baseColumns;

	/**
	 * Weak reference to this recyclerView
	 */
	protected WeakReference<RecyclerView> recyclerRef = new WeakReference<>(null);

	/**
	 * Construct a {@link ColumnGridLayoutManager}.
	 *
	 * @param context
	 *            The {@link Context}.
	 * @param columns
	 *            The number of columns to display.
	 */
	public ColumnGridLayoutManager(final Context context, final int columns)
	{
		super(context, columns);
		baseColumns = columns;
	}

	/**
	 * Computes number of columns
	 *
	 * @return The column count
	 */
	protected final int computeSpanCount(final int baseCount)
	{
		// With no attached RecyclerView, or in portrait, baseCount is returned unchanged.
		int result = baseCount;

		final RecyclerView recyclerView = recyclerRef.get();
		if (recyclerView == null)
		{
			return result;
		}
		// A width of 0 means no layout has happened yet. A one-shot listener recomputes after
		// layout, and baseCount is used meanwhile.
		if(recyclerView.getWidth() == 0)
		{		
			final ViewTreeObserver vto = recyclerView.getViewTreeObserver();
			vto.addOnGlobalLayoutListener(new SpanCountUpdater(recyclerView));
			return result;
		}
		
		final Context context = recyclerView.getContext();
		if (DeviceUtils.isLandscape(context))
		{
			final int baseWidth = recyclerView.getWidth();
			final int deviceWidth = DeviceUtils.getDeviceWidth(context);
			final int toleranceRange = 9;

			int testcolumns = baseCount;
			// The target column width is the device width split into baseCount columns, so
			// baseCount must be non-zero. Example: device 1920 px, base 2, list 1800 px. Two
			// columns give 900 (diff 60), three give 600 (diff 360, growing), so the loop stops
			// with 2.
			int minColumnWidth = deviceWidth / baseCount;
			int currentDiff = Integer.MAX_VALUE;
			int lastDiff = Integer.MAX_VALUE;

			// Tries baseCount through baseCount+8 columns and keeps the closest. It stops as soon
			// as the difference grows.
			for (int i = 0; i < toleranceRange; i++)
			{
				testcolumns = baseCount + i;
				int colWidth = baseWidth / testcolumns;
				int checkDiff = Math.abs(colWidth - minColumnWidth);

				if (checkDiff < currentDiff)
				{
					currentDiff = checkDiff;
					result = testcolumns;
				}
				else if (checkDiff > lastDiff)
				{
					// Getting further away, early break
					break;
				}
				lastDiff = checkDiff;
			}
		}
		else
		{
			result = baseCount;
		}

		return result;
	}

	/**
	 * On Attached to recycler view - Attach LayoutManager to the recyclerview
	 *
	 * @param view The recyclerview draw rect we can attach listener to
	 */
	@Override
	public void onAttachedToWindow(final RecyclerView view)
	{
		super.onAttachedToWindow(view);
		recyclerRef = new WeakReference<>(view);
		// Recomputed from the base count, so an earlier landscape adjustment does not carry over.
		setSpanCount(computeSpanCount(baseColumns));
	}

	/**
	 * On Dettach from recycler view - remove our weak reference to the recyclerview
	 *
	 * @param view The recyclerview draw rect we can attach listener to
	 * @param recycler The recycler
	 */
	@Override
	public void onDetachedFromWindow(final RecyclerView view, final RecyclerView.Recycler recycler)
	{
		super.onDetachedFromWindow(view, recycler);
		// Cleared so that computeSpanCount returns its base count while detached.
		recyclerRef = new WeakReference<>(null);
	}

	/**
	 * Set span count - Keep track of our column count here
	 *
	 * @param spanCount The new column count to use
	 */
	@Override
	public void setSpanCount(final int spanCount)
	{
		super.setSpanCount(spanCount);
		// columns mirrors the span count; recomputation starts from baseColumns instead.
		columns = spanCount;
	}

	/**
	 * Container class - updates span count when view is laid out
	 */
	protected final class SpanCountUpdater implements	ViewTreeObserver.OnGlobalLayoutListener
	{
		private RecyclerView recyclerView;
		
		/**
		 * Constructor
		 *
		 * @param recyclerView The recyclerView to use
		 */
		public SpanCountUpdater(final RecyclerView recyclerView)
		{
			this.recyclerView = recyclerView;
		}

		/**
		 * On global layout, detaches and sets updated span count
		 */
		@SuppressWarnings("deprecation")
		@Override
		public final void onGlobalLayout()
		{				
			final View rv = this.recyclerView;
			// removeOnGlobalLayoutListener exists only from API 16, so older versions use the
			// deprecated name. The listener is removed first so it runs once.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
			{
				rv.getViewTreeObserver().removeGlobalOnLayoutListener(this);				
			}
			else
			{
				rv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}
			
			// The cast assumes the RecyclerView's layout manager is a GridLayoutManager.
			GridLayoutManager gr = (GridLayoutManager)this.recyclerView.getLayoutManager();
			gr.setSpanCount(computeSpanCount(baseColumns));
		}
	}
}
