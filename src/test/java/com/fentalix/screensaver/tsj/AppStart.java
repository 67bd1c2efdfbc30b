/*
 * Builds WelcomeActivity, waits in real time and then in looper time, and builds LaunchActivity
 * from the intent the splash started; show dumps each screen in turn.
 */
package com.fentalix.screensaver.tsj;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host, Robolectric: the splash, then the main screen it hands on to. It
 * prints the texts on screen and writes screenshots of both screens to target/. Not a test: run
 * it alone with `mvn -q test -Dtest=AppStart`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		show(welcome, "welcome");
		// The wait is 3.5 s of real time and then 1 s of looper time, the same wait after which
		// the startup test finds LaunchActivity started.
		Thread.sleep(3500);
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		Intent next = shadowOf(welcome).getNextStartedActivity();
		// Builds LaunchActivity with the intent the splash actually started, not a blank one.
		Activity launch = Robolectric.buildActivity(LaunchActivity.class, next).setup().get();
		// Lets up to 5 s of posted work run before the screenshot is taken.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
		show(launch, "launch");
	}

	private static void show(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		System.out.println("== " + activity.getClass().getSimpleName() + " ==");
		printTexts(root);
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream("target/" + name + ".png");
		// PNG is lossless, so the quality of 100 has no effect. The target directory must already
		// exist, or FileOutputStream throws.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screenshot: target/" + name + ".png");
	}

	private static void printTexts(View view) {
		// isShown is false when the view or any ancestor is not visible. Buttons and check boxes
		// are TextViews too, so their text prints as well.
		if (view instanceof TextView && view.isShown()) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
