package com.mivorio.dev623844.app824365;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * An ImageView that fits its width and/or height to the available space while
 * retaining the drawable's aspect ratio.
 */
public class AspectRatioImageView extends ImageView
{
	/**
	 * Flag for match_parent width
	 */
	private final boolean fitWidth;

	/**
	 * Flag for match_parent height
	 */
	private final boolean fitHeight;
	
	/**
	 * Parent Id for multiplying measured size of parent with widthRatio or heightRatio.
	 */
	private final int parentId;
	
	/**
	 * Ratio used for multiplying width of parent specified with parentId (minus padding of imageView).
	 */
	private final double widthRatio;
	
	/**
	 * Ratio used for multiplying height of parent specified with parentId (minus padding of imageView).
	 */
	private final double heightRatio;
	
	/**
	 * Constructor.
	 * @param context Context.
	 * @param attrs Attributes.
	 */
	public AspectRatioImageView(final Context context, final AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	/**
	 * Constructor.
	 * @param context Context.
	 * @param attrs Attributes.
	 * @param defStyle Default style.
	 */
	public AspectRatioImageView(final Context context, final AttributeSet attrs, final int defStyle)
	{
		super(context, attrs, defStyle);
		final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyle, 0);
		// Fit direction flags: 1 = width, 2 = height
		fitWidth = (a.getInt(R.styleable.AspectRatioImageView_fitDirection, 0x0) & 1) == 1;
		fitHeight = (a.getInt(R.styleable.AspectRatioImageView_fitDirection, 0x0) & 2) == 2;
		// -1 means no parent id is set, and the parent clamp below is skipped.
		parentId = a.getResourceId(R.styleable.AspectRatioImageView_parentId, -1);
		widthRatio = a.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1f);
		heightRatio = a.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1f);
		a.recycle();
	}

	/**
	 * Measures this ImageView to match either the height or width as specified via XML layout file.<br/>
	 * If drawable set, calculates and sets dimensions to match drawable aspect ratio.
	 *
	 * @param widthMeasureSpec Parent width.
	 * @param heightMeasureSpec Parent height.
	 */
	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec)
	{
		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		final int paddingWidth = getPaddingLeft() + getPaddingRight();
		final int paddingHeight = getPaddingTop() + getPaddingBottom();
		// This is the content box: spec size minus padding. It can go negative when the padding
		// exceeds the spec size, which is why the scale below takes absolute values.
		double innerWidth = widthSize - paddingWidth;
		double innerHeight = heightSize - paddingHeight;
		
		// The clamp runs only when a parent id is set and at least one ratio differs from 1.
		if (parentId != -1 && (widthRatio != 1F || heightRatio != 1F))
		{
			ViewParent parent = getParent();
			// Walks up the ancestors and stops at the first one whose id equals parentId, even if
			// it has no layout params. Each ancestor is cast to View.
			while (null != parent)
			{
				final View parentView = (View) parent;
				if (parentView.getId() == parentId)
				{
					final ViewGroup.LayoutParams lp = parentView.getLayoutParams();
					if (lp != null)
					{
						double limitWidth = 0f;
						double limitHeight = 0f;
						// A fixed positive layout width wins; otherwise the last measured width is
						// used. Example: parent 1000 px, ratio 0.5, padding 20 gives a limit of
						// 480.
						limitWidth = (lp.width > 0 ? lp.width : parentView.getMeasuredWidth()) * widthRatio - paddingWidth;
						if (lp.height > 0)
						{
							limitHeight = lp.height * heightRatio - paddingHeight;
						}
						else
						{
							limitHeight = parentView.getMeasuredHeight() * heightRatio - paddingHeight;
						}
						
						// A limit of zero or less, such as an unmeasured parent, leaves the size
						// as is. The clamp only ever shrinks the size.
						if (limitWidth > 0f && innerWidth > limitWidth)
						{
							innerWidth = limitWidth;
						}
						if (limitHeight > 0f && innerHeight > limitHeight)
						{
							innerHeight = limitHeight;
						}						
					}
					break;
				}
				
				parent = parentView.getParent();
			}
		}

		final Drawable drawable = getDrawable();
		if (null != drawable)
		{
			if (fitWidth && fitHeight)
			{
				double drawableWidth = drawable.getIntrinsicWidth();
				double drawableHeight = drawable.getIntrinsicHeight();
				// Drawables with no intrinsic size report -1 and fall back to default measuring.
				if (drawableWidth > 0 && drawableHeight > 0)
				{
					final double scaleW = Math.abs(innerWidth / drawableWidth);
					final double scaleH = Math.abs(innerHeight / drawableHeight);
					// The smaller scale makes the image fit both ways. Example: inner 300x400,
					// drawable 100x50 gives scales 3 and 8, so the image is 300x150 plus padding.
					final double scale = Math.min(scaleW, scaleH);
					drawableWidth *= scale;
					drawableHeight *= scale;
									
					// Adding 0.5 before truncating rounds to the nearest pixel. Padding is added
					// back so the exact spec covers the whole view.
					super.onMeasure(MeasureSpec.makeMeasureSpec(paddingWidth + (int) (drawableWidth + 0.5), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(paddingHeight + (int) (drawableHeight + 0.5), MeasureSpec.EXACTLY));
				}
				else
				{
					super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				}
			}
			else if (fitWidth)
			{
				final double drawableWidth = drawable.getIntrinsicWidth();
				if (drawableWidth > 0)
				{
					final double drawableHeight = drawable.getIntrinsicHeight();
					// Height follows width through the drawable's ratio. Example: inner width 300
					// with a 200x100 drawable gives 150 plus vertical padding.
					final int h = paddingHeight + (int) (innerWidth * drawableHeight / drawableWidth + 0.5);
									
					super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
				}
				else
				{
					super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				}
			}
			else if (fitHeight)
			{
				final double drawableHeight = drawable.getIntrinsicHeight();
				if (drawableHeight > 0)
				{
					final double drawableWidth = drawable.getIntrinsicWidth();
					// Width follows height. Example: inner height 300 with a 200x100 drawable
					// gives 600 plus horizontal padding.
					final int w = paddingWidth + (int) (innerHeight * drawableWidth / drawableHeight + 0.5);
									
					super.onMeasure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), heightMeasureSpec);
				}
				else
				{
					super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				}
			}
			else
			{
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			}
		}
		else
		{
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}	
}
