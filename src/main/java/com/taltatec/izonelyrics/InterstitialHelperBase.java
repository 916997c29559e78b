/*
 * Base class for interstitial ad helpers: show() checks that an ad is ready, shows it between
 * hooks, and runs the caller's done action at the point the subclass's RunTiming picks. Subclasses
 * report the ad's outcome through onAdClosed and onAdFailed. A static receiver keeps the current
 * audio item when playback reports Paused while an item is pending.
 */
package com.taltatec.izonelyrics;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase
{
	public static class AudioServiceReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent == null) return;
			// Only intents with the expected action are handled; valueOf throws on a status name
			// that is missing or unknown.
			if(!"".equals(intent.getAction()))
				return;
			String value = intent.getStringExtra("");
			AudioPlayback.Status playbackStatus = AudioPlayback.Status.valueOf(value);
			switch(playbackStatus)
			{
				case Preparing:
					return;
				case Playing:
					return;
				// Only Paused does anything: if an item is pending, it is taken from the intent
				// and the flag is cleared.
				case Paused:
				{
					if(itemPending)
					{
						currentItem = intent.getParcelableExtra("");
						itemPending = false;
					}
					return;
				}
				case Stopped:
					return;
			}
		}
	}

	static AudioItem currentItem = null;
	static android.support.v4.content.LocalBroadcastManager broadcastManager;
	static AudioServiceReceiver serviceReceiver;
	static boolean itemPending = false;
	static Context appContext = null;
	private Runnable onDoneAction;
	boolean enabled = true;

	protected abstract void loadAd();

	protected abstract boolean isInitialized();

	protected abstract boolean isLoaded();

	protected abstract boolean canShowNow(Activity activity);

	protected abstract RunTiming getRunTiming();

	protected void onBeforeShow(Activity activity) {}

	protected abstract boolean showAd(Activity activity);

	protected void onAfterShow(Activity activity) {}

	public String getIdentifier() {
		return "developer_forgot_about_this_one";
	}

	protected void onReset() {}

	public final boolean show(final Activity inActivity, Runnable inOnDoneAction)
	{
		// The action replaces any earlier one that has not yet run.
		onDoneAction = inOnDoneAction;

		if (getRunTiming() == RunTiming.RUN_BEFORE_SHOWING) {
			runPendingAction();
		}

		// Only an enabled helper with a loaded ad that the activity can show now calls showAd,
		// between the subclass's before and after hooks.
		boolean showResult = false;
		if (enabled && isInitialized() && isLoaded() && canShowNow(inActivity)) {
			onBeforeShow(inActivity);
			showResult = showAd(inActivity);
			onAfterShow(inActivity);
		}

		// A failed show, or the after or before timing, runs the action now; for the before timing
		// it has already run and been cleared. With an on-close timing and a successful show, it
		// waits for onAdClosed or onAdFailed.
		if (!showResult || getRunTiming() == RunTiming.RUN_AFTER_SHOWING
				|| getRunTiming() == RunTiming.RUN_BEFORE_SHOWING) {
			runPendingAction();
			AdLoader.reloadAds();
		}
		
		return showResult;
	}

	private void runPendingAction()
	{
		// Cleared after running, so each action runs at most once.
		if (onDoneAction != null) {
			onDoneAction.run();
			onDoneAction = null;
		}
	}

	protected final void onAdClosed()
	{
		if (getRunTiming() == RunTiming.RUN_ON_CLOSED || getRunTiming() == RunTiming.RUN_ON_CLOSED_OR_FAILED)
			runPendingAction();

        AdLoader.reloadAds();
	}

	protected final void onAdFailed()
	{
		// onAdFailed runs the action only for RUN_ON_CLOSED_OR_FAILED, whereas onAdClosed accepts
		// both on-close timings.
		if(getRunTiming() == RunTiming.RUN_ON_CLOSED_OR_FAILED)
			runPendingAction();

        AdLoader.reloadAds();
	}
}
