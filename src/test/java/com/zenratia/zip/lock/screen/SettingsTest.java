/*
 * Covers Settings_Activity itself: the launcher entry, title and lock label, the reminder alarm,
 * menu links with and without a store app, the feed of other apps, and Back leading to
 * ExitActivity. settings() starts it with no network so the feed area stays hidden. The feed test
 * instead points link at a local FeedServer.
 */
package com.zenratia.zip.lock.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import feed.FeedServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	static final String PACKAGE = "com.zenratia.zip.lock.screen";
	final Application app = RuntimeEnvironment.getApplication();

	/** Starts Settings_Activity offline, so that it fetches no feed. */
	static Settings_Activity settings() {
		Application app = RuntimeEnvironment.getApplication();
		// A null active network counts as offline, so no feed request is made.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		return Robolectric.setupActivity(Settings_Activity.class);
	}

	@Test
	public void launcherShowsTitleAndLockLabelAndSetsReminder() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(PACKAGE);
		assertEquals(Settings_Activity.class.getName(), launch.getComponent().getClassName());
		Settings_Activity settings = settings();
		assertEquals("Photo Zip Lock Screen", settings.getSupportActionBar().getTitle());
		assertEquals("Lock Disable", ((Button) settings.findViewById(R.id.lockenable_disablelover)).getText());
		// Starting settings schedules the reminder that AlarmReceiver answers.
		assertNotNull(shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm());
		// While offline, the feed area stays gone.
		assertEquals(View.GONE, settings.findViewById(R.id.main_static_layout).getVisibility());
	}

	@Test
	public void menuOpensMarketPageOrWebPageAndMoreApps() {
		Settings_Activity settings = settings();
		shadowOf(settings).clickMenuItem(R.id.actionrateus);
		// Without package checks, Robolectric records any started intent, so the market uri is
		// what gets started.
		assertEquals("market://details?id=" + PACKAGE, shadowOf(app).getNextStartedActivity().getDataString());
		shadowOf(settings).clickMenuItem(R.id.actionmore);
		assertEquals(settings.getString(R.string.more_url), shadowOf(app).getNextStartedActivity().getDataString());

		// With no store app, only a browser answers.
		shadowOf(app).checkActivities(true);
		ShadowPackageManager packages = shadowOf(app.getPackageManager());
		ComponentName browser = new ComponentName("browser", "browser.Browser");
		packages.addActivityIfNotPresent(browser);
		IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
		web.addCategory(Intent.CATEGORY_DEFAULT);
		web.addDataScheme("http");
		packages.addIntentFilterForActivity(browser, web);
		shadowOf(settings).clickMenuItem(R.id.actionrateus);
		assertEquals("http://play.google.com/store/apps/details?id=" + PACKAGE,
				shadowOf(app).getNextStartedActivity().getDataString());
	}

	@Test
	public void feedShowsFourOtherAppsAndYesOpensTheirMarketPage() throws Exception {
		File json = File.createTempFile("feed", ".json");
		// Five entries, one of which is this app's own package, which the screen must leave out.
		Files.write(json.toPath(), ("{\"data\":["
				+ "{\"app_name\":\"One\",\"package_name\":\"app.one\",\"app_icon\":\"\"},"
				+ "{\"app_name\":\"Self\",\"package_name\":\"" + PACKAGE + "\",\"app_icon\":\"\"},"
				+ "{\"app_name\":\"Two\",\"package_name\":\"app.two\",\"app_icon\":\"\"},"
				+ "{\"app_name\":\"Three\",\"package_name\":\"app.three\",\"app_icon\":\"\"},"
				+ "{\"app_name\":\"Four\",\"package_name\":\"app.four\",\"app_icon\":\"\"}]}").getBytes());
		FeedServer server = new FeedServer(json);
		try {
			ActivityController<Settings_Activity> controller = Robolectric.buildActivity(Settings_Activity.class);
			// link is set before setup so that onCreate fetches from the local server.
			controller.get().link = server.url();
			Settings_Activity settings = controller.setup().get();
			View area = settings.findViewById(R.id.main_static_layout);
			// Polls up to 200 times at 25 ms, about 5 seconds in all, idling the looper so results
			// posted from the fetch are applied.
			for (int i = 0; i < 200 && area.getVisibility() != View.VISIBLE; i++) {
				Thread.sleep(25);
				shadowOf(Looper.getMainLooper()).idle();
			}
			GridView grid = (GridView) area.findViewById(R.id.gridView1);
			List<String> packages = new ArrayList<String>();
			for (int i = 0; i < grid.getCount(); i++) {
				packages.add(((linkclass.AdData) grid.getItemAtPosition(i)).getPackage_name());
			}
			// Five entries minus this app leaves four.
			assertEquals(4, packages.size());
			assertFalse(packages.contains(PACKAGE));

			grid.performItemClick(null, 0, 0);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			String name = ((linkclass.AdData) grid.getItemAtPosition(0)).getApp_name();
			// A tap first asks for confirmation, naming the app in the message.
			assertEquals("Are you sure you want to open " + name + " in Play Store?", shadowOf(dialog).getMessage());
			SettingScreensTest.click(dialog, DialogInterface.BUTTON_POSITIVE);
			// Yes opens the market page for the tapped app's package.
			assertEquals("market://details?id=" + packages.get(0), shadowOf(app).getNextStartedActivity().getDataString());
		} finally {
			// Stopping the server in finally frees it even when an assertion fails.
			server.stop();
		}
	}

	@Test
	public void backOpensExitWhoseAnswersLeaveOrReturn() {
		Settings_Activity settings = settings();
		settings.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Back both finishes settings and starts ExitActivity.
		assertTrue(settings.isFinishing());
		Intent exit = shadowOf(app).getNextStartedActivity();
		assertEquals(ExitActivity.class.getName(), exit.getComponent().getClassName());

		// Both answers reuse the same exit intent, each on a fresh ExitActivity.
		ExitActivity no = Robolectric.buildActivity(ExitActivity.class, exit).setup().get();
		no.findViewById(R.id.nobutton).performClick();
		assertTrue(no.isFinishing());
		assertEquals(Settings_Activity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		ExitActivity yes = Robolectric.buildActivity(ExitActivity.class, exit).setup().get();
		yes.findViewById(R.id.yesbutton).performClick();
		assertTrue(yes.isFinishing());
		// Yes starts nothing, so the app is left.
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
