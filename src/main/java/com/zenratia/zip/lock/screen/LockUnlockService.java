/*
 * Keeps a BootReceiver registered for screen off and screen on from creation until destruction. It
 * does no work for each start command.
 */
package com.zenratia.zip.lock.screen;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * Runs while the lock is on. Screen off and on reach only receivers registered at run time, so the
 * service keeps one BootReceiver registered for them until it is destroyed.
 */
public class LockUnlockService extends Service {
	BootReceiver receiver;

	@Override
	public IBinder onBind(Intent intent) {
		// The service cannot be bound; it is only started and stopped.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		receiver = new BootReceiver();
		registerReceiver(receiver, filter);
	}

	// Asks to be restarted if the system kills it.
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		// Once the receiver is unregistered, screen off no longer opens the lock screen after the
		// service is gone.
		unregisterReceiver(receiver);
		super.onDestroy();
	}
}
