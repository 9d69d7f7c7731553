/*
 * Mirrors three boolean preferences in three switches, reading each one at start and writing each
 * one as soon as it is flipped.
 */
package com.zenratia.zip.lock.screen;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.widget.CompoundButton;

/**
 * Switches for the clock, the 24-hour clock and the date. Each switch's tag in the layout is the key
 * it is stored under when changed.
 */
public class Time_Set extends ActionBarActivity implements CompoundButton.OnCheckedChangeListener {
	SharedPreferences share;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_time_set);
		getSupportActionBar().setTitle("Time");
		share = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		for (int id : new int[] { R.id.clockswitch, R.id.hourswitch, R.id.dateswitch }) {
			CompoundButton button = (CompoundButton) findViewById(id);
			// A missing key reads as off. The check is set before the listener is added, so
			// loading writes nothing back.
			button.setChecked(share.getBoolean((String) button.getTag(), false));
			button.setOnCheckedChangeListener(this);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		SharedPreferences.Editor editor = share.edit();
		// The switch's tag is the key, so a new switch needs only a tag and a place in the id
		// list.
		editor.putBoolean((String) button.getTag(), isChecked);
		editor.commit();
	}
}
