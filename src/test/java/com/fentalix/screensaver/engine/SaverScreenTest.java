/*
 * Robolectric tests that render the saver and the launch preview with native graphics and count
 * exact ARGB pixels of known colours, to see which layers the user_pref settings turn on. Settings
 * are written before an activity is built or before updateConfigs, because that is when the views
 * read them. Touches go either straight to a view's onTouchEvent or through
 * Activity.dispatchTouchEvent, so that the whole window sees them.
 */
package com.fentalix.screensaver.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.SoundPool;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.fentalix.screensaver.tsj.LaunchActivity;
import com.fentalix.screensaver.tsj.R;
import com.fentalix.screensaver.tsj.ScreenSaverActivity;
import com.fentalix.screensaver.view.Background;
import com.fentalix.screensaver.view.ToolsPopupView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaverScreenTest {

    /**
     * The colour each layer is expected to paint; count needs exact ARGB matches.
     */
    private static final int CLOCK_RED = Color.RED;
    private static final int DOT_RED = 0xFFFF6B6B;
    private static final int PICTURE_CYAN = 0xFF22B8CF;
    private static final int CLICK_YELLOW = 0xFFFFD23F;

    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("user_pref", 0);
    }

    @Test
    public void saverDrawsTheLayersTheSettingsSwitchOn() {
        prefs().edit().putInt("bg_index", 0).putBoolean("finger_slip_locus_islive", true)
                .putBoolean("click_picture_islive", true).putBoolean("click_sound_islive", true)
                .putInt("click_rate", 0).putBoolean("snow_islive", false).putBoolean("timer_islive", false)
                .commit();
        // setup() takes the activity through create, start and resume and makes it visible, so the
        // saver is laid out and has a size to draw at.
        View saver = saverOf(Robolectric.buildActivity(ScreenSaverActivity.class).setup().get());

        Bitmap shot = draw(saver);
        assertTrue("background frame", count(shot, DOT_RED) > 0);
        assertTrue("rotating picture", count(shot, PICTURE_CYAN) > 0);
        assertEquals("no flakes, no clock", 0, count(shot, Color.WHITE));

        touch(saver, MotionEvent.ACTION_DOWN, 80, 80);
        touch(saver, MotionEvent.ACTION_UP, 80, 80);
        assertTrue("click picture", count(draw(saver), CLICK_YELLOW) > 0);
        // Reads the SoundPool from the saver's mClickPictureControl field, and the list of played
        // sounds from its shadow, because neither is public.
        SoundPool pool = ReflectionHelpers.getField(ReflectionHelpers.getField(saver, "mClickPictureControl"), "mSoundPool");
        List<?> played = ReflectionHelpers.getField(shadowOf(pool), "playedSounds");
        assertEquals("click sound", 1, played.size());

        touch(saver, MotionEvent.ACTION_DOWN, 40, 400);
        touch(saver, MotionEvent.ACTION_MOVE, 160, 400);
        touch(saver, MotionEvent.ACTION_MOVE, 280, 400);
        // The finger moved from x 40 to x 280 along y 400. The point x 220 lies between the last
        // two move points, so the trail must be white there.
        assertEquals("trail", Color.WHITE, draw(saver).getPixel(220, 400));
    }

    @Test
    public void tapsReachThePictureOrTheActivity() {
        // Sets shortcut_isive before the activity is built, so the saver reads it at setup.
        prefs().edit().putBoolean("shortcut_isive", true).commit();
        Activity activity = Robolectric.buildActivity(ScreenSaverActivity.class).setup().get();
        View saver = saverOf(activity);
        int cx = saver.getWidth() / 2;
        int cy = saver.getHeight() / 2;

        // A tap near the top-left corner, at 40, 60, opens the tools popup.
        tap(activity, 40, 60);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup instanceof ToolsPopupView && popup.isShowing());

        // The first centre tap leaves the activity running; only the second one finishes it.
        tap(activity, cx, cy);
        assertFalse(activity.isFinishing());
        tap(activity, cx, cy);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void launchPreviewFollowsSettings() {
        Activity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Background preview = (Background) activity.findViewById(R.id.launch_view_background);
        assertTrue("the shipped defaults: white clock and flakes", count(draw(preview), Color.WHITE) > 0);

        prefs().edit().putBoolean("timer_islive", false).putBoolean("snow_islive", false)
                .putInt("timer_text_color", 1).commit();
        preview.updateConfigs();
        Bitmap before = draw(preview);
        assertEquals(0xFF1B2A49, before.getPixel(2, 2));
        assertTrue(count(before, PICTURE_CYAN) > 0);
        assertEquals(0, count(before, CLOCK_RED) + count(before, Color.WHITE));

        prefs().edit().putBoolean("timer_islive", true).commit();
        preview.updateConfigs();
        assertTrue(count(draw(preview), CLOCK_RED) > 0);
    }

    private static View saverOf(Activity activity) {
        // Assumes the saver view is the first child of main_layout.
        return ((RelativeLayout) activity.findViewById(R.id.main_layout)).getChildAt(0);
    }

    public static Bitmap draw(View view) {
        // The view must already be laid out, because createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static int count(Bitmap bitmap, int color) {
        // Reads all pixels row by row into one array, with a stride equal to the width, then
        // counts exact matches only, so blended edge pixels are not counted.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        int n = 0;
        for (int pixel : pixels) {
            n += pixel == color ? 1 : 0;
        }
        return n;
    }

    private static void touch(View view, int action, int x, int y) {
        // Down time, event time and meta state are all 0. The event is handed to the view without
        // any dispatch through its parents.
        view.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private static void tap(Activity activity, int x, int y) {
        // Goes through the activity, so the event travels the window's view tree like a real tap.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }
}
