/*
 * Walks each settings sub-screen as a user would, then opens the preview lock screen to confirm
 * that the stored values reach it. open starts the next activity that the tapped button asked for,
 * because Robolectric records started activities but does not launch them. click idles the looper
 * so dialog callbacks run.
 */
package com.zenratia.zip.lock.screen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {
	final Application app = RuntimeEnvironment.getApplication();
	final SharedPreferences share = PreferenceManager.getDefaultSharedPreferences(app);
	/**
	 * JUnit makes a new instance for each test, so every test starts from its own settings screen.
	 */
	final Settings_Activity settings = SettingsTest.settings();

	/** Taps a button and starts the activity it asks for, as the system would. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T open(Activity from, int button) throws Exception {
		from.findViewById(button).performClick();
		Intent intent = shadowOf(from).getNextStartedActivity();
		// The caller's T must match the class the intent names, or the cast fails where the result
		// is used.
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		// setup runs create, start and resume with the recorded intent, so the new screen sees its
		// extras.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Idling runs the work the click posted, such as the dialog's dismiss and its listener.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void resetTimeZone() {
		TimeZone.setDefault(null);
	}

	@Test
	public void nameFontAndPickedColourReachLockScreen() throws Exception {
		Name_Set name = open(settings, R.id.namebutton);
		// The switch is off by default, so one click turns the name on.
		name.findViewById(R.id.nameswitch).performClick();
		((EditText) name.findViewById(R.id.nameedit)).setText("Ann");
		((Spinner) name.findViewById(R.id.fontspinner)).setSelection(2);
		name.findViewById(R.id.colorbutton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		View picker = ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0);
		// A third of the way along the hues is green.
		picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, picker.getWidth() / 3f, 1, 0));
		// OK hands the picked colour to Name_Set, which stores it at once.
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		// Save stores the switch, text and font, then finishes.
		name.findViewById(R.id.savebutton).performClick();
		assertTrue(name.isFinishing());

		Lock_Final_Screen lock = open(settings, R.id.previewbutton);
		TextView shown = (TextView) lock.findViewById(R.id.txtScNamelover);
		assertEquals("Ann", shown.getText().toString());
		assertEquals(Color.GREEN, shown.getCurrentTextColor());
		assertEquals("glidessketch.otf", shadowOf(shown.getTypeface()).getFontDescription().getFamilyName());
	}

	@Test
	public void colourDialogOkHandsColourToListenerAndCancelDoesNot() {
		final List<Integer> picked = new ArrayList<Integer>();
		ColorPickerDialog dialog = new ColorPickerDialog(settings, 0xFF123456, new ColorPickerDialog.OnColorSelectedListener() {
			@Override
			public void onColorSelected(int color) {
				picked.add(color);
			}
		});
		dialog.show();
		// Cancel dismisses the dialog without calling the listener.
		click(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(dialog.isShowing());
		assertTrue(picked.isEmpty());
		dialog.show();
		// Without a touch, OK returns the starting colour unchanged.
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals(0xFF123456, (int) picked.get(0));
	}

	@Test
	public void timeSwitchesGiveTwentyFourHourClockAndDate() throws Exception {
		// With the system clock set to 24 hours and the zone at 15:xx, the switches alone decide
		// whether 15: appears.
		Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "24");
		LockScreenTest.setAfternoon();
		Time_Set time = open(settings, R.id.timebutton);
		for (int id : new int[] { R.id.clockswitch, R.id.hourswitch, R.id.dateswitch }) {
			// Each switch starts off, so one click turns all three on.
			time.findViewById(id).performClick();
		}
		Lock_Final_Screen lock = open(settings, R.id.previewbutton);
		// The clock is filled in by a posted update, so one tick is needed before reading it.
		LockScreenTest.tick();
		TextView clock = (TextView) lock.findViewById(R.id.txtScTimelover);
		assertEquals(View.VISIBLE, clock.getVisibility());
		assertTrue(clock.getText().toString().startsWith("15:"));
		assertEquals(View.VISIBLE, lock.findViewById(R.id.txtScDatelover).getVisibility());
	}

	@Test
	public void backgroundGridTapReachesLockScreen() throws Exception {
		Background_Choose background = open(settings, R.id.backgroundbutton);
		GridView grid = (GridView) background.findViewById(R.id.gridviewone);
		// Grid position 7 is background_eigth, for which Background_Choose stores "eight".
		assertEquals(R.drawable.background_eigth, grid.getItemAtPosition(7));
		// A null view is enough, because the handler uses only the position.
		grid.performItemClick(null, 7, 7);
		assertTrue(background.isFinishing());

		Lock_Final_Screen lock = open(settings, R.id.previewbutton);
		View shown = lock.findViewById(R.id.relPhotoViewlover);
		// The preview paints the chosen drawable, identified by the resource id the background was
		// created from.
		assertEquals(R.drawable.background_eigth, shadowOf(shown.getBackground()).getCreatedFromResId());
	}

	@Test
	public void zipGridTapReachesZipperImage() throws Exception {
		// The theme button opens the zipper image chooser itself, not the background one.
		Background_Choose_backzip zip = open(settings, R.id.themebutton);
		((GridView) zip.findViewById(R.id.gridviewone)).performItemClick(null, 2, 2);
		assertTrue(zip.isFinishing());

		Lock_Final_Screen lock = open(settings, R.id.previewbutton);
		Bitmap zipper = ((BitmapDrawable) ((ImageView) lock.findViewById(R.id.imagetemp)).getDrawable()).getBitmap();
		// The zipper bitmap's recorded drawing steps name the drawable of grid cell 2.
		assertTrue(shadowOf(zipper).getDescription(), shadowOf(zipper).getDescription().contains("drawable/b "));
	}

	@Test
	public void galleryPickStoresACopyAndLeavesThePhoto() throws Exception {
		// The media store names the file of a new image; the picked file is made there.
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, "photo.jpg");
		// Inserting a row that has only a display name makes the store assign a file path, which
		// is read back through DATA.
		Uri picked = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		Cursor cursor = app.getContentResolver().query(picked, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		cursor.moveToFirst();
		File photo = new File(cursor.getString(0));
		cursor.close();
		// The store only names the file; its folder and its one byte of content are made here.
		photo.getParentFile().mkdirs();
		Files.write(photo.toPath(), new byte[] { 1 });

		Background_Choose background = open(settings, R.id.backgroundbutton);
		shadowOf(background).clickMenuItem(R.id.gallery);
		ShadowActivity.IntentForResult pick = shadowOf(background).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// Delivers the pick as the gallery would, with the chosen row's uri as data.
		shadowOf(background).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
		File copy = new File(share.getString("backstorepath", ""));
		// The copy goes to the app's files folder and is named after the preference key.
		assertEquals(new File(app.getFilesDir(), "backstorepath.jpg"), copy);
		assertTrue(copy.length() > 0);
		// The picked photo itself keeps its single byte untouched.
		assertArrayEquals(new byte[] { 1 }, Files.readAllBytes(photo.toPath()));
		assertFalse(share.getBoolean("getwall", true));
	}

	@Test
	public void cameraShotStoresItsPath() throws Exception {
		// The camera flow asks the media store to scan the new file, and this provider answers
		// that call.
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		Background_Choose_backzip zip = open(settings, R.id.themebutton);
		shadowOf(zip).clickMenuItem(R.id.camera);
		ShadowActivity.IntentForResult shot = shadowOf(zip).getNextStartedActivityForResult();
		String path = ((Uri) shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
		// The camera returns no data, only the file it wrote.
		Files.write(new File(path).toPath(), new byte[] { 1 });
		// There is no data intent, so the stored path must come from the uri chosen before the
		// shot.
		shadowOf(zip).receiveResult(shot.intent, Activity.RESULT_OK, null);
		// The zipper chooser uses its own keys, which end in zipback.
		assertEquals(path, share.getString("backstorepathzipback", ""));
		assertFalse(share.getBoolean("getwallzipback", true));
	}

	/**
	 * The platform hands a camera's file to the media store's scan, which Robolectric's store lacks:
	 * this one answers with the file itself.
	 */
	public static class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
