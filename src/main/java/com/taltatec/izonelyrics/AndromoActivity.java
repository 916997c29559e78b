/*
 * Template for the app's screens. onCreate calls the subclass's setContentView first, then
 * configures the support action bar from isToolbarEnabled and isParentReachable. The Up button
 * finishes the screen rather than starting its parent, so it returns to whatever lies beneath it
 * in the back stack. The other abstract methods supply titles, types and flags that each subclass
 * answers for itself.
 */
package com.taltatec.izonelyrics;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import java.util.Arrays;

/**
 * Base of the app's screens: sets the content view, shows or hides the action bar and offers Up
 * when the home screen lists the screen.
 */
public abstract class AndromoActivity extends AppCompatActivity {

	protected abstract boolean isParentReachable();

	public abstract String[] getParentClassNamesArray();

	protected abstract String getActivityTitleForAnalytics();

	protected abstract String getActivityTypeForAnalytics();

	protected abstract void setContentView();

	protected abstract boolean getHandleCustomWindowColor();

	protected abstract boolean isDetailActivity();

	protected abstract boolean isToolbarEnabled();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This runs inside each subclass's call to super.onCreate, so views that the subclass's
		// setContentView creates already exist once that call returns.
		setContentView();
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			if (!isToolbarEnabled()) {
				actionBar.hide();
			}
			// The Up arrow is configured even when the bar has just been hidden.
			actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
		}
	}

	protected void setToolbarTitle(int titleId) {
		setTitle(titleId);
	}

	/**
	 * Called by the ad network once it is ready for a delayed ad load.
	 */
	public void onDelayedAdLoad() {
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// Finishing pops this screen, so Up goes back to the screen that started it without
			// creating a new parent instance.
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Tells whether a screen can go Up to its parent, the home screen.
	 */
	public static class ActivityChecker {
		public boolean isReachable(AndromoActivity activity, String style) {
			// A screen counts as reachable exactly when its own class name is among the names its
			// getParentClassNamesArray returns.
			return Arrays.asList(activity.getParentClassNamesArray()).contains(activity.getClass().getName());
		}
	}
}
