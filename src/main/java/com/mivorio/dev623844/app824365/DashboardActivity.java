/*
 * Abstract base activity for dashboard screens. onCreate either hides the action bar title or
 * records this activity's position in the navigation class list, then loads a content banner ad
 * when the subclass allows it. The options menu adds an always-shown share action and passes other
 * items to MenuActions. Subclasses choose the action bar and ad behaviour through the two abstract
 * methods.
 */
package com.mivorio.dev623844.app824365;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends MivorioRecyclerActivity
{
	private ImageView logoView;
	/**
	 * Index of this class in getActivityClasses(), or -1 when it is not found or has not been
	 * searched; the search runs only when the action bar is shown.
	 */
	int matchedIndex = -1;
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		if (shouldHideActionBar())
		{
			ActionBar bar = getSupportActionBar();
			if(bar!=null) {
				bar.setDisplayShowTitleEnabled(false);
			}
		}
		else
		{
			if(matchedIndex == -1)
			{
				// Find this activity's position among the app's navigation classes
				String[] navClasses = getActivityClasses();
				String componentName = this.getClass().getName();
				// Navigation entries are names relative to the package, so the package name and a
				// dot are put in front before comparing with the fully qualified class name.
				String prefix = getPackageName() + ".";
				for (int idx = 0; idx < navClasses.length; idx++)
				{
					if(componentName.equals(prefix + navClasses[idx]))
					{
						matchedIndex = idx;
						break;
					}
				}
			}
		}

		if(shouldShowContentAd())
		{
			AdManager.loadBanner(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
		}
		
		AdManager.onActivityCreated();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getMenuInflater();
		if(inflater != null) {
			inflater.inflate(R.menu.dashboard_options_menu, menu);
		}

		// Added after inflation, so share appears alongside the inflated entries.
		MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
		if(shareItem != null) {
			shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			shareItem.setIcon(R.drawable.ic_share_black_24dp);
		}
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if (null != logoView)
		{
			logoView.setImageDrawable(null);
			logoView.setBackgroundDrawable(null);
			logoView = null;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem)
	{
		// Share is handled here first; only items that MenuActions does not handle reach the
		// superclass.
		if(menuItem.getItemId() == R.id.share) {
			startActivity(ShareIntents.createShareIntent(this));
			return true;
		} else if(MenuActions.handleOptionsItem(this, menuItem)) {
			return true;
		}

		return super.onOptionsItemSelected(menuItem);
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}

	protected abstract boolean shouldHideActionBar();

	protected abstract boolean shouldShowContentAd();
}
