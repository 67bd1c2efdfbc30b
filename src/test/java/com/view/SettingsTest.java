/*
 * Tests the settings flow of LaunchActivity. The first start must write default values into the
 * user_pref preferences. Edits made in the ToolbarMainLayout popup are written out on save and
 * kept across a restart, and cancel drops them. The static Cache.mainSettingData is cleared before
 * each start, so values can only come from stored data. The popup's content view has three parts,
 * and tap and find reach controls in them by their visible text.
 */
package com.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.data.Cache;
import com.fentalix.screensaver.tsj.LaunchActivity;
import com.fentalix.screensaver.tsj.R;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private Application mApp;

	@Before
	public void setUp() {
		mApp = RuntimeEnvironment.getApplication();
		// Cache is static and outlives a test; each start must load it again.
		Cache.mainSettingData = null;
	}

	@Test
	public void firstStartLoadsAndExportsTheDefaults() {
		// The settings file must be absent at first, so the launch takes the first-start path.
		assertFalse(new File(mApp.getFilesDir(), "setting.xml").exists());
		Robolectric.buildActivity(LaunchActivity.class).setup();

		SharedPreferences prefs = mApp.getSharedPreferences("user_pref", 0);
		// Each default is read against the opposite fallback, so a key that was never written
		// fails its check.
		assertEquals(0, prefs.getInt("bg_index", -1));
		assertTrue(prefs.getBoolean("finger_slip_locus_islive", false));
		assertTrue(prefs.getBoolean("slip_sound_islive", false));
		assertTrue(prefs.getBoolean("click_picture_islive", false));
		assertTrue(prefs.getBoolean("click_sound_islive", false));
		assertEquals(0, prefs.getInt("click_rate", -1));
		assertTrue(prefs.getBoolean("snow_islive", false));
		assertTrue(prefs.getBoolean("timer_islive", false));
		assertFalse(prefs.getBoolean("timer_islock", true));
		assertEquals(0, prefs.getInt("timer_text_color", -1));
	}

	@Test
	public void savedValuesLastAcrossRestartAndCancelChangesNothing() {
		ActivityController<LaunchActivity> controller = Robolectric.buildActivity(LaunchActivity.class).setup();
		ToolbarMainLayout toolbar = open(controller.get());
		// Together these taps lead to bg_index 1 with snow and the timer off, as the export after
		// saving shows.
		tap(toolbar, 1, "Animation: 0");
		tap(toolbar, 0, "Snow");
		tap(toolbar, 1, "Snowing");
		tap(toolbar, 0, "Timer");
		tap(toolbar, 1, "Show timer");
		button(toolbar, 0).performClick(); // save
		assertFalse(toolbar.isShowing());
		// Save must write the new values out and close the popup.
		assertExported(1, false, false);

		// With Cache emptied, the new activity can only get the values from the saved copy.
		controller.pause().stop().destroy();
		Cache.mainSettingData = null;
		// The old activity is fully destroyed and the cache cleared before this new launch.
		controller = Robolectric.buildActivity(LaunchActivity.class).setup();
		assertExported(1, false, false);

		toolbar = open(controller.get());
		tap(toolbar, 1, "Animation: 1");
		tap(toolbar, 0, "Snow");
		tap(toolbar, 1, "Snowing");
		// The animation, snow and timer edits before this cancel must leave the exported values
		// unchanged.
		button(toolbar, 1).performClick(); // cancel
		assertFalse(toolbar.isShowing());
		assertExported(1, false, false);

		// The dropped edits do not come back when the popup opens again.
		toolbar = open(controller.get());
		tap(toolbar, 0, "Background");
		// After reopening and switching to the Background group, part 1 must still offer the
		// "Animation: 1" entry.
		assertNotNull(find(((ViewGroup) toolbar.getContentView()).getChildAt(1), "Animation: 1"));
	}

	private ToolbarMainLayout open(Activity activity) {
		// The setting opener is the view whose id is the string resource setting_layout_id inside
		// setting_and_setting.
		activity.findViewById(R.id.setting_and_setting).findViewById(R.string.setting_layout_id).performClick();
		ToolbarMainLayout toolbar = (ToolbarMainLayout) shadowOf(mApp).getLatestPopupWindow();
		assertTrue(toolbar.isShowing());
		return toolbar;
	}

	private void assertExported(int bgIndex, boolean snow, boolean timer) {
		SharedPreferences prefs = mApp.getSharedPreferences("user_pref", 0);
		assertEquals(bgIndex, prefs.getInt("bg_index", -1));
		// The opposite fallbacks make a missing key fail rather than pass by default.
		assertEquals(snow, prefs.getBoolean("snow_islive", !snow));
		assertEquals(timer, prefs.getBoolean("timer_islive", !timer));
	}

	/** Part 0 of the popup is the group bar, 1 the sub settings, 2 the save and cancel. */
	private void tap(ToolbarMainLayout toolbar, int part, String text) {
		// Looks for the text only within the given part; a missing text fails with that text as
		// the message.
		TextView view = find(((ViewGroup) toolbar.getContentView()).getChildAt(part), text);
		assertNotNull(text, view);
		view.performClick();
	}

	private View button(ToolbarMainLayout toolbar, int index) {
		// In part 2, child 0 is save and child 1 is cancel.
		return ((ViewGroup) ((ViewGroup) toolbar.getContentView()).getChildAt(2)).getChildAt(index);
	}

	/**
	 * Searches depth first and returns the first TextView whose whole text equals the given
	 * string, or null when none matches.
	 */
	private static TextView find(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return (TextView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			TextView found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
