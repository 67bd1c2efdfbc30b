/*
 * Startup checks in Robolectric. They test that the generated R ids match the resource table, that
 * the splash counts launches and hands on to LaunchActivity after its delay, and that the main
 * screen writes its settings keys to user_pref.
 */
package com.fentalix.screensaver.tsj;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartupTest {

	@Test
	public void everyFieldOfRIsInTheResourceTable() throws Exception {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		for (Class<?> type : R.class.getDeclaredClasses()) {
			for (Field field : type.getFields()) {
				String name = type.getSimpleName() + "/" + field.getName();
				// getIdentifier returns 0 for a name it cannot find, so a field whose resource is
				// missing fails here with its type/name as the message.
				assertEquals(name, field.getInt(null),
						res.getIdentifier(field.getName(), type.getSimpleName(), "com.fentalix.screensaver.tsj"));
			}
		}
	}

	@Test
	public void splashCountsTheLaunchAndHandsOnToTheMainScreen() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		SharedPreferences wapsAd = app.getSharedPreferences("WapsAd", 0);
		// Starting from 4, one start of the splash must leave 5.
		wapsAd.edit().putInt("WapsAd_launch_times", 4).commit();

		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertEquals(5, wapsAd.getInt("WapsAd_launch_times", 0));

		Thread.sleep(500);
		shadowOf(getMainLooper()).idle();
		// Half a second in, nothing has been started yet.
		assertNull(shadowOf(welcome).getNextStartedActivity());

		Thread.sleep(3000);
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(LaunchActivity.class.getName(), next.getComponent().getClassName());
		// The splash finishes itself once it has started the main screen.
		assertTrue(welcome.isFinishing());
	}

	@Test
	public void mainScreenLoadsAndExportsTheSettings() {
		LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		SharedPreferences userPref = launch.getSharedPreferences("user_pref", 0);
		for (String key : new String[] { "bg_index", "finger_slip_locus_islive", "slip_sound_islive",
				"click_picture_islive", "click_sound_islive", "click_rate", "snow_islive", "timer_islive",
				"timer_islock", "timer_text_color" }) {
			// contains checks only that each key was written, not its value.
			assertTrue(key, userPref.contains(key));
		}
	}
}
