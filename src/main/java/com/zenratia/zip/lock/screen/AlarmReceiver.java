/*
 * Builds and posts the app's reminder notification each time the broadcast arrives; tapping it
 * starts Settings_Activity and clears it.
 */
package com.zenratia.zip.lock.screen;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The reminder that Settings_Activity's alarm fires: a notification whose tap opens the settings.
 */
public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Request code and flags are both 0, so every alarm builds the same kind of pending intent
		// to Settings_Activity.
		PendingIntent open = PendingIntent.getActivity(context, 0,
				new Intent(context, Settings_Activity.class), 0);
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentIntent(open)
				.setAutoCancel(true)
				.build();
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// A fixed id of 0 means a later alarm replaces the posted notification instead of adding a
		// second one.
		manager.notify(0, notification);
	}
}
