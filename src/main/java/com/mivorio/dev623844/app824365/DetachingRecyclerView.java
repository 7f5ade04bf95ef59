/*
 * A RecyclerView that swaps its adapter for null once it is detached from its window, so the view
 * no longer holds the adapter.
 */
package com.mivorio.dev623844.app824365;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView that releases its adapter when detached from the window.
 */
public class DetachingRecyclerView extends RecyclerView
{
	public DetachingRecyclerView(Context context)
	{
		super(context);
	}

	public DetachingRecyclerView(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
	}

	public DetachingRecyclerView(final Context context, final AttributeSet attrs, final int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	public void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		// Runs after the superclass detach; true asks RecyclerView to remove and recycle the
		// existing item views during the swap.
		swapAdapter(null, true);
	}
}
