/*
 * Tests the main screen's entries and the service they control. It covers toggling the screensaver
 * service, the saver activity the service starts on screen-off, the help popup, the quit dialog
 * and the launch progress dialog.
 */
package com.fentalix.screensaver.tsj;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fentalix.screensaver.service.tsj.ScreenSaverService;
import com.fentalix.screensaver.view.HelpPopupView;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	private final Application mApp = RuntimeEnvironment.getApplication();

	private LaunchActivity start() {
		return Robolectric.buildActivity(LaunchActivity.class).setup().get();
	}

	private TextView label(LaunchActivity activity, int layoutId) {
		// Each entry layout is found by a string resource id used as its view id, and its text
		// child has id 0.
		return (TextView) activity.findViewById(layoutId).findViewById(0);
	}

	@Test
	public void screensaverEntryStartsAndStopsTheService() {
		LaunchActivity activity = start();
		TextView label = label(activity, R.string.use_screensaver_layout_id);
		assertEquals(mApp.getString(R.string.use_screensaver), label.getText());

		activity.findViewById(R.string.use_screensaver_layout_id).performClick();
		// getNextStartedService takes the next recorded start off the shadow's list, so each check
		// sees one click's effect.
		Intent started = shadowOf(mApp).getNextStartedService();
		assertEquals(ScreenSaverService.class.getName(), started.getComponent().getClassName());
		assertEquals(mApp.getString(R.string.close_screensaver), label.getText());
		assertEquals(mApp.getString(R.string.use_screensaver_success_note), ShadowToast.getTextOfLatestToast());

		// The OS now reports the service as running.
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		// The running list holds one entry naming ScreenSaverService in this app.
		running.service = new ComponentName(mApp, ScreenSaverService.class);
		ActivityManager am = (ActivityManager) mApp.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setServices(Collections.singletonList(running));

		// With the service listed as running, the second click stops it and restores the label and
		// the note.
		activity.findViewById(R.string.use_screensaver_layout_id).performClick();
		assertEquals(ScreenSaverService.class.getName(),
				shadowOf(mApp).getNextStoppedService().getComponent().getClassName());
		assertEquals(mApp.getString(R.string.use_screensaver), label.getText());
		assertEquals(mApp.getString(R.string.close_screensaver_success_note), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void serviceShowsTheSaverWhileItRuns() {
		ServiceController<ScreenSaverService> service = Robolectric.buildService(ScreenSaverService.class).create();
		// Creating the service is enough for a screen-off broadcast to start the saver. Delivery
		// runs on the main looper, hence the idle.
		mApp.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(getMainLooper()).idle();
		Intent saver = shadowOf(mApp).getNextStartedActivity();
		assertEquals(ScreenSaverActivity.class.getName(), saver.getComponent().getClassName());
		// A service has no task of its own, so Android requires FLAG_ACTIVITY_NEW_TASK to start an
		// activity from it.
		assertTrue((saver.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		service.destroy();
		mApp.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(getMainLooper()).idle();
		// After destroy, the same broadcast starts nothing.
		assertNull(shadowOf(mApp).getNextStartedActivity());
	}

	@Test
	public void helpEntryShowsTheHelpText() {
		LaunchActivity activity = start();
		activity.findViewById(R.string.use_note_layout_id).performClick();
		PopupWindow popup = shadowOf(mApp).getLatestPopupWindow();
		assertTrue(popup instanceof HelpPopupView);
		assertTrue(popup.isShowing());
		// The help text is the first child of the popup's content ViewGroup.
		TextView text = (TextView) ((android.view.ViewGroup) popup.getContentView()).getChildAt(0);
		assertEquals(mApp.getString(R.string.use_note_message), text.getText().toString());
	}

	@Test
	public void backAsksBeforeQuitting() {
		LaunchActivity activity = start();
		// onKeyDown returns true: the back key is consumed, and the activity stays open until the
		// dialog is answered.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(mApp.getString(R.string.quit_dialog_message), shadowOf(dialog).getMessage());
		assertFalse(activity.isFinishing());

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// AlertDialog delivers button clicks through a Handler, so the looper has to run before
		// the listener finishes the activity.
		shadowOf(getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void launchDialogClosesOnceTheAdEngineIsReady() throws InterruptedException {
		start();
		ProgressDialog launching = null;
		// Keeps the last ProgressDialog shown, in case other dialogs were shown as well.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof ProgressDialog) {
				launching = (ProgressDialog) dialog;
			}
		}
		assertEquals(mApp.getString(R.string.launching), shadowOf(launching).getMessage());
		// The parameters are fetched off the UI thread; the dialog closes when that is over.
		for (int i = 0; i < 200 && launching.isShowing(); i++) {
			Thread.sleep(50);
			shadowOf(getMainLooper()).idle();
		}
		assertFalse(launching.isShowing());
	}
}
