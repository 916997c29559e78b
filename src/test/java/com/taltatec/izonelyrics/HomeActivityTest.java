/*
 * Checks the launcher end to end. The manifest's launch intent opens a list of seven titled
 * entries. Tapping each of the five screens starts it with a visible action bar whose Up arrow
 * finishes it. The two store entries view their web pages.
 */
package com.taltatec.izonelyrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	private static ListView list(Activity home) {
		// The ListView is the only child of the content frame because HomeActivity sets it
		// directly as its content view.
		return (ListView) ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0);
	}

	private static Intent tap(Activity home, int position) {
		ListView list = list(home);
		// A fresh row view is made for the click, with id equal to position, which reaches
		// HomeActivity.onItemClick.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		// getNextStartedActivity consumes the queue, so each tap sees only its own intent.
		return shadowOf(home).getNextStartedActivity();
	}

	@Test
	public void launcherShowsTheSevenEntriesUnderTheirTitles() throws Exception {
		// The launcher is found through the manifest rather than named, so the test also checks
		// which activity the manifest declares.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.taltatec.izonelyrics");
		Class<? extends Activity> launcher =
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity home = Robolectric.buildActivity(launcher, launch).setup().get();

		ListView list = list(home);
		// The first five entries are screens and the last two are store links.
		String[] titles = {"Lyrics 1", "Lyrics 2", "Lyrics 3", "Lyrics 4", "Gallery", "Rate this app", "More apps"};
		assertEquals(titles.length, list.getAdapter().getCount());
		for (int i = 0; i < titles.length; i++) {
			assertEquals(titles[i], list.getAdapter().getItem(i));
		}
	}

	@Test
	public void tapStartsTheScreenWhichShowsUpAndUpFinishesIt() throws Exception {
		Activity home = Robolectric.setupActivity(HomeActivity.class);
		String[] screens = {"Html115705", "Html115706", "Html115707", "Html115708", "Gallery217545"};
		for (int i = 0; i < screens.length; i++) {
			Intent started = tap(home, i);
			// Position i must map to the screen named at the same place in activity_000_classes.
			assertEquals("com.taltatec.izonelyrics." + screens[i], started.getComponent().getClassName());
			Class<? extends AppCompatActivity> screen =
					Class.forName(started.getComponent().getClassName()).asSubclass(AppCompatActivity.class);
			AppCompatActivity opened = Robolectric.buildActivity(screen, started).setup().get();
			ActionBar bar = opened.getSupportActionBar();
			// Every listed screen enables its toolbar and shows Up because isParentReachable holds
			// for it.
			assertTrue(bar.isShowing());
			assertEquals(ActionBar.DISPLAY_HOME_AS_UP, bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
			// The home item reaches onOptionsItemSelected, which finishes the screen.
			assertTrue(shadowOf(opened).clickMenuItem(android.R.id.home));
			assertTrue(opened.isFinishing());
		}
	}

	@Test
	public void tapOnAStoreLinkViewsIt() {
		Activity home = Robolectric.setupActivity(HomeActivity.class);
		// Positions 5 and 6 view store-site pages under store/apps/, matching what
		// getOtherStoreUrl builds for details? and developer? sublinks.
		assertEquals("http://play.google.com/store/apps/details?id=com.taltatec.izonelyrics", tap(home, 5).getDataString());
		assertEquals("http://play.google.com/store/apps/developer?id=TaltaTec", tap(home, 6).getDataString());
	}
}
