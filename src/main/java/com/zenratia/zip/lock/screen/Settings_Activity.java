/*
 * Runs the settings screen of a lock-screen app: it toggles a lock service, opens the other
 * setting screens, shows AdMob banner and interstitial ads, and lists up to four other apps
 * fetched from a server. When online, onCreate starts AdDataFetch, which calls getAdData on a
 * background thread to fill arrAdData, picks random entries into arraydata, and posts message 0 to
 * data_handler. On the main thread the handler calls showAd, which fills a grid through
 * GridViewAdapter; tapping an item opens gotoAppStore. The show_ad flag is set in LoadAd and
 * cleared by navigation, back and onDestroy, and it decides whether a late-loading interstitial is
 * still shown.
 */
package com.zenratia.zip.lock.screen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "ResourceAsColor", "InlinedApi", "NewApi" })
public class Settings_Activity extends ActionBarActivity {
	// The label of this button mirrors lockcheck, and lock() keeps the two in step.
	FButton lockbutton;
	RelativeLayout tempobring,relativeback;
	// Current lock state, read from the "lockcheck" preference in onCreate and flipped and saved
	// again by lock().
	boolean lockcheck=false;
	// Only read once in onCreate to choose the button label.
	boolean check;
	String checktheme;
	SharedPreferences share;
	SharedPreferences.Editor editor;

	// Endpoint that getAdData POSTs the package name to and whose JSON reply lists the apps.
	String link = "http://apps.example/frontpagelink.php";
	String response, own_package_name;
	// Every parsed entry whose package differs from this app's; the same list object is also
	// stored in linkclass.AdData.arrAdData.
	ArrayList<linkclass.AdData> arrAdData = new ArrayList<linkclass.AdData>();
	// Indices of arrAdData already picked, so that the random selection never repeats an entry.
	ArrayList<Integer> random;
	// Up to four randomly chosen entries; it is replaced on the background thread and then read by
	// data_handler on the main thread.
	ArrayList<linkclass.AdData> arraydata = new ArrayList<linkclass.AdData>();
	DisplayImageOptions image_loader_options;
	protected ImageLoader image_loader = ImageLoader.getInstance();
	LinearLayout rowContainer;
	GridView gridView;
	// Shared by every getView call, so after each call it holds the holder of the row just bound.
	RecordHolder recordHolder;
	private Context mContext;
	

	// Admob
	AdView admob_banner_view;
	AdRequest banner_adRequest;
	// True from LoadAd until the user leaves; the interstitial listener shows the ad only while
	// this is still true.
	boolean show_ad;
	private InterstitialAd admob_interstitial;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fullscreen flag is set before setContentView so that the first layout pass already
		// has no status bar.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_settings_);

		share=PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		rowContainer = (LinearLayout) findViewById(R.id.linbuttom);

		final ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle("Photo Zip Lock Screen");


		// This must follow setContentView because LoadAd looks up main_adView in the inflated
		// layout.
		LoadAd();
		
		lockbutton=(FButton)findViewById(R.id.lockenable_disablelover);
		
		// Both fields start from the saved state, defaulting to false, so the label matches what
		// lock() last stored.
		lockcheck=check=share.getBoolean("lockcheck", false);
		if(check==false)
			lockbutton.setText("Lock Disable");
		else
			lockbutton.setText("Lock Enable");
		relativeback=(RelativeLayout)findViewById(R.id.mainbacklayout);
		
		mContext = this;
		
		// The ImageLoader singleton must be initialised before GridViewAdapter calls displayImage.
		// RGB_565 stores each pixel in two bytes.
		image_loader.init(ImageLoaderConfiguration.createDefault(this));
		image_loader_options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.exit_sample_loading)
		.showImageForEmptyUri(R.drawable.exit_sample_loading)
		.showImageOnFail(R.drawable.exit_sample_loading)
		.cacheInMemory(true).cacheOnDisc(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565).build();
		
		// With no connection no fetch is started, and the app grid stays hidden.
		if (isOnline()) {
			new AdDataFetch().execute();
		} 
	}
	
	// Decodes in two passes. The first reads only the bounds, the second decodes with a
	// power-of-two sample size that keeps both sides at least 70 px. For example, 1000x600 gives
	// scale 8, which decodes to about 125x75, since halving again would make the width 62. Returns
	// null only when the file cannot be opened or read.
	public Bitmap decodeFile(File f){
		
		try {
			BitmapFactory.Options o = new BitmapFactory.Options();
			// The first pass allocates no pixels and only fills outWidth and outHeight.
			o.inJustDecodeBounds = true;

			FileInputStream in = new FileInputStream(f);
			BitmapFactory.decodeStream(in,null,o);
			in.close();

			final int REQUIRED_SIZE=70;

			int width_tmp = o.outWidth
					,height_tmp=o.outHeight;
			int scale = 1;
			// The scale doubles while halving again still leaves both sides at 70 or more. For
			// example, a 100x100 image keeps scale 1, because 100/2 = 50 is already below 70.
			while(true){
				if(width_tmp/scale/2<REQUIRED_SIZE 
						|| height_tmp / scale / 2 < REQUIRED_SIZE) {              
					break;
				}
				scale *= 2; 
			}

			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			in = new FileInputStream(f);
			Bitmap b = BitmapFactory.decodeStream(in,
					null, o2);
			in.close();
			return b;
		} catch (IOException e) {
			return null;
		}
	}
	
	
	// Stops the service when locking is on and starts it when it is off. The new state is then
	// committed, so the next onCreate shows the matching label.
	public void lock(View v) {
		
		if (lockcheck) {
			lockcheck = false;
			lockbutton.setText("Lock Disable");

			Intent i = new Intent(this, LockUnlockService.class);
			stopService(i);
		}

		else {
			lockcheck = true;
			lockbutton.setText("Lock Enable");
			Intent i = new Intent(this, LockUnlockService.class);
			startService(i);
		}
		editor = share.edit();
		editor.putBoolean("lockcheck", lockcheck);
		editor.commit();
	}


	// Each navigation handler clears show_ad first, so an interstitial that finishes loading later
	// is not shown over the next screen.
	public void theme(View v) {
		show_ad = false;
		Intent i = new Intent(Settings_Activity.this,
				Background_Choose_backzip.class);
		startActivity(i);
	}

	public void name(View v) {
		show_ad = false;
		Intent i = new Intent(this, Name_Set.class);
		startActivity(i);
	}

	public void datetime(View v) {
		show_ad = false;
		Intent i = new Intent(this, Lock_Final_Screen.class);
		startActivity(i);
	}

	public void backgroundimage(View v) {
		show_ad = false;
		Intent i = new Intent(this, Background_Choose.class);
		startActivity(i);
	}
	
	public void time(View v)
	{
		show_ad = false;
		Intent i=new Intent(this,Time_Set.class);
		startActivity(i);
	}

	// Schedules a repeating RTC_WAKEUP broadcast to AlarmReceiver. Because the PendingIntent has
	// the same request code and intent each time, a repeated call replaces the alarm instead of
	// adding another.
	private void handleNotification() {
		// Hook notification service
		Intent alarmIntent = new Intent(this, AlarmReceiver.class);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0,
				alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		Calendar calendar = Calendar.getInstance(); // creating a new calendar instance
		calendar.set(Calendar.HOUR_OF_DAY, 43); // Hour you prefer
		calendar.set(Calendar.MINUTE, 00); // Minute you prefer
		calendar.set(Calendar.SECOND, 0); // Second you prefer
		// Setting a repeating alarm that fires the pending intent
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
				calendar.getTimeInMillis(),
				154800000, pendingIntent);
	}

	// Override method
	protected void onResume() {
		super.onResume();
		// The alarm is scheduled again each time the screen returns to the foreground.
		handleNotification();
	}

	// Back opens ExitActivity and finishes this screen. The key code passed to super is changed to
	// KEYCODE_1, so the default back handling does not also run. Every key is reported as
	// consumed.
	public boolean onKeyDown(int keycode, KeyEvent e) {
		switch (keycode) {
		case KeyEvent.KEYCODE_BACK:
			keycode = KeyEvent.KEYCODE_1;
			show_ad = false;
			Intent i = new Intent(getApplicationContext(),
					ExitActivity.class);
			startActivity(i);
			finish();
			break;

		}

		super.onKeyDown(keycode, e);
		return true;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.settings_, menu);
		return super.onCreateOptionsMenu(menu);
	}

	// menu selection method
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		// Tries the market: scheme first and falls back to the web store page when no app handles
		// it.
		case R.id.actionrateus: {
			Uri uri = Uri.parse("market://details?id="
					+ getApplicationContext().getPackageName());
			Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
			try {
				startActivity(goToMarket);
			} catch (ActivityNotFoundException e) {
				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("http://play.google.com/store/apps/details?id="
								+ getApplicationContext().getPackageName())));
			}
		}
			break;

		case R.id.actionmore:
			// The target address comes from the more_url string resource.
			String moreappslink = getString(R.string.more_url);
			Intent myIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(moreappslink));
			startActivity(myIntent);
			break;

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	// Returns true only when an active network exists and is actually connected, not merely
	// connecting.
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager)
				getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()
				&& cm.getActiveNetworkInfo().isAvailable()
				&& cm.getActiveNetworkInfo().isConnected()) {
			return true;
		}
		return false;
	}

	/*
	 * --------------------------------- Admob Implementation ----------------------------------------------
	 */


	private void LoadAd() {

		// Admob Initialization
		
		HomeWatcher mHomeWatcher = new HomeWatcher(this);
		// Pressing Home sends the task to the back, finishes the activity and then kills this
		// app's own process. A new watcher is registered on each onCreate.
		mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
		    @Override
		    public void onHomePressed() {
		       
		    	Log.e("Home::", "On Home Called...");
		    	moveTaskToBack(true);
				Settings_Activity.this.finish();
				int pid = android.os.Process.myPid();
				android.os.Process.killProcess(pid);
		    }

		    @Override
		    public void onHomeLongPressed() {
		    }
		});
		mHomeWatcher.startWatch();

		
		show_ad = true;
		admob_banner_view = (AdView) findViewById(R.id.main_adView);
		banner_adRequest = new AdRequest.Builder().build();
		admob_banner_view.loadAd(banner_adRequest);

		admob_interstitial = new InterstitialAd(this);
		admob_interstitial.setAdUnitId(getResources().getString(
				R.string.Admob_interstitial));

		Toast.makeText(getApplicationContext(), "Please wait ad loading....", 100).show();
		// Begin loading your interstitial.
		admob_interstitial.loadAd(new AdRequest.Builder().build());

		// Set Ad Listener to use the callbacks below
		admob_interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				Log.e("Ad mob", "Ad loading...");

				// The interstitial is shown as soon as it loads, unless the user has left this
				// screen in the meantime.
				if (admob_interstitial != null && show_ad) {
					admob_interstitial.show();
				}
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				Log.e("Ad mob", "Ad Failed to Load...");
			}

			@Override
			public void onAdLeftApplication() {
				super.onAdLeftApplication();
			}
		});

	}

	@Override
	protected void onDestroy() {
		// Cleared so that an interstitial arriving after destruction is not shown.
		show_ad = false;
		super.onDestroy();
	}

	// Results are handed back through data_handler rather than onPostExecute, which does nothing
	// beyond the default.
	private class AdDataFetch extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void[] params) {
			try {
				getAdData();
				if (arrAdData.size() > 0) {
					Random rand = new Random();
					arraydata = new ArrayList<linkclass.AdData>(4);
					random = new ArrayList<Integer>(4);
					// Pick up to 4 distinct random entries
					int count = Math.min(4, arrAdData.size());
					int j = 0;
					while (j < count) {
						int i = rand.nextInt(arrAdData.size());
						if (!random.contains(i)) {
							random.add(i);
							arraydata.add(arrAdData.get(i));
							j++;
						}
					}
				}

				data_handler.sendMessage(data_handler.obtainMessage(0));

			} catch (Exception e) {
				// Any failure in fetching or picking is reported as message 99, which the handler
				// ignores.
				data_handler.sendMessage(data_handler.obtainMessage(99));
			}
			return null;
		};

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

	}

	// Created with the no-argument constructor while the activity is built, so messages run on the
	// main thread, where showAd may touch views.
	private Handler data_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (arraydata.size() > 0) {
					showAd(arraydata);
				}
				break;
			case 99:
				break;
			}
		}
	};

	private void showAd(final ArrayList<linkclass.AdData> data) {
		if (data.size() > 0) {

			// Each call inflates another grid into main_static_layout, so it is meant to run once
			// per fetch.
			RelativeLayout layout = (RelativeLayout) findViewById(R.id.main_static_layout);
			layout.setVisibility(View.VISIBLE);
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService
					(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.fixapplink_layout, null);
			layout.addView(view);

			gridView = (GridView) view.findViewById(R.id.gridView1);
			GridViewAdapter adapter = new GridViewAdapter(mContext,
					R.layout.fixapplink_listitem, data);
			gridView.setAdapter(adapter);

			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, final View v, final int position, long id) {
					// The clicked position indexes the same list the adapter shows, so the dialog
					// names the tapped app.
					gotoAppStore(data.get(position).getApp_name(), data.get(position).getPackage_name());
				}
			});
		}
	}

	private class GridViewAdapter extends ArrayAdapter<linkclass.AdData> {
		Context context;
		int layoutResourceId;
		ArrayList<linkclass.AdData> data = new ArrayList<linkclass.AdData>();

		public GridViewAdapter(Context mcontext, int resourceId, ArrayList<linkclass.AdData> items) {
			super(mcontext, resourceId, items);
			layoutResourceId = resourceId;
			context = mcontext;
			data = items;
		}

		/**
		 * Rows are recycled: a new row stores its views in a RecordHolder tag, and a reused row
		 * reads them back. The cast needs the context to be an Activity.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View row = convertView;
			if (row == null) {
				LayoutInflater inflater = ((Activity) context).getLayoutInflater();
				row = inflater.inflate(layoutResourceId, parent, false);
				recordHolder = new RecordHolder();
				recordHolder.appIcon = (ImageView) row.findViewById(R.id.appicon);
				recordHolder.appName = (TextView) row.findViewById(R.id.appname);
				row.setTag(recordHolder);
			} else {
				recordHolder = (RecordHolder) row.getTag();
			}

			linkclass.AdData e = data.get(position);
			// The icon field is an image address that the shared ImageLoader fetches into the row.
			image_loader.displayImage(e.getApp_icon(), recordHolder.appIcon);
			recordHolder.appName.setText(e.getApp_name());

			return row;
		}
	}

	static class RecordHolder {
		ImageView appIcon;
		TextView appName;
	}

	private void gotoAppStore(final String title, final String packageName) {

		final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
		alertDialogBuilder.setTitle(title);
		// Not cancelable, so the dialog closes only through Yes or No.
		alertDialogBuilder.setCancelable(false);

		alertDialogBuilder
				.setMessage(
						"Are you sure you want to open " + title
								+ " in Play Store?")
				.setCancelable(false)
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
								// Uses the same market-then-web fallback as the rate-us menu item,
								// but for the tapped package.
								try {
									mContext.startActivity(new Intent(
											Intent.ACTION_VIEW,
											Uri.parse("market://details?id="
													+ packageName)));

								} catch (ActivityNotFoundException e) {
									mContext.startActivity(new Intent(
											Intent.ACTION_VIEW,
											Uri.parse("http://play.google.com/store/apps/details?id="
													+ packageName)));
								}
							}
						})
				.setNegativeButton("No",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// if this button is clicked, just close
								// the dialog box and do nothing
								dialog.dismiss();
							}
						});
		final AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();

	}

	@SuppressLint("NewApi")
	private void getAdData() {
		DefaultHttpClient httpClient = new DefaultHttpClient();

		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		HttpPost httpPost = new HttpPost(link);
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>(3);
			params.add(new BasicNameValuePair("packagename", mContext.getPackageName()));

			httpPost.setEntity(new UrlEncodedFormEntity(params));

			HttpResponse httpResponse;
			try {

				httpResponse = httpClient.execute(httpPost);
				HttpEntity resEntity = httpResponse.getEntity();
				response = EntityUtils.toString(resEntity);

			} catch (Exception e) {
				e.toString();
			}

			Log.i("Response : ", response);
			JSONObject json = new JSONObject(response);
			JSONArray productObj = json.getJSONArray("data");
			// A missing key makes getString throw JSONException, which ends the loop. The catch
			// below swallows it, so entries parsed before it remain in arrAdData.
			for (int i = 0; i < productObj.length(); i++) {
				JSONObject app = productObj.getJSONObject(i);

				String app_name = app.getString("app_name");
				String package_name = app.getString("package_name");
				String app_icon = app.getString("app_icon");

				own_package_name = getApplicationContext().getPackageName().trim();

				// Entries for this app itself are skipped, so the grid never offers its own store
				// page.
				if (!package_name.equals(own_package_name)) {
					linkclass.AdData adData = new linkclass.AdData();
					adData.setApp_name(app_name);
					adData.setPackage_name(package_name);
					adData.setApp_icon(app_icon);

					arrAdData.add(adData);

					linkclass.AdData.setArrAdData(arrAdData);
				}
			}

		} catch (JSONException | IOException e) {
		}
	}

}
