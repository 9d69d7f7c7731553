/*
 * Shows a full-screen lock screen whose look comes entirely from the default shared preferences,
 * and closes itself when the sliding drawer is opened or a call goes off hook. onCreate reads the
 * preferences once to set the font, visibility and color of the name, time and date views and the
 * page background. It also picks the image for the drawer, which getMaskBitmap cuts to the zip
 * mask shape and lays under the zip graphic. It then starts the timerun loop on handler, which
 * calls updateclock to refresh the text, and registers StateListener with the telephony service;
 * onDestroy undoes both. Key handling consumes the home, power, volume and camera key events that
 * reach the activity.
 */
package com.zenratia.zip.lock.screen;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * These annotations silence lint's API-level checks for the whole class, so calls above level 11,
 * such as setBackground, are not flagged.
 */
@SuppressLint("NewApi")
@TargetApi(11)
public class Lock_Final_Screen extends Activity {
	SlidingDrawer slidingDrawer;
	RelativeLayout relativezip;
	TextView dispass, timeview, nameview, dateview;
	ImageView helptext;
	File file, file1;
	String passwordset, nameset, namestyle, datestyle;
	Bitmap zipbackbitmap;
	/**
	 * Flags read in onCreate: clockbol shows the time view, timebol lets updateclock follow the
	 * system 24-hour setting, namebol and datebol show the name and date views, and checkback and
	 * checkbackback choose a built-in image over a gallery file for the page and drawer
	 * backgrounds.
	 */
	boolean clockbol, timebol, namebol, datebol, lockbol, passwordbol, checkback, checkbackback;
	ImageView imageset, zipimage, imagelove;
	RelativeLayout realbackground;
	String backset, ImagePath, galbackpath, checktheme;
	SharedPreferences.Editor editor;
	SharedPreferences share;
	/**
	 * width and height hold the display size in pixels and set the lower bound for downsampling
	 * the gallery background; namecolor and timecolor are read from the same color preference.
	 */
	int colorvalue, colorvalueleft, colorvalueleftbm, colorvalueright, colorvaluerightbm, namecolor, timecolor, datecolor, width, height;
	TelephonyManager telephonyManager;
	/**
	 * Released in onPause when set; wakeDevice keeps its own lock in a local variable instead of
	 * this field.
	 */
	PowerManager.WakeLock wakeLock;
	Display display;
	/**
	 * handler drives the timerun clock loop and is the handler onDestroy clears.
	 */
	Handler handler, handlerrr;
	Button slideHandleButton;
	StateListener phoneStateListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Hides the status bar so the lock screen covers the whole display.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_lock__final__screen);
		share = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
		// An intent carrying the extra kill equal to 1 asks this screen to close itself; any other
		// value, or no extra, shows it normally.
		if (getIntent() != null && getIntent().hasExtra("kill")) {
			if (getIntent().getExtras().getInt("kill") == 1) {
				finish();
			}
		}

		// Loads a banner ad into the layout's ad view with a default request.
		AdView admob_banner_view = (AdView) findViewById(R.id.main_adView);

		AdRequest banner_adRequest = new AdRequest.Builder().build();
		admob_banner_view.loadAd(banner_adRequest);

		Display display = getWindowManager().getDefaultDisplay();
		// Display size in pixels, used later as the lower bound when sampling the gallery
		// background.
		width = display.getWidth(); // deprecated
		height = display.getHeight(); // deprecated

		handler = new Handler();
		handlerrr = new Handler();
		timeview = (TextView) findViewById(R.id.txtScTimelover);
		dateview = (TextView) findViewById(R.id.txtScDatelover);
		nameview = (TextView) findViewById(R.id.txtScNamelover);

		/* name Set */
		namebol = share.getBoolean("nameboolean", false);
		nameset = share.getString("displayname", "My Name");
		namecolor = share.getInt("color", Color.WHITE);
		// The same Set_Font key is read again for the time and date views below, so all three
		// texts share one font.
		namestyle = share.getString("Set_Font", "");
		// Font names are matched ignoring case; an empty or unrecognised name falls back to
		// hamburgers.ttf, so a shown name view always gets a typeface from assets.
		if (namebol) {
			nameview.setText(nameset);
			nameview.setTextColor(namecolor);
			if (namestyle.equalsIgnoreCase("hamburgers.ttf")) {
				Typeface tf = Typeface.createFromAsset(getAssets(), "hamburgers.ttf");
				nameview.setTypeface(tf);
			} else if (namestyle.equalsIgnoreCase("Amandes Salees.ttf")) {
				Typeface tf = Typeface.createFromAsset(getAssets(), "Amandes Salees.ttf");
				nameview.setTypeface(tf);
			} else if (namestyle.equalsIgnoreCase("glidessketch.otf")) {
				Typeface tf = Typeface.createFromAsset(getAssets(), "glidessketch.otf");
				nameview.setTypeface(tf);
			} else if (namestyle.equalsIgnoreCase("cashewappleale.ttf")) {
				Typeface tf = Typeface.createFromAsset(getAssets(), "cashewappleale.ttf");
				nameview.setTypeface(tf);
			} else if (namestyle.equalsIgnoreCase("TTMastersBirdsRegular.otf")) {
				Typeface tf = Typeface.createFromAsset(getAssets(), "TTMastersBirdsRegular.otf");
				nameview.setTypeface(tf);
			} else if (namestyle.equalsIgnoreCase("CherrySwash-Regular.otf")) {
				Typeface tf = Typeface.createFromAsset(getAssets(), "CherrySwash-Regular.otf");
				nameview.setTypeface(tf);
			} else if (namestyle.equalsIgnoreCase("jennings.ttf")) {
				Typeface tf = Typeface.createFromAsset(getAssets(), "jennings.ttf");
				nameview.setTypeface(tf);
			} else if (namestyle.equalsIgnoreCase("Evelyn.otf")) {
				Typeface tf = Typeface.createFromAsset(getAssets(), "Evelyn.otf");
				nameview.setTypeface(tf);
			} else if (namestyle.equalsIgnoreCase("Diner.otf")) {
				Typeface tf = Typeface.createFromAsset(getAssets(), "Diner.otf");
				nameview.setTypeface(tf);
			} else if (namestyle.equalsIgnoreCase("Squimpy.otf")) {
				Typeface tf = Typeface.createFromAsset(getAssets(), "Squimpy.otf");
				nameview.setTypeface(tf);
			} else if (namestyle.equalsIgnoreCase("Caesar Little SS.ttf")) {
				Typeface tf = Typeface.createFromAsset(getAssets(), "Caesar Little SS.ttf");
				nameview.setTypeface(tf);
			} else if (namestyle.equalsIgnoreCase("HelloKawaii.ttf")) {
				Typeface tf = Typeface.createFromAsset(getAssets(), "HelloKawaii.ttf");
				nameview.setTypeface(tf);
			} else if (namestyle.equalsIgnoreCase("Thunder Lord.ttf")) {
				Typeface tf = Typeface.createFromAsset(getAssets(), "Thunder Lord.ttf");
				nameview.setTypeface(tf);
			} else if (namestyle.equalsIgnoreCase("Double_Bubble_shadow.otf")) {
				Typeface tf = Typeface.createFromAsset(getAssets(), "Double_Bubble_shadow.otf");
				nameview.setTypeface(tf);
			} else if (namestyle.equalsIgnoreCase("Gravitation Relationships.ttf")) {
				Typeface tf = Typeface.createFromAsset(getAssets(), "Gravitation Relationships.ttf");
				nameview.setTypeface(tf);
			} else {
				Typeface tf = Typeface.createFromAsset(getAssets(), "hamburgers.ttf");
				nameview.setTypeface(tf);
			}
		}
		// INVISIBLE rather than GONE, so a hidden name view still keeps its space in the layout.
		if (!namebol) {
			nameview.setVisibility(View.INVISIBLE);
		}

		/* time date set */
		clockbol = share.getBoolean("timeboolean", false);
		// timebol only chooses the time format in updateclock; whether the time is shown at all
		// depends on clockbol.
		timebol = share.getBoolean("time", false);
		// Reads the same color key as the name, so the name, time and date share one text color.
		timecolor = share.getInt("color", Color.WHITE);
		datestyle = share.getString("Set_Font", "");
		// for time and date updation
		handler.postDelayed(timerun, 10);
		// The first clock tick is posted 10 ms ahead whatever the flags, so the text is filled in
		// even for views that stay hidden; the font chain below mirrors the name one.
		if (clockbol) {
			timeview.setVisibility(View.VISIBLE);
			if (datestyle.equalsIgnoreCase("hamburgers.ttf")) {
				Typeface tf = Typeface.createFromAsset(getAssets(), "hamburgers.ttf");
				timeview.setTypeface(tf);
			} else if (datestyle.equalsIgnoreCase("Amandes Salees.ttf")) {
				Typeface tf = Typeface.createFromAsset(getAssets(), "Amandes Salees.ttf");
				timeview.setTypeface(tf);
			} else if (datestyle.equalsIgnoreCase("glidessketch.otf")) {
				Typeface tf = Typeface.createFromAsset(getAssets(), "glidessketch.otf");
				timeview.setTypeface(tf);
			} else if (datestyle.equalsIgnoreCase("cashewappleale.ttf")) {
				Typeface tf = Typeface.createFromAsset(getAssets(), "cashewappleale.ttf");
				timeview.setTypeface(tf);
			} else if (datestyle.equalsIgnoreCase("TTMastersBirdsRegular.otf")) {
				Typeface tf = Typeface.createFromAsset(getAssets(), "TTMastersBirdsRegular.otf");
				timeview.setTypeface(tf);
			} else if (datestyle.equalsIgnoreCase("CherrySwash-Regular.otf")) {
				Typeface tf = Typeface.createFromAsset(getAssets(), "CherrySwash-Regular.otf");
				timeview.setTypeface(tf);
			} else if (datestyle.equalsIgnoreCase("jennings.ttf")) {
				Typeface tf = Typeface.createFromAsset(getAssets(), "jennings.ttf");
				timeview.setTypeface(tf);
			} else if (datestyle.equalsIgnoreCase("Evelyn.otf")) {
				Typeface tf = Typeface.createFromAsset(getAssets(), "Evelyn.otf");
				timeview.setTypeface(tf);
			} else if (datestyle.equalsIgnoreCase("Diner.otf")) {
				Typeface tf = Typeface.createFromAsset(getAssets(), "Diner.otf");
				timeview.setTypeface(tf);
			} else if (datestyle.equalsIgnoreCase("Squimpy.otf")) {
				Typeface tf = Typeface.createFromAsset(getAssets(), "Squimpy.otf");
				timeview.setTypeface(tf);
			} else if (datestyle.equalsIgnoreCase("Caesar Little SS.ttf")) {
				Typeface tf = Typeface.createFromAsset(getAssets(), "Caesar Little SS.ttf");
				timeview.setTypeface(tf);
			} else if (datestyle.equalsIgnoreCase("HelloKawaii.ttf")) {
				Typeface tf = Typeface.createFromAsset(getAssets(), "HelloKawaii.ttf");
				timeview.setTypeface(tf);
			} else if (datestyle.equalsIgnoreCase("Thunder Lord.ttf")) {
				Typeface tf = Typeface.createFromAsset(getAssets(), "Thunder Lord.ttf");
				timeview.setTypeface(tf);
			} else if (datestyle.equalsIgnoreCase("Double_Bubble_shadow.otf")) {
				Typeface tf = Typeface.createFromAsset(getAssets(), "Double_Bubble_shadow.otf");
				timeview.setTypeface(tf);
			} else if (datestyle.equalsIgnoreCase("Gravitation Relationships.ttf")) {
				Typeface tf = Typeface.createFromAsset(getAssets(), "Gravitation Relationships.ttf");
				timeview.setTypeface(tf);
			} else {
				Typeface tf = Typeface.createFromAsset(getAssets(), "hamburgers.ttf");
				timeview.setTypeface(tf);
			}
		}
		if (!clockbol) {
			timeview.setVisibility(View.INVISIBLE);
		}
		/* date set */
		datebol = share.getBoolean("dateboolean", false);
		datecolor = share.getInt("datecolor", Color.TRANSPARENT);
		// Uses the same font choice as the time view; the date text and its color are written by
		// updateclock, not here.
		if (datebol) {
			dateview.setVisibility(View.VISIBLE);
			if (datestyle.equalsIgnoreCase("hamburgers.ttf")) {
				Typeface tf = Typeface.createFromAsset(getAssets(), "hamburgers.ttf");
				dateview.setTypeface(tf);
			} else if (datestyle.equalsIgnoreCase("Amandes Salees.ttf")) {
				Typeface tf = Typeface.createFromAsset(getAssets(), "Amandes Salees.ttf");
				dateview.setTypeface(tf);
			} else if (datestyle.equalsIgnoreCase("glidessketch.otf")) {
				Typeface tf = Typeface.createFromAsset(getAssets(), "glidessketch.otf");
				dateview.setTypeface(tf);
			} else if (datestyle.equalsIgnoreCase("cashewappleale.ttf")) {
				Typeface tf = Typeface.createFromAsset(getAssets(), "cashewappleale.ttf");
				dateview.setTypeface(tf);
			} else if (datestyle.equalsIgnoreCase("TTMastersBirdsRegular.otf")) {
				Typeface tf = Typeface.createFromAsset(getAssets(), "TTMastersBirdsRegular.otf");
				dateview.setTypeface(tf);
			} else if (datestyle.equalsIgnoreCase("CherrySwash-Regular.otf")) {
				Typeface tf = Typeface.createFromAsset(getAssets(), "CherrySwash-Regular.otf");
				dateview.setTypeface(tf);
			} else if (datestyle.equalsIgnoreCase("jennings.ttf")) {
				Typeface tf = Typeface.createFromAsset(getAssets(), "jennings.ttf");
				dateview.setTypeface(tf);
			} else if (datestyle.equalsIgnoreCase("Evelyn.otf")) {
				Typeface tf = Typeface.createFromAsset(getAssets(), "Evelyn.otf");
				dateview.setTypeface(tf);
			} else if (datestyle.equalsIgnoreCase("Diner.otf")) {
				Typeface tf = Typeface.createFromAsset(getAssets(), "Diner.otf");
				dateview.setTypeface(tf);
			} else if (datestyle.equalsIgnoreCase("Squimpy.otf")) {
				Typeface tf = Typeface.createFromAsset(getAssets(), "Squimpy.otf");
				dateview.setTypeface(tf);
			} else if (datestyle.equalsIgnoreCase("Caesar Little SS.ttf")) {
				Typeface tf = Typeface.createFromAsset(getAssets(), "Caesar Little SS.ttf");
				dateview.setTypeface(tf);
			} else if (datestyle.equalsIgnoreCase("HelloKawaii.ttf")) {
				Typeface tf = Typeface.createFromAsset(getAssets(), "HelloKawaii.ttf");
				dateview.setTypeface(tf);
			} else if (datestyle.equalsIgnoreCase("Thunder Lord.ttf")) {
				Typeface tf = Typeface.createFromAsset(getAssets(), "Thunder Lord.ttf");
				dateview.setTypeface(tf);
			} else if (datestyle.equalsIgnoreCase("Double_Bubble_shadow.otf")) {
				Typeface tf = Typeface.createFromAsset(getAssets(), "Double_Bubble_shadow.otf");
				dateview.setTypeface(tf);
			} else if (datestyle.equalsIgnoreCase("Gravitation Relationships.ttf")) {
				Typeface tf = Typeface.createFromAsset(getAssets(), "Gravitation Relationships.ttf");
				dateview.setTypeface(tf);
			} else {
				Typeface tf = Typeface.createFromAsset(getAssets(), "hamburgers.ttf");
				dateview.setTypeface(tf);
			}
		}
		if (!datebol) {
			dateview.setVisibility(View.INVISIBLE);
		}
		/* set the Background for Activity */
		realbackground = (RelativeLayout) findViewById(R.id.relPhotoViewlover);
		// backset names one of eleven built-in backgrounds by word; checkback defaults to true, so
		// with no saved choice the built-in branch runs and an empty or unknown word gives
		// background_one.
		backset = share.getString("img", "");
		checkback = share.getBoolean("getwall", true);
		galbackpath = share.getString("backstorepath", "");
		if (checkback) {
			if (backset.equals("one")) {
				realbackground.setBackgroundResource(R.drawable.background_one);
			} else if (backset.equals("two")) {
				realbackground.setBackgroundResource(R.drawable.background_two);
			} else if (backset.equals("three")) {
				realbackground.setBackgroundResource(R.drawable.background_three);
			} else if (backset.equals("four")) {
				realbackground.setBackgroundResource(R.drawable.background_four);
			} else if (backset.equals("five")) {
				realbackground.setBackgroundResource(R.drawable.background_five);
			} else if (backset.equals("six")) {
				realbackground.setBackgroundResource(R.drawable.background_six);
			} else if (backset.equals("seven")) {
				realbackground.setBackgroundResource(R.drawable.background_seven);
			} else if (backset.equals("eight")) {
				realbackground.setBackgroundResource(R.drawable.background_eigth);
			} else if (backset.equals("nine")) {
				realbackground.setBackgroundResource(R.drawable.background_nine);
			} else if (backset.equals("ten")) {
				realbackground.setBackgroundResource(R.drawable.background_ten);
			} else if (backset.equals("eleven")) {
				realbackground.setBackgroundResource(R.drawable.background_eleven);
			} else {
				realbackground.setBackgroundResource(R.drawable.background_one);
			}
		} else if (!checkback) {
			// The gallery image is sampled down by powers of two while both sides still cover the
			// screen, so a large photo does not exhaust memory.
			BitmapFactory.Options bo = new BitmapFactory.Options();
			// The first pass reads only the image size into outWidth and outHeight, without
			// allocating pixels.
			bo.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(galbackpath, bo);
			// Worked example: a 4320 by 7680 photo on a 1080 by 1920 screen passes at 1 (2160,
			// 3840) and at 2 (1080, 1920), fails at 4 (540), so inSampleSize ends at 4 and the
			// decode is 1080 by 1920. If either side is under about twice the screen size the loop
			// stays at 1.
			for (bo.inSampleSize = 1; bo.outWidth / bo.inSampleSize / 2 >= width && bo.outHeight / bo.inSampleSize / 2 >= height; bo.inSampleSize *= 2) {
			}
			bo.inJustDecodeBounds = false;
			// The second pass decodes real pixels at the chosen sample size, and the result
			// becomes the layout background.
			Bitmap bitback = BitmapFactory.decodeFile(galbackpath, bo);
			Drawable backbitdr = new BitmapDrawable(getResources(), bitback);
			realbackground.setBackground(backbitdr);
		}

		/* phone call Detection */
		phoneStateListener = new StateListener();
		// Call-state events go to StateListener until onDestroy unregisters it with LISTEN_NONE.
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

		slideHandleButton = (Button) findViewById(R.id.slideHandleButton);
		slidingDrawer = (SlidingDrawer) findViewById(R.id.SlidingDrawer);
		zipimage = (ImageView) findViewById(R.id.imagetemp);
		// Same scheme as the page background, for the image inside the zip: words zero to eleven
		// pick drawables, any other word gives blankimag, and a false flag loads the saved gallery
		// path through decodeFile.
		String backsetback = share.getString("imgzipback", "");
		checkbackback = share.getBoolean("getwallzipback", true);
		String galbackpathback = share.getString("backstorepathzipback", "");

		if (checkbackback) {
			if (backsetback.equals("zero")) {
				zipbackbitmap = BitmapFactory.decodeResource(getResources(), R.drawable.blankimag);
			} else if (backsetback.equals("one")) {
				zipbackbitmap = BitmapFactory.decodeResource(getResources(), R.drawable.a);
			} else if (backsetback.equals("two")) {
				zipbackbitmap = BitmapFactory.decodeResource(getResources(), R.drawable.b);
			} else if (backsetback.equals("three")) {
				zipbackbitmap = BitmapFactory.decodeResource(getResources(), R.drawable.c);
			} else if (backsetback.equals("four")) {
				zipbackbitmap = BitmapFactory.decodeResource(getResources(), R.drawable.d);
			} else if (backsetback.equals("five")) {
				zipbackbitmap = BitmapFactory.decodeResource(getResources(), R.drawable.e);
			} else if (backsetback.equals("six")) {
				zipbackbitmap = BitmapFactory.decodeResource(getResources(), R.drawable.f);
			} else if (backsetback.equals("seven")) {
				zipbackbitmap = BitmapFactory.decodeResource(getResources(), R.drawable.g);
			} else if (backsetback.equals("eight")) {
				zipbackbitmap = BitmapFactory.decodeResource(getResources(), R.drawable.h);
			} else if (backsetback.equals("nine")) {
				zipbackbitmap = BitmapFactory.decodeResource(getResources(), R.drawable.i);
			} else if (backsetback.equals("ten")) {
				zipbackbitmap = BitmapFactory.decodeResource(getResources(), R.drawable.j);
			} else if (backsetback.equals("eleven")) {
				zipbackbitmap = BitmapFactory.decodeResource(getResources(), R.drawable.k);
			} else {
				zipbackbitmap = BitmapFactory.decodeResource(getResources(), R.drawable.blankimag);
			}
		} else if (!checkbackback) {
			// decodeFile returns null if the file cannot be opened; the compositing below runs
			// inside the try, whose catch only shows a toast.
			zipbackbitmap = decodeFile(new File(galbackpathback));
		}

		try {

			// zip_incllntmask gives the shape and zip_incllnt is the graphic drawn on top; the
			// chosen background is cut to the mask and placed under it.
			Bitmap orgimage = BitmapFactory.decodeResource(getResources(), R.drawable.zip_incllnt);
			Bitmap maskimag = BitmapFactory.decodeResource(getResources(), R.drawable.zip_incllntmask);
			Bitmap bmp = getMaskBitmap(zipbackbitmap, maskimag, orgimage);
			zipimage.setImageBitmap(bmp);
		} catch (Exception e) {
			// Any failure while decoding or compositing leaves zipimage without the composed
			// bitmap and only shows this toast.
			Toast.makeText(getApplicationContext(), "Failed to load....", Toast.LENGTH_SHORT).show();
		}

		// Opening the drawer is the unlock gesture: it finishes the activity, and onDestroy then
		// stops the clock and the call listener.
		slidingDrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
			@Override
			public void onDrawerOpened() {
				finish();
			}
		});

		// A closed drawer needs no action, since the screen simply stays as it was.
		slidingDrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
			@Override
			public void onDrawerClosed() {
			}
		});
	}

	/*
	 * decodes image and scales it to reduce memory consumption
	 */
	public Bitmap decodeFile(File f) {
		Bitmap b = null;
		try {
			// Decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			// The first stream pass reads only the bounds; the file is opened again below because
			// this stream has been consumed.
			FileInputStream in = new FileInputStream(f);
			BitmapFactory.decodeStream(in, null, o);
			in.close();

			// Halve the sample size until either side would drop below 70 pixels
			int scale;
			// Worked example: a 1000 by 800 image passes at 1 (500, 400), 2 (250, 200) and 4 (125,
			// 100), fails at 8 (62), so scale is 8 and the decode is about 125 by 100.
			for (scale = 1; o.outWidth / scale / 2 >= 70 && o.outHeight / scale / 2 >= 70; scale *= 2) {
			}

			// Decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			// o2 is a fresh options object, so inJustDecodeBounds is false and this pass returns
			// real pixels.
			o2.inSampleSize = scale;
			in = new FileInputStream(f);
			b = BitmapFactory.decodeStream(in, null, o2);
			in.close();
		} catch (IOException e) {
		}
		// Returns null when the file does not exist or cannot be read.
		return b;
	}

	/*
	 * The following method takes a bitmap and mask bitmap and combines them into
	 * one creating the final image.
	 */
	public Bitmap getMaskBitmap(Bitmap bitmap, Bitmap maskBitmap, Bitmap levelBitmap) {
		// The background is stretched to exactly the mask size, ignoring its aspect ratio, with
		// filtering on.
		Bitmap scaledImage = Bitmap.createScaledBitmap(bitmap, maskBitmap.getWidth(), maskBitmap.getHeight(), true);

		// ARGB_8888 keeps an alpha channel, which the mask step needs so pixels outside the shape
		// can become transparent.
		Bitmap result = Bitmap.createBitmap(maskBitmap.getWidth(), maskBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas mCanvas = new Canvas(result);
		Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// DST_IN keeps the pixels already on the canvas and multiplies their alpha by the mask's
		// alpha, so the background survives only where the mask is opaque.
		mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		mCanvas.drawBitmap(scaledImage, 0, 0, null);
		mCanvas.drawBitmap(maskBitmap, 0, 0, mPaint);
		// Clearing the mode returns mPaint to normal source-over drawing; without it the two draws
		// below would also be masked.
		mPaint.setXfermode(null);

		// The final canvas takes the graphic's size and both layers are drawn from the top-left,
		// so a mask of another size is cropped or leaves transparent margins.
		Bitmap maskOnLevel = Bitmap.createBitmap(levelBitmap.getWidth(), levelBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(maskOnLevel);
		canvas.drawBitmap(result, 0f, 0f, mPaint);
		// Drawn second, the zip graphic sits on top of the masked background.
		canvas.drawBitmap(levelBitmap, 0f, 0f, mPaint);
		return maskOnLevel;
	}

	public void wakeDevice() {
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// The lock times out on its own after 3500 ms; it lives in this local, not in the wakeLock
		// field that onPause releases.
		PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "TAG");
		wakeLock.acquire(3500);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (wakeLock != null) {
			wakeLock.release();
		}
	}

	/**
	 * Refreshes the clock and date, then reposts itself after 10 ms. It keeps running until
	 * onDestroy removes it from handler.
	 */
	Runnable timerun = new Runnable() {
		@Override
		public void run() {
			updateclock();
			// Each run schedules the next, so updateclock runs about 100 times a second on the
			// main thread, though the text changes only once a minute.
			handler.postDelayed(timerun, 10);
		}
	};

	public void updateclock() {
		// Formatted in the default locale as full weekday name, full month name and two-digit day
		// with a trailing space; the date is colored with timecolor.
		String str = new SimpleDateFormat("EEEE, MMMM dd ").format(new Date());
		dateview.setText(str);
		dateview.setTextColor(timecolor);

		// With timebol set, the format follows the system 24-hour setting; otherwise 12-hour is
		// always used. The 12-hour pattern has no AM or PM marker, so 14:05 shows as 02:05.
		if (timebol) {
			if (DateFormat.is24HourFormat(Lock_Final_Screen.this)) {
				SimpleDateFormat timeFormat24 = new SimpleDateFormat("HH:mm");
				Calendar calendar = Calendar.getInstance();
				timeview.setText(timeFormat24.format(calendar.getTime()));
				timeview.setTextColor(timecolor);
			} else {
				SimpleDateFormat timeFormat12 = new SimpleDateFormat("hh:mm");
				Calendar calendar = Calendar.getInstance();
				timeview.setText(timeFormat12.format(calendar.getTime()));
				timeview.setTextColor(timecolor);
			}
		} else {
			SimpleDateFormat timeFormat12 = new SimpleDateFormat("hh:mm");
			Calendar calendar = Calendar.getInstance();
			timeview.setText(timeFormat12.format(calendar.getTime()));
			timeview.setTextColor(timecolor);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes these keys so their default action does not run here; every
		// other key returns false, reported as not handled, and super is never called.
		if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) || (keyCode == KeyEvent.KEYCODE_POWER) || (keyCode == KeyEvent.KEYCODE_VOLUME_UP) || (keyCode == KeyEvent.KEYCODE_CAMERA)
				|| (keyCode == KeyEvent.KEYCODE_HOME)) {
			return true;
		}
		return false;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// HOME is dropped before it reaches any view or onKeyDown; all other keys take the normal
		// dispatch path.
		if (event.getKeyCode() == KeyEvent.KEYCODE_HOME) {
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the clock updates and the call listener that onCreate started.
		handler.removeCallbacks(timerun);
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
	}

	/*
	 * closes the lock screen when a call goes off hook
	 */
	class StateListener extends PhoneStateListener {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			super.onCallStateChanged(state, incomingNumber);
			// Only OFFHOOK, when a call is dialled, answered or held, closes the screen; ringing
			// and idle changes are ignored.
			switch (state) {
			case TelephonyManager.CALL_STATE_OFFHOOK:
				System.out.println("call Activity off hook");
				finish();
				break;
			}
		}
	}
}
