/*
 * Reuses the zipper-image chooser for backgrounds by swapping in its own preference keys, images
 * and grid-tap handler, while the inherited share, editor, adapter and gridview do the rest.
 */
package com.zenratia.zip.lock.screen;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

/**
 * Chooses the lock screen's background: Background_Choose_backzip's grid, gallery pick and camera
 * shot over background_one..background_eleven. A grid tap stores "img" ("one".."eleven") with
 * "getwall" true; a picked file's path goes under "backstorepath" with "getwall" false.
 */
public class Background_Choose extends Background_Choose_backzip {
	/**
	 * Index i names the drawable at images[i]. Position 7 is "eight" and background_eigth, so both
	 * arrays must keep the same order and length.
	 */
	String[] names = { "one", "two", "three", "four", "five", "six", "seven", "eight", "nine", "ten", "eleven" };

	{
		// These are set at construction, before onCreate runs. The inherited gallery and camera
		// handling then store under these keys and not under the zipback ones.
		pathkey = "backstorepath";
		wallkey = "getwall";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setTitle("Background");
		adapter.images = new int[] { R.drawable.background_one, R.drawable.background_two,
				R.drawable.background_three, R.drawable.background_four, R.drawable.background_five,
				R.drawable.background_six, R.drawable.background_seven, R.drawable.background_eigth,
				R.drawable.background_nine, R.drawable.background_ten, R.drawable.background_eleven };
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				editor = share.edit();
				// Overwrites any earlier choice, and commit writes synchronously before finish
				// closes the screen.
				editor.putString("img", names[position]);
				editor.putBoolean(wallkey, true);
				editor.commit();
				finish();
			}
		});
	}
}
