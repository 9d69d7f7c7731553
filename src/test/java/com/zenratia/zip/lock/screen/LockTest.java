/*
 * Follows the lock from the settings button through LockUnlockService to the lock screen, and
 * checks the boot, reminder alarm and Home key broadcasts. Broadcasts go through send, which idles
 * the main looper so registered receivers run before the started activity is read.
 */
package com.zenratia.zip.lock.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class LockTest {
	final Application app = RuntimeEnvironment.getApplication();
	final SharedPreferences share = PreferenceManager.getDefaultSharedPreferences(app);

	/** Sends a broadcast and returns the activity it started, if any. */
	private Intent send(Intent broadcast) {
		app.sendBroadcast(broadcast);
		shadowOf(Looper.getMainLooper()).idle();
		// Returns null when no activity was started.
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void lockButtonStartsServiceAndScreenOffShowsLockScreen() {
		Settings_Activity settings = SettingsTest.settings();
		settings.findViewById(R.id.lockenable_disablelover).performClick();
		// With nothing stored the lock is off, so the first click turns it on and starts the
		// service.
		assertTrue(share.getBoolean("lockcheck", false));
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(LockUnlockService.class.getName(), service.getComponent().getClassName());

		// Creating the service registers its receiver, and only after that does screen off start
		// the lock screen.
		Robolectric.buildService(LockUnlockService.class, service).create().startCommand(0, 1);
		Intent shown = send(new Intent(Intent.ACTION_SCREEN_OFF));
		assertEquals(Lock_Final_Screen.class.getName(), shown.getComponent().getClassName());
	}

	@Test
	public void lockButtonAfterRestartWithLockOnStopsService() {
		// Simulates a restart with the lock already on: the service exists and the button reads
		// Lock Enable.
		share.edit().putBoolean("lockcheck", true).commit();
		ServiceController<LockUnlockService> service = Robolectric.buildService(LockUnlockService.class).create();
		Button lock = (Button) SettingsTest.settings().findViewById(R.id.lockenable_disablelover);
		assertEquals("Lock Enable", lock.getText());
		lock.performClick();
		assertEquals("Lock Disable", lock.getText());
		assertFalse(share.getBoolean("lockcheck", true));
		assertEquals(LockUnlockService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

		service.destroy();
		// After destroy the receiver is unregistered, so screen off starts nothing.
		assertNull(send(new Intent(Intent.ACTION_SCREEN_OFF)));
	}

	@Test
	public void bootCompletedShowsLockScreen() {
		Intent shown = send(new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertEquals(Lock_Final_Screen.class.getName(), shown.getComponent().getClassName());
	}

	@Test
	public void reminderAlarmPostsNotificationThatOpensSettings() throws Exception {
		SettingsTest.settings();
		// Settings scheduled the alarm when it started; firing the alarm's pending intent and
		// idling posts the notification.
		shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm().operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
		assertEquals(app.getString(R.string.app_name), shadowOf(notification).getContentTitle());
		// The saved intent inside the notification's pending intent names the activity that a tap
		// opens.
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(Settings_Activity.class.getName(), open.getComponent().getClassName());
	}

	@Test
	public void homeKeyFinishesSettings() {
		Settings_Activity settings = SettingsTest.settings();
		// Home arrives as a system-dialog close whose reason is homekey.
		send(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
		assertTrue(settings.isFinishing());
	}
}
