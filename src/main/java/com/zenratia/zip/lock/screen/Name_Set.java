/*
 * Loads the stored name settings into the switch, text box and font spinner. The colour is written
 * as soon as the dialog returns one; the other three are written together when save is pressed.
 */
package com.zenratia.zip.lock.screen;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.Arrays;

/**
 * The name on the lock screen: whether it shows, its text, its font (one of R.array.fonts, the
 * files Lock_Final_Screen loads) and its colour. The colour is stored when it is picked, the rest
 * when Save closes the screen.
 */
public class Name_Set extends ActionBarActivity {
	SharedPreferences share;
	SharedPreferences.Editor editor;
	CompoundButton nameswitch;
	EditText nameedit;
	Spinner fontspinner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_name_set);
		getSupportActionBar().setTitle("Name");
		share = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		nameswitch = (CompoundButton) findViewById(R.id.nameswitch);
		nameedit = (EditText) findViewById(R.id.nameedit);
		fontspinner = (Spinner) findViewById(R.id.fontspinner);

		// When nothing is stored, the name is hidden and the text is "My Name".
		nameswitch.setChecked(share.getBoolean("nameboolean", false));
		nameedit.setText(share.getString("displayname", "My Name"));
		String[] fonts = getResources().getStringArray(R.array.fonts);
		// An unknown or missing font gives indexOf -1, which max turns into the first font. The
		// match here is case sensitive.
		fontspinner.setSelection(Math.max(0, Arrays.asList(fonts).indexOf(share.getString("Set_Font", ""))));
	}

	public void color(View v) {
		// The dialog opens on the stored colour, or on white if none is stored.
		new ColorPickerDialog(this, share.getInt("color", Color.WHITE),
				new ColorPickerDialog.OnColorSelectedListener() {
					@Override
					public void onColorSelected(int color) {
						// The colour is committed at once, so a picked colour stays even if the
						// screen is left without save.
						editor = share.edit();
						editor.putInt("color", color);
						editor.commit();
					}
				}).show();
	}

	public void save(View v) {
		editor = share.edit();
		editor.putBoolean("nameboolean", nameswitch.isChecked());
		editor.putString("displayname", nameedit.getText().toString());
		// Stores the font name as the spinner shows it, which is the same text onCreate looks up.
		editor.putString("Set_Font", (String) fontspinner.getSelectedItem());
		editor.commit();
		finish();
	}
}
