/*
 * Drives Lock_Final_Screen under Robolectric from stored preferences and checks what it shows:
 * name, clock, date, fonts, background and zipper image, and also what closes it. Each test writes
 * the keys it needs into the default shared preferences before lock() creates the screen. The
 * order is always store, then create, then tick.
 */
package com.zenratia.zip.lock.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
	final Application app = RuntimeEnvironment.getApplication();
	final SharedPreferences share = PreferenceManager.getDefaultSharedPreferences(app);

	/** Moves the default time zone so that it is 15:xx now, where 12- and 24-hour clocks differ. */
	static void setAfternoon() {
		// Whole hours since the epoch, modulo 24, give the current UTC hour. The offset 15 -
		// utcHour puts local time at 15:xx; for example, at 20 UTC the offset is -5 hours.
		long utcHour = System.currentTimeMillis() / 3600000 % 24;
		TimeZone.setDefault(new SimpleTimeZone((int) (15 - utcHour) * 3600000, "afternoon"));
	}

	/** Lets the lock screen's clock update once. */
	static void tick() {
		// Running the main looper 10 ms ahead lets the screen's posted clock update fire once.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
	}

	@After
	public void resetTimeZone() {
		// Null restores the system default, so a shifted zone does not carry into later tests.
		TimeZone.setDefault(null);
	}

	private Lock_Final_Screen lock() {
		// Creates, starts and resumes the screen, then ticks so the clock text is filled in before
		// any assertion reads it.
		Lock_Final_Screen lock = Robolectric.setupActivity(Lock_Final_Screen.class);
		tick();
		return lock;
	}

	private static String text(Lock_Final_Screen lock, int id) {
		return ((TextView) lock.findViewById(id)).getText().toString();
	}

	private static String font(Lock_Final_Screen lock, int id) {
		// The family name read here is the font file the typeface was loaded from, as the
		// assertions expect.
		return shadowOf(((TextView) lock.findViewById(id)).getTypeface()).getFontDescription().getFamilyName();
	}

	@Test
	public void showsWhatTheKeysSayAndTheDrawerUnlocks() throws Exception {
		File back = new File(app.getCacheDir(), "back.jpg");
		File zipback = new File(app.getCacheDir(), "zipback.jpg");
		ImageIO.write(new BufferedImage(4000, 4000, BufferedImage.TYPE_INT_RGB), "jpg", back);
		ImageIO.write(new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB), "jpg", zipback);
		// A false getwall or getwallzipback together with a stored path makes the screen load that
		// file instead of a bundled image.
		share.edit().putBoolean("nameboolean", true).putString("displayname", "Ann").putInt("color", Color.RED)
				.putBoolean("timeboolean", true).putBoolean("dateboolean", true)
				.putBoolean("getwall", false).putString("backstorepath", back.getPath())
				.putBoolean("getwallzipback", false).putString("backstorepathzipback", zipback.getPath()).commit();
		Lock_Final_Screen lock = lock();
		assertEquals("Ann", text(lock, R.id.txtScNamelover));
		assertEquals(Color.RED, ((TextView) lock.findViewById(R.id.txtScNamelover)).getCurrentTextColor());
		// Only the shape is checked, because the time can change while the test runs.
		assertTrue(text(lock, R.id.txtScTimelover).matches("\\d\\d:\\d\\d"));
		// The date format ends with a space, so the expected text does too.
		assertEquals(new SimpleDateFormat("EEEE, MMMM dd ").format(new Date()), text(lock, R.id.txtScDatelover));
		Bitmap background = ((BitmapDrawable) lock.findViewById(R.id.relPhotoViewlover).getBackground()).getBitmap();
		// Sampled down while both sides still cover the 320x470 screen.
		assertEquals("Bitmap for file:" + back.getPath() + " with options inSampleSize=8", shadowOf(background).getDescription());
		// 4000 / 8 = 500 keeps both sides above 470, while 4000 / 16 = 250 would fall below 320.
		assertEquals(500, background.getWidth());
		// The file, decoded at half size, stretched to the mask, cut by it, the zipper drawn over.
		Bitmap zipper = ((BitmapDrawable) ((ImageView) lock.findViewById(R.id.imagetemp)).getDrawable()).getBitmap();
		String drawn = shadowOf(zipper).getDescription();
		// (?s) lets .* span the newline between the recorded drawing steps.
		assertTrue(drawn, drawn.matches("(?s).*inSampleSize=2 scaled to 60 x 120.*drawable/zip_incllntmask\n.*drawable/zip_incllnt"));

		((SlidingDrawer) lock.findViewById(R.id.SlidingDrawer)).open();
		// Opening the drawer fully is what unlocks, and the screen finishes.
		assertTrue(lock.isFinishing());
	}

	@Test
	public void callOffHookOrKillExtraClosesItAndADestroyedOneStopsListening() {
		// A screen that was set up and then destroyed must ignore later call state changes and
		// leave no clock runnable pending.
		Lock_Final_Screen gone = Robolectric.buildActivity(Lock_Final_Screen.class).setup().destroy().get();
		Lock_Final_Screen lock = lock();
		shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING);
		// Ringing alone leaves the screen up; only answering the call (off hook) closes it.
		assertFalse(lock.isFinishing());
		shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		assertTrue(lock.isFinishing());
		assertFalse(gone.isFinishing());
		assertFalse(gone.handler.hasCallbacks(gone.timerun));

		// A screen started with the kill extra finishes during setup.
		Intent kill = new Intent(app, Lock_Final_Screen.class).putExtra("kill", 1);
		assertTrue(Robolectric.buildActivity(Lock_Final_Screen.class, kill).setup().get().isFinishing());
	}

	@Test
	public void clockIsTwentyFourHourOnlyWhenAskedAndSystemIs() {
		setAfternoon();
		// A 24-hour clock needs both "time" set and a system setting of 24. Each case here has
		// only one of them, so 15:xx shows as 03:.
		share.edit().putBoolean("timeboolean", true).putBoolean("time", true).commit();
		Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "12");
		assertTrue(text(lock(), R.id.txtScTimelover).startsWith("03:"));
		share.edit().putBoolean("time", false).commit();
		Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "24");
		assertTrue(text(lock(), R.id.txtScTimelover).startsWith("03:"));
	}

	@Test
	public void fontMatchIgnoresCaseAndAnUnknownFontFallsBackToHamburgers() {
		share.edit().putBoolean("nameboolean", true).putBoolean("timeboolean", true).putBoolean("dateboolean", true)
				.putString("Set_Font", "GLIDESSKETCH.OTF").commit();
		Lock_Final_Screen lock = lock();
		for (int id : new int[] { R.id.txtScNamelover, R.id.txtScTimelover, R.id.txtScDatelover }) {
			assertEquals("glidessketch.otf", font(lock, id));
		}
		// A name that matches no font falls back to hamburgers.ttf for all three texts.
		share.edit().putString("Set_Font", "none.ttf").commit();
		lock = lock();
		for (int id : new int[] { R.id.txtScNamelover, R.id.txtScTimelover, R.id.txtScDatelover }) {
			assertEquals("hamburgers.ttf", font(lock, id));
		}
	}

	@Test
	public void decodeFileHalvesWhileBothSidesStayAtLeast70() throws Exception {
		File image = new File(app.getCacheDir(), "big.png");
		// 1000 x 600 halves to 500 x 300, then 250 x 150, then 125 x 75. One more halving would
		// give 62 x 37, which is below 70, so inSampleSize stops at 8.
		ImageIO.write(new BufferedImage(1000, 600, BufferedImage.TYPE_INT_RGB), "png", image);
		Lock_Final_Screen lock = lock();
		Bitmap scaled = lock.decodeFile(image);
		assertEquals(125, scaled.getWidth());
		assertEquals(75, scaled.getHeight());
		// A file that does not exist yields null rather than an exception.
		assertNull(lock.decodeFile(new File(app.getCacheDir(), "missing.png")));
	}
}
