/*
 * Asks whether to leave: yes just closes, and no reopens the settings screen and then closes.
 */
package com.zenratia.zip.lock.screen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Opened by Back on Settings_Activity: asks whether to leave the app.
 */
public class ExitActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exit);
	}

	public void yes(View v) {
		finish();
	}

	public void no(View v) {
		// Settings finished itself when Back opened this screen, so it has to be started again.
		startActivity(new Intent(this, Settings_Activity.class));
		finish();
	}
}
