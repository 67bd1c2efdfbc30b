/*
 * Robolectric tests drive ScreenSaverActivity with taps and check the tools popup. With the
 * shortcut preference on, a tap on the saver opens a ToolsPopupView whose first ImageTableLayout
 * row holds the tool icons. Each test clicks one icon by index and checks its effect: a started
 * activity, the ringer mode and a toast, the torch state of LightControl's static camera, a clock
 * lookup, or a preference plus the redrawn saver. start stores the preference before building the
 * activity, then taps and idles the main looper, and openTools picks up the popup this produces.
 * Icons are told apart by comparing their bitmaps with asset files, which needs the native
 * graphics mode.
 */
package com.fentalix.screensaver.view;

import static org.junit.Assert.*;
import static com.fentalix.screensaver.engine.SaverScreenTest.count;
import static com.fentalix.screensaver.engine.SaverScreenTest.draw;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TableRow;

import com.fentalix.screensaver.tool.LightControl;
import com.fentalix.screensaver.tsj.LaunchActivity;
import com.fentalix.screensaver.tsj.R;
import com.fentalix.screensaver.tsj.ScreenSaverActivity;
import com.fentalix.tool.BitmapUtils;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ToolsPopupTest {

	/**
	 * ARGB pixel value counted in the saver's rendered bitmap; the day/night test uses a count
	 * above zero as its sign that the day frames are drawn.
	 */
	private static final int DOT_RED = 0xFFFF6B6B;

	/**
	 * The application context is the one the activity uses, so preferences and system services set
	 * through it are the ones the activity reads.
	 */
	private final Context ctx = RuntimeEnvironment.getApplication();
	/**
	 * Set by start and openTools; icon, clickIcon and iconShows read popup, so a test must call
	 * openTools before using them.
	 */
	private Activity activity;
	private PopupWindow popup;

	@Test
	public void homeIconStartsLaunchActivity() {
		openTools();
		clickIcon(0);
		// getNextStartedActivity hands back and removes the next recorded intent, so the home
		// click must be the only start before it.
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(LaunchActivity.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void muteIconTogglesRingerModeIconAndToast() {
		AudioManager audio = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
		// The ringer starts from a known normal mode, so the first click must switch it to silent
		// and the second must switch it back.
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		openTools();
		clickIcon(1);
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		assertTrue(iconShows(1, "mute2.png"));
		assertEquals(ctx.getString(R.string.silent_model), ShadowToast.getTextOfLatestToast());
		clickIcon(1);
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
		assertTrue(iconShows(1, "mute0.png"));
		assertEquals(ctx.getString(R.string.normal_model), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void nightLightIconSwitchesTorchOnThenOff() {
		// The camera is held in a static field; clearing it first means any camera found there
		// after the click was put there by this click.
		ReflectionHelpers.setStaticField(LightControl.class, "mCamera", null);
		openTools();
		clickIcon(2);
		Camera camera = ReflectionHelpers.getStaticField(LightControl.class, "mCamera");
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
		clickIcon(2);
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
		// Turning the torch off must release the camera and clear the field as well as setting the
		// flash mode to off.
		assertTrue(shadowOf(camera).isReleased());
		assertNull(ReflectionHelpers.getStaticField(LightControl.class, "mCamera"));
	}

	@Test
	public void alarmIconOpensInstalledClockOrToasts() {
		openTools();
		clickIcon(3);
		// No clock app is registered with the package manager yet, so the first click can only
		// toast and must start nothing.
		assertEquals(ctx.getString(R.string.alarm_not_found), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());

		ComponentName clock = new ComponentName("com.android.deskclock", "com.android.deskclock.AlarmClock");
		// Registering this deskclock component gives the lookup a match, so the second click must
		// start exactly that component.
		shadowOf(ctx.getPackageManager()).addActivityIfNotPresent(clock);
		clickIcon(3);
		assertEquals(clock, shadowOf(activity).getNextStartedActivity().getComponent());
	}

	@Test
	public void dayNightIconTogglesStatusIconAndSaverDrawing() {
		// The background index is fixed before launch because the red-dot count below depends on
		// what the saver draws.
		prefs().edit().putInt("bg_index", 0).commit();
		openTools();
		View saver = ((RelativeLayout) activity.findViewById(R.id.main_layout)).getChildAt(0);
		assertTrue(iconShows(4, "zzzz.png"));
		// The saver is rendered with SaverScreenTest's draw, and count gives the number of DOT_RED
		// pixels in it.
		assertTrue("day frames drawn", count(draw(saver), DOT_RED) > 0);

		clickIcon(4);
		// The default true means this passes only if the click really stored false.
		assertFalse(prefs().getBoolean("day_night_status", true));
		assertTrue(iconShows(4, "brightness.png"));
		assertEquals("night hides frames", 0, count(draw(saver), DOT_RED));
	}

	@Test
	public void tapOpensAndClosesToolsOnlyWithShortcutOn() {
		start(false);
		PopupWindow none = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// With the shortcut off, the tap in start may leave no popup at all or one that is not
		// showing; either passes.
		assertTrue(none == null || !none.isShowing());

		openTools();
		// A second tap at the same point, dispatched to the activity while the popup shows, must
		// close it.
		tap(40, 60);
		assertFalse(popup.isShowing());
	}

	@Test
	public void changImageReachesItemsPastTheRowCount() {
		// Six assets are given while the numeric argument is 5, so index 5 (the sixth image) lies
		// past that count and must still be reachable in the first TableRow.
		ImageTableLayout table = new ImageTableLayout(ctx, null, ImageTableLayout.ImageSource.EAssets, 5, 10,
				Arrays.asList("home.png", "mute0.png", "nightlight.png", "alarm.png", "zzzz.png", "home.png"), 0);
		table.changImage(5, "alarm.png");
		ImageView last = (ImageView) ((TableRow) table.getChildAt(0)).getChildAt(5);
		assertTrue(((BitmapDrawable) last.getDrawable()).getBitmap()
				.sameAs(BitmapUtils.getBitmapFromAssets(ctx, "alarm.png")));
	}

	private SharedPreferences prefs() {
		return ctx.getSharedPreferences("user_pref", 0);
	}

	private void start(boolean shortcut) {
		// commit writes synchronously, so the value is stored before the activity is built and
		// reads it.
		prefs().edit().putBoolean("shortcut_isive", shortcut).commit();
		activity = Robolectric.buildActivity(ScreenSaverActivity.class).setup().get();
		tap(40, 60);
		// Idling runs the work that the tap posted, so the popup is showing by the time openTools
		// looks for it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void openTools() {
		start(true);
		popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup instanceof ToolsPopupView && popup.isShowing());
	}

	private void tap(int x, int y) {
		// A down and an up at the same point with event time 0 make one tap, dispatched through
		// the activity's whole view tree.
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	private ImageView icon(int id) {
		// The icons sit left to right in the first TableRow of the popup's ImageTableLayout: 0
		// home, 1 mute, 2 night light, 3 alarm, 4 day/night.
		return (ImageView) ((TableRow) ((ImageTableLayout) popup.getContentView()).getChildAt(0)).getChildAt(id);
	}

	private void clickIcon(int id) {
		ImageView view = icon(id);
		// A view that is not laid out would be hit at 0,0 or not at all; sizes above 2 keep the
		// centre inside the view.
		assertTrue("icon laid out", view.getWidth() > 2 && view.getHeight() > 2);
		// The event goes straight to the view, so it uses view-local coordinates: a 48x48 icon is
		// touched at 24,24.
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	private boolean iconShows(int id, String asset) {
		Bitmap shown = ((BitmapDrawable) icon(id).getDrawable()).getBitmap();
		// sameAs compares size, config and every pixel, so the icon must hold exactly that asset's
		// image.
		return shown.sameAs(BitmapUtils.getBitmapFromAssets(ctx, asset));
	}
}
