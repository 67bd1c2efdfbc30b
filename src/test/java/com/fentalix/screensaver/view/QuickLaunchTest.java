/*
 * Tests the quick-launch slots: picking an app into a LaunchActivity slot, saving it in user_pref,
 * the loading dialog while the app list builds, the saver's SaverAppTable, and the name sort. The
 * apps come from install, which registers launcher activities and icons with the shadow package
 * manager. Slots are stored as two strings, package names and activity names, with each slot
 * written as its value followed by '&'.
 */
package com.fentalix.screensaver.view;

import static android.os.Looper.getMainLooper;
import static java.util.stream.Collectors.toList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TableRow;

import com.data.ApplicationInfo;
import com.fentalix.screensaver.tool.SettingAppsDataManager;
import com.fentalix.screensaver.tsj.LaunchActivity;
import com.fentalix.screensaver.tsj.R;
import com.fentalix.screensaver.tsj.ScreenSaverActivity;
import com.fentalix.tool.SortAllAppsInfoTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;
import java.util.stream.IntStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QuickLaunchTest {

	private final Application mApp = RuntimeEnvironment.getApplication();

	@Test
	public void chosenAppFillsTheSlotAndSurvivesARestart() throws InterruptedException {
		Drawable mu = installApps();
		ImageView slot = slot(launch(), 1);
		tap(slot);
		// Polls until the grid popup is the latest popup, since it can open after the tap has
		// returned.
		await(() -> shadowOf(mApp).getLatestPopupWindow() instanceof AppsPopupGridView);
		PopupWindow popup = shadowOf(mApp).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		GridView grid = (GridView) popup.getContentView();
		List<String> names = IntStream.range(0, grid.getCount())
				.mapToObj(i -> ((ApplicationInfo) grid.getItemAtPosition(i)).getName()).collect(toList());
		// The list also holds this app itself under app_name, and it is ordered ignoring case, so
		// alpha comes before Mu and Mu before Zeta.
		assertEquals(Arrays.asList("alpha", "Mu", mApp.getString(R.string.app_name), "Zeta"), names);

		// Position 1 is Mu. The click closes the popup, puts Mu's icon into slot 1 and saves the
		// choice.
		grid.performItemClick(null, 1, 1);
		assertFalse(popup.isShowing());
		assertSame(mu, slot.getDrawable());
		// There are four slots, each written as its value plus '&'. Empty, com.example.mu, empty,
		// empty gives &com.example.mu&&&.
		assertEquals("&com.example.mu&&&", prefs().getString("settins_apps_packagename", null));
		assertEquals("&com.example.mu.Main&&&", prefs().getString("settins_apps_activityname", null));

		assertSame(mu, slot(launch(), 1).getDrawable());
	}

	@Test
	public void tapWhileLoadingWaitsForTheApps() throws Exception {
		CountDownLatch release = new CountDownLatch(1);
		// AsyncTask.execute runs one task at a time, so this holds the app list back.
		AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			try {
				release.await();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		});
		try {
			installApps();
			tap(slot(launch(), 0));
			// The tap comes while the held executor keeps the list from loading, so it shows a
			// loading dialog instead of the popup.
			ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
			assertEquals(mApp.getString(R.string.loading_apps), shadowOf(loading).getMessage());
			assertTrue(loading.isShowing());
			assertFalse(shadowOf(mApp).getLatestPopupWindow() instanceof AppsPopupGridView);
			release.countDown();
			// Once the executor is released, the list finishes, the popup opens and the dialog
			// closes.
			await(() -> shadowOf(mApp).getLatestPopupWindow() instanceof AppsPopupGridView);
			assertTrue(shadowOf(mApp).getLatestPopupWindow().isShowing());
			assertFalse(loading.isShowing());
		} finally {
			// Releases the executor even when an assertion fails. AsyncTask.SERIAL_EXECUTOR is
			// shared by the whole process, and a held task would stall every later AsyncTask.
			release.countDown();
		}
	}

	@Test
	public void saverSlotsStartTheSavedAppOrAskForOne() {
		installApps();
		prefs().edit().putBoolean("shortcut_isive", true)
				.putString("settins_apps_packagename", "&com.example.mu&&&")
				.putString("settins_apps_activityname", "&com.example.mu.Main&&&").commit();
		Activity saver = Robolectric.buildActivity(ScreenSaverActivity.class).setup().get();
		View screen = saver.getWindow().getDecorView();
		// A tap at mid width and three quarters of the height opens the saver's app table.
		tap(screen, screen.getWidth() / 2, screen.getHeight() * 3 / 4);
		shadowOf(getMainLooper()).idle();
		PopupWindow popup = shadowOf(mApp).getLatestPopupWindow();
		assertTrue(popup instanceof SaverAppTable && popup.isShowing());
		View content = popup.getContentView();

		// The view with id 1 matches saved slot 1, which holds Mu, so tapping it starts Mu's Main
		// activity.
		tap(content.findViewById(1));
		assertEquals(new ComponentName("com.example.mu", "com.example.mu.Main"),
				shadowOf(saver).getNextStartedActivity().getComponent());

		tap(content.findViewById(2));
		assertEquals(mApp.getString(R.string.goto_main_view_set), ShadowToast.getTextOfLatestToast());
		// getNextStartedActivity consumes each intent, so null means the empty slot started
		// nothing new.
		assertNull(shadowOf(saver).getNextStartedActivity());
	}

	@Test
	public void namesSortByPinyinAndDictionaryOrder() {
		List<String> names = new ArrayList<>(Arrays.asList("Zeta", "中国", "alpha", "阿里", "Mu"));
		List<ApplicationInfo> apps = new ArrayList<>();
		for (String name : names) {
			apps.add(new ApplicationInfo());
			apps.get(apps.size() - 1).setName(name);
		}
		// sortApps reorders both lists in place, keeping them in step with each other.
		new SortAllAppsInfoTask(mApp, null).sortApps(names, apps);
		List<String> sorted = apps.stream().map(ApplicationInfo::getName).collect(toList());
		// Latin names come first, ignoring case, then the Chinese ones by pinyin: 阿里 starts with a
		// and 中国 with zh.
		assertEquals(Arrays.asList("alpha", "Mu", "Zeta", "阿里", "中国"), sorted);
		assertEquals(sorted, names);
	}

	@Test
	public void savedSlotsKeepTheirPositions() {
		List<ApplicationInfo> slots = Arrays.asList(new ApplicationInfo(), new ApplicationInfo(),
				new ApplicationInfo(), new ApplicationInfo());
		slots.get(0).setIntent(new ComponentName("p.zero", "p.zero.Main"));
		slots.get(2).setIntent(new ComponentName("p.two", "p.two.Main"));
		SettingAppsDataManager.saveSettingAppsData(mApp, slots);
		assertEquals("p.zero&&p.two&&", prefs().getString("settins_apps_packagename", null));
		assertEquals("p.zero.Main&&p.two.Main&&", prefs().getString("settins_apps_activityname", null));

		List<ApplicationInfo> loaded = SettingAppsDataManager.loadSettingsAppsData(mApp);
		// Empty slots load with no intent; filled ones load with the same ComponentName as was
		// saved.
		assertEquals(Arrays.asList("p.zero", "", "p.two", ""), loaded.stream()
				.map(app -> app.getIntent() == null ? "" : app.getIntent().getPackageName()).collect(toList()));
		assertEquals(slots.get(0).getIntent(), loaded.get(0).getIntent());
		assertEquals(slots.get(2).getIntent(), loaded.get(2).getIntent());
	}

	private Drawable installApps() {
		install("com.example.zeta", "Zeta");
		install("com.example.alpha", "alpha");
		return install("com.example.mu", "Mu");
	}

	private SharedPreferences prefs() {
		return mApp.getSharedPreferences("user_pref", 0);
	}

	private static Activity launch() {
		return Robolectric.buildActivity(LaunchActivity.class).setup().get();
	}

	private Drawable install(String pkg, String label) {
		ShadowPackageManager pm = shadowOf(mApp.getPackageManager());
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		// addActivityIfNotPresent returns the activity's info, and its nonLocalizedLabel is the
		// name the app list shows.
		pm.addActivityIfNotPresent(main).nonLocalizedLabel = label;
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		// MAIN with LAUNCHER makes the activity show up in a query for launcher apps.
		pm.addIntentFilterForActivity(main, filter);
		// A colour made from the label's hash gives each app its own icon object. It is returned
		// so that tests can check identity with assertSame.
		Drawable icon = new ColorDrawable(label.hashCode());
		pm.setUnbadgedApplicationIcon(pkg, icon);
		return icon;
	}

	private static ImageView slot(Activity activity, int i) {
		return (ImageView) ((TableRow) ((AppTable) activity.findViewById(R.id.app_table)).getChildAt(0)).getChildAt(i);
	}

	private static void tap(View v) {
		tap(v, v.getWidth() / 2, v.getHeight() / 2);
	}

	private static void tap(View v, int x, int y) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	private static void await(BooleanSupplier done) throws InterruptedException {
		// Polls up to 200 times at 25 ms, about 5 s, running the main looper each time, then fails
		// through assertTrue if the condition never held.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}
}
