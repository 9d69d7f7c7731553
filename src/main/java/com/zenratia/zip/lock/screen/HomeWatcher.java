/*
 * Registers one receiver for system-dialog closing and maps its reason extra to the two listener
 * calls. Any other reason is ignored.
 */
package com.zenratia.zip.lock.screen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells its listener when Home is pressed ("homekey") or long pressed ("recentapps"), the reasons
 * that ACTION_CLOSE_SYSTEM_DIALOGS carries.
 */
public class HomeWatcher {
	private final Context mContext;
	private OnHomePressedListener mListener;

	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String reason = intent.getStringExtra("reason");
			if ("homekey".equals(reason)) {
				mListener.onHomePressed();
			} else if ("recentapps".equals(reason)) {
				mListener.onHomeLongPressed();
			}
		}
	};

	public HomeWatcher(Context context) {
		mContext = context;
	}

	/**
	 * This must be set before startWatch, because the receiver calls mListener without checking
	 * it.
	 */
	public void setOnHomePressedListener(OnHomePressedListener listener) {
		mListener = listener;
	}

	public void startWatch() {
		// Only from here on do Home presses reach the listener.
		mContext.registerReceiver(mReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
	}

	public interface OnHomePressedListener {
		void onHomePressed();

		void onHomeLongPressed();
	}
}
