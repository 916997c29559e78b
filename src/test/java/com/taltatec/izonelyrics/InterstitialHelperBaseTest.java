/*
 * Checks the ordering rules of InterstitialHelperBase.show(): when the caller's done action runs
 * relative to showAd for each RunTiming, what a failed show does, and that the hooks and showAd
 * are skipped when the ad is disabled or not loaded. ReadyInterstitial reports itself initialized,
 * loaded and showable, and appends to a shared StringBuilder, so each result reads as an ordered
 * trace such as "shown;done;". The last test drives the static AudioServiceReceiver against the
 * static currentItem and itemPending fields, which @After resets so that no state leaks into other
 * tests.
 */
package com.taltatec.izonelyrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterstitialHelperBaseTest {

	/** An ad network whose interstitial is ready; the stand-in never has one. */
	private static class ReadyInterstitial extends InterstitialHelperBase {
		/**
		 * The timing is chosen per case; shows is what showAd returns, so false imitates a failed
		 * show; loaded lets a test turn readiness off.
		 */
		final RunTiming timing;
		final boolean shows;
		final StringBuilder log;
		boolean loaded = true;

		ReadyInterstitial(RunTiming timing, boolean shows, StringBuilder log) {
			this.timing = timing;
			this.shows = shows;
			this.log = log;
		}

		@Override protected void loadAd() {}
		@Override protected boolean isInitialized() { return true; }
		@Override protected boolean isLoaded() { return loaded; }
		@Override protected boolean canShowNow(Activity activity) { return true; }
		@Override protected RunTiming getRunTiming() { return timing; }

		@Override
		protected boolean showAd(Activity activity) {
			log.append("shown;");
			return shows;
		}
	}

	/**
	 * A null activity is enough, because every override here ignores its activity argument.
	 */
	private static String show(ReadyInterstitial ad, StringBuilder log) {
		ad.show(null, new Runnable() {
			@Override
			public void run() {
				log.append("done;");
			}
		});
		return log.toString();
	}

	@Test
	public void doneActionRunsOnceAtTheChosenPoint() {
		StringBuilder log = new StringBuilder();
		// RUN_BEFORE_SHOWING runs the done action before showAd; RUN_AFTER_SHOWING runs it after.
		assertEquals("done;shown;", show(new ReadyInterstitial(RunTiming.RUN_BEFORE_SHOWING, true, log), log));

		log.setLength(0);
		assertEquals("shown;done;", show(new ReadyInterstitial(RunTiming.RUN_AFTER_SHOWING, true, log), log));

		log.setLength(0);
		// RUN_ON_CLOSED waits: a failure does not run the done action, the first close does, and a
		// second close does not run it again.
		ReadyInterstitial onClosed = new ReadyInterstitial(RunTiming.RUN_ON_CLOSED, true, log);
		assertEquals("shown;", show(onClosed, log));
		onClosed.onAdFailed();
		assertEquals("shown;", log.toString());
		onClosed.onAdClosed();
		onClosed.onAdClosed();
		assertEquals("shown;done;", log.toString());

		log.setLength(0);
		// With RUN_ON_CLOSED_OR_FAILED the failure runs the done action, and the later close does
		// not repeat it.
		ReadyInterstitial onClosedOrFailed = new ReadyInterstitial(RunTiming.RUN_ON_CLOSED_OR_FAILED, true, log);
		assertEquals("shown;", show(onClosedOrFailed, log));
		onClosedOrFailed.onAdFailed();
		onClosedOrFailed.onAdClosed();
		assertEquals("shown;done;", log.toString());
	}

	@Test
	public void failedShowRunsTheDoneActionAtOnceWhateverTheTiming() {
		// When showAd returns false, every timing but RUN_BEFORE_SHOWING, which has already run
		// the action, runs it right after; a later close adds nothing; the timing's name labels a
		// failing case.
		for (RunTiming timing : RunTiming.values()) {
			StringBuilder log = new StringBuilder();
			ReadyInterstitial ad = new ReadyInterstitial(timing, false, log);
			show(ad, log);
			ad.onAdClosed();
			assertEquals(timing.name(), timing == RunTiming.RUN_BEFORE_SHOWING ? "done;shown;" : "shown;done;", log.toString());
		}
	}

	@Test
	public void adShowsBetweenItsHooksOnlyWhenEnabledAndLoaded() {
		final StringBuilder log = new StringBuilder();
		// With both hooks logged, the order is before, shown, after, then done for
		// RUN_AFTER_SHOWING.
		ReadyInterstitial ad = new ReadyInterstitial(RunTiming.RUN_AFTER_SHOWING, true, log) {
			@Override protected void onBeforeShow(Activity activity) { log.append("before;"); }
			@Override protected void onAfterShow(Activity activity) { log.append("after;"); }
		};
		assertEquals("before;shown;after;done;", show(ad, log));

		log.setLength(0);
		ad.enabled = false;
		// Disabled, or enabled but not loaded, skips both hooks and showAd, and the done action
		// still runs.
		assertEquals("done;", show(ad, log));

		log.setLength(0);
		ad.enabled = true;
		ad.loaded = false;
		assertEquals("done;", show(ad, log));
	}

	@After
	public void clearAudioState() {
		InterstitialHelperBase.currentItem = null;
		InterstitialHelperBase.itemPending = false;
	}

	private static void receive(Intent intent) {
		// Each call uses a new receiver with a fresh Activity as its context.
		new InterstitialHelperBase.AudioServiceReceiver().onReceive(Robolectric.buildActivity(Activity.class).get(), intent);
	}

	@Test
	public void pausedBroadcastTakesTheItemOnlyWhileOneIsPending() {
		AudioItem kept = new AudioItem();
		InterstitialHelperBase.currentItem = kept;
		Intent paused = new Intent("").putExtra("", AudioPlayback.Status.Paused.name());
		// With no item pending, a paused broadcast leaves currentItem as it was.
		receive(paused);
		assertSame(kept, InterstitialHelperBase.currentItem);

		InterstitialHelperBase.itemPending = true;
		// While pending, a null intent, a different action and a Playing status all leave both
		// fields unchanged.
		receive(null);
		receive(new Intent("other").putExtra("", AudioPlayback.Status.Paused.name()));
		receive(new Intent("").putExtra("", AudioPlayback.Status.Playing.name()));
		assertTrue(InterstitialHelperBase.itemPending);
		assertSame(kept, InterstitialHelperBase.currentItem);

		// The item and the status share the hidden extra name, so this broadcast carries no item.
		receive(paused);
		assertFalse(InterstitialHelperBase.itemPending);
		assertNull(InterstitialHelperBase.currentItem);
	}
}
