/*
 * Responds to screen-off, screen-on and boot-completed broadcasts for the lock screen. On screen
 * off and on boot, it disables the system keyguard and starts Lock_Final_Screen in a new task with
 * clear-top. On screen on, it takes a 100 ms partial wake lock. The static wasScreenOn records the
 * last screen state.
 */
package com.zenratia.zip.lock.screen;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.PowerManager;
import android.preference.PreferenceManager;

public class BootReceiver extends BroadcastReceiver {

    /**
     * Static so it can be read without a receiver instance; false after a screen-off broadcast and
     * true after a screen-on one.
     */
    public static boolean wasScreenOn = true;
    SharedPreferences share;
    PowerManager.WakeLock wakeLock;

    @Override
    public void onReceive(Context context, Intent intent) {
        share = PreferenceManager.getDefaultSharedPreferences(context);
        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            wasScreenOn = false;
            KeyguardManager keyManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            KeyguardManager.KeyguardLock keyLock = keyManager.newKeyguardLock("IN");
            keyLock.disableKeyguard();
            Intent home = new Intent(context, Lock_Final_Screen.class);
            home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // FLAG_ACTIVITY_NEW_TASK is required here because a receiver's context is not an
            // Activity.
            home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(home);
        } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
            ((PowerManager) context.getSystemService(Context.POWER_SERVICE))
                    .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "TAG").acquire(100L);
            // acquire(100L) releases the wake lock by itself after the 100 ms timeout.
            wasScreenOn = true;
        } else if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            KeyguardManager keyManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            KeyguardManager.KeyguardLock keyLock = keyManager.newKeyguardLock("IN");
            keyLock.disableKeyguard();
            Intent home = new Intent(context, Lock_Final_Screen.class);
            home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(home);
        }

    }


}
