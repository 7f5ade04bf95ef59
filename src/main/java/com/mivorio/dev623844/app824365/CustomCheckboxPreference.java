/*
 * A checkbox preference whose title can wrap over several lines. After the superclass binds the
 * row, onBindViewHolder finds the standard title view and turns off single-line mode. The four
 * constructors pass their arguments straight to the superclass.
 */
package com.mivorio.dev623844.app824365;

import android.content.Context;
import android.support.v7.preference.CheckBoxPreference;
import android.support.v7.preference.PreferenceViewHolder;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomCheckboxPreference extends CheckBoxPreference
{
	public CustomCheckboxPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public CustomCheckboxPreference(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}

	public CustomCheckboxPreference(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public CustomCheckboxPreference(Context context)
	{
		super(context);
	}

	@Override
	public final void onBindViewHolder(final PreferenceViewHolder holder)
	{
		super.onBindViewHolder(holder);
		final TextView view = (TextView) holder.findViewById(android.R.id.title);
		// A layout without the standard title id yields null here, and then the row is left as
		// bound.
		if (view != null)
		{
			view.setSingleLine(false);
		}		
	}
}
