/*
 * Lets the user choose the zip background, either one of twelve bundled drawables shown in a grid
 * or a photo from the gallery or camera, and saves the choice in the default shared preferences. A
 * grid tap stores a name string under "imgzipback", sets "getwallzipback" to true and closes the
 * screen. A gallery or camera result is re-encoded as JPEG, its path is stored under pathkey, and
 * the wallkey flag (the same "getwallzipback" key) is set false. The camera route depends on
 * getTempUri having set filec before the result returns, because onActivityResult falls back to
 * that file. Banner and interstitial ads load in onCreate.
 */
package com.zenratia.zip.lock.screen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

@SuppressLint("NewApi")
public class Background_Choose_backzip extends ActionBarActivity {


	GridView listViewRingtone, gridview;
    Button button1;
    int pic ;
    ActionBar actionBar;
    File file;
    File filec;
    /**
     * True when a bundled image is picked and false for a gallery or camera photo; it is written
     * under "getwallzipback", so readers can tell which kind of choice to load.
     */
    boolean check_gal_def;
    public static boolean c = true;
    /**
     * Name written under "imgzipback" for the last grid tap; being static, it keeps that value
     * after this screen finishes.
     */
    public static String img;

    static int position;
    GridView grid = null;
    ImageAdapter adapter = null;
    /**
     * One request code serves both the gallery and the camera, so onActivityResult cannot tell
     * them apart and sends both through imageFromGallery.
     */
    int  getpic = 2;
    // The keys a picked file is stored under; Background_Choose gives the screen background's.
    String pathkey = "backstorepathzipback", wallkey = "getwallzipback";

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_background__choose_zipback);
        getSupportActionBar().setTitle("Zip Background");
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Admob Banner.
        AdView adView = (AdView) this.findViewById(R.id.main_adView_bottom);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Admob Fullscreen interstitial
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.Admob_interstitial));
        // The interstitial shows itself as soon as it loads, so it can appear over the grid at any
        // point after onCreate; a failed load is ignored.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                interstitialAd.show();
            }

            @Override
            public void onAdFailedToLoad(int errorcode) {
            }
        });
        AdRequest adRequest2 = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest2);

        // share must be set here, before any tap or activity result, since the click listener and
        // imageFromGallery both edit it.
        share = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        RelativeLayout relself = (RelativeLayout) findViewById(R.id.relativebackback);
        String reswallpaper = share.getString("img", "one");
        boolean getre = share.getBoolean("getwall", true);

        String storgepatref = share.getString("backstorepath", "");

        // Mode "grid" makes getView inflate R.layout.eachimg for every cell.
        adapter = new ImageAdapter(this, "grid");
        gridview = (GridView) findViewById(R.id.gridviewone);
        gridview.setAdapter(adapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                pic = position;

                // Positions map to names in order, 0 to "zero" through 10 to "ten". Each branch
                // stores the name, sets the flag true, commits and finishes.
                if (position == 0) {
                    img = "zero";
                    editor = share.edit();
                    editor.putString("imgzipback", img);
                    check_gal_def = true;
                    editor.putBoolean("getwallzipback", check_gal_def);
                    // commit writes synchronously, so the new value is saved before finish returns
                    // control to the previous screen.
                    editor.commit();
                    finish();

                } else if (position == 1) {
                    img = "one";
                    editor = share.edit();
                    editor.putString("imgzipback", img);
                    check_gal_def = true;
                    editor.putBoolean("getwallzipback", check_gal_def);
                    editor.commit();
                    finish();
                } else if (position == 2) {
                    img = "two";
                    editor = share.edit();
                    editor.putString("imgzipback", img);
                    check_gal_def = true;
                    editor.putBoolean("getwallzipback", check_gal_def);
                    editor.commit();
                    finish();
                } else if (position == 3) {
                    img = "three";
                    editor = share.edit();
                    editor.putString("imgzipback", img);
                    check_gal_def = true;
                    editor.putBoolean("getwallzipback", check_gal_def);
                    editor.commit();
                    finish();
                } else if (position == 4) {
                    img = "four";
                    editor = share.edit();
                    editor.putString("imgzipback", img);
                    check_gal_def = true;
                    editor.putBoolean("getwallzipback", check_gal_def);
                    editor.commit();
                    finish();
                } else if (position == 5) {
                    img = "five";
                    editor = share.edit();
                    editor.putString("imgzipback", img);
                    check_gal_def = true;
                    editor.putBoolean("getwallzipback", check_gal_def);
                    editor.commit();
                    finish();
                } else if (position == 6) {
                    img = "six";
                    editor = share.edit();
                    editor.putString("imgzipback", img);
                    check_gal_def = true;
                    editor.putBoolean("getwallzipback", check_gal_def);
                    editor.commit();
                    finish();
                } else if (position == 7) {
                    img = "seven";
                    editor = share.edit();
                    editor.putString("imgzipback", img);
                    check_gal_def = true;
                    editor.putBoolean("getwallzipback", check_gal_def);
                    editor.commit();
                    finish();
                } else if (position == 8) {
                    img = "eight";
                    editor = share.edit();
                    editor.putString("imgzipback", img);
                    check_gal_def = true;
                    editor.putBoolean("getwallzipback", check_gal_def);
                    editor.commit();
                    finish();
                } else if (position == 9) {
                    img = "nine";
                    editor = share.edit();
                    editor.putString("imgzipback", img);
                    check_gal_def = true;
                    editor.putBoolean("getwallzipback", check_gal_def);
                    editor.commit();
                    finish();
                } else if (position == 10) {
                    img = "ten";
                    editor = share.edit();
                    editor.putString("imgzipback", img);
                    check_gal_def = true;
                    editor.putBoolean("getwallzipback", check_gal_def);
                    editor.commit();
                    finish();
                } else {
                    img = "eleven";
                    editor = share.edit();
                    editor.putString("imgzipback", img);
                    check_gal_def = true;
                    editor.putBoolean("getwallzipback", check_gal_def);
                    editor.commit();
                    finish();
                }
            }
        });
    }

    /**
     * Builds the file URI passed to the camera as EXTRA_OUTPUT; the call also records that file in
     * filec for the fallback in imageFromGallery.
     */
    public Uri getTempUri() {
        return Uri.fromFile(getTempFile());
    }

    private File getTempFile() {
        try {
            // The current time in milliseconds makes each capture a new name; a time of 1234 gives
            // "Photo1234.jpg".
            String temp_FILE = "Photo"
                    + System.currentTimeMillis() + ".jpg";
            // Captures go to a hidden ".Image" directory at the external storage root, which
            // mkdirs creates on first use.
            String save_location= Environment.getExternalStorageDirectory().getAbsolutePath() + "/.Image";
            File dir = new File(save_location);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            filec = new File(save_location, temp_FILE);
        } catch (Exception e) {
            // On an exception filec is not reassigned, so the method returns the earlier file, or
            // null if none was ever set.
            Toast.makeText(this, "file not found", Toast.LENGTH_LONG).show();

        }

        return filec;
    }

    /**
     * Decodes f downsampled by a power of two and returns null on an IOException. The first pass
     * reads only the bounds, and the second decodes at the computed inSampleSize.
     */
    public Bitmap decodeFile(File f) {
        Bitmap b = null;
        int IMAGE_MAX_SIZE = 70;

        try {
            // Decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            FileInputStream in = new FileInputStream(f);
            BitmapFactory.decodeStream(in, null, o);
            in.close();

            // Double the sample size while both halved dimensions still reach the limit
            int scale = 1;
            // For a 1000x600 image: at scale 4, 125 and 75 are both at least 70, so scale becomes
            // 8; at 8, 62 is below 70 and the loop stops. The result is about 125x75.
            while (o.outWidth / scale / 2 >= IMAGE_MAX_SIZE && o.outHeight / scale / 2 >= IMAGE_MAX_SIZE) {
                scale *= 2;
            }

            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            in = new FileInputStream(f);
            b = BitmapFactory.decodeStream(in, null, o2);
            in.close();
        } catch (IOException e) {
        }
        return b;
    }

    /**
     * Shared by onCreate, the grid click listener and imageFromGallery, all of which write through
     * editor.
     */
    SharedPreferences share;
    SharedPreferences.Editor editor;
    private InterstitialAd interstitialAd;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code getpic (2) with RESULT_OK is handled, with or without data. When data
        // is null, data.getData() throws, and the catch in imageFromGallery falls back to the temp
        // file in filec.
        if (requestCode == getpic && resultCode == RESULT_OK) {
            imageFromGallery(resultCode, data);
        }
    }

    /**
     * Resolves the picked URI to a file path through the MediaStore DATA column. It then
     * re-encodes the file as JPEG at quality 80 into this screen's own copy and stores the copy's
     * path with the gallery flag. On OutOfMemoryError, or a file that does not decode, only a toast
     * is shown and nothing is stored.
     */
    private void imageFromGallery(int resultCode, Intent data) {
        try {
            Uri targetUri = data.getData();
            String[] filePath = {MediaStore.Images.Media.DATA};
            // If the query returns null or an empty cursor, the exception that follows lands in
            // the generic catch, which tries the camera file instead.
            Cursor cursor = getContentResolver().query(targetUri, filePath, null, null, null);
            cursor.moveToFirst();
            String imagePath = cursor.getString(cursor.getColumnIndex(filePath[0]));
            cursor.close();
            // False marks the stored choice as a picked photo rather than a bundled drawable.
            check_gal_def = false;

            File f = new File(imagePath);
            // When the resolved path does not exist, nothing is stored and no message is shown.
            if (f.exists()) {
                String path = f.getAbsolutePath();
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                if (bitmap == null) {
                    Toast.makeText(this, "Image Cann't load.Try Again!!", Toast.LENGTH_SHORT).show();
                    return;
                }
                FileOutputStream out = null;
                try {
                    // The re-encoded JPEG goes to a copy in the app's files, so the picked photo
                    // stays as it was.
                    path = new File(getFilesDir(), pathkey + ".jpg").getAbsolutePath();
                    out = new FileOutputStream(path);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                    out.close();
                } catch (IOException e) {
                    e.toString();
                }
                editor = share.edit();
                editor.putString(pathkey, path);
                editor.putBoolean(wallkey, check_gal_def);
                editor.commit();
            }
        } catch (OutOfMemoryError er) {
            Toast.makeText(this,
                    "Image Cann't load.Try Again!!", Toast.LENGTH_SHORT).show();
        } catch (Exception es) {
            check_gal_def = false;
            // filec is set only by getTempFile, so without a camera launch in this instance
            // nothing is stored.
            if (filec != null && filec.exists()) {
                String path = filec.getAbsolutePath();
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                if (bitmap == null) {
                    Toast.makeText(this, "Image Cann't load.Try Again!!", Toast.LENGTH_SHORT).show();
                    return;
                }
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(path);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                    out.close();
                } catch (IOException e) {
                    e.toString();
                }

                editor = share.edit();
                editor.putString(pathkey, path);
                editor.putBoolean(wallkey, check_gal_def);
                editor.commit();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.background__choose, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The home arrow closes the screen. Gallery and camera both start for a result under getpic,
     * and that result comes back through onActivityResult.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                break;
            case R.id.gallery:
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), getpic);
                break;
            case R.id.camera:
                // getTempUri runs here, before the camera starts, so filec already names the
                // capture file when onActivityResult falls back to it.
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, getTempUri()), getpic);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Feeds the twelve bundled drawables to the grid. Index 0 is the blank image, and the order
     * must match the names the click listener stores for each position.
     */
    public class ImageAdapter extends BaseAdapter {
        int[] images = {R.drawable.blankimag, R.drawable.a, R.drawable.b, R.drawable.c, R.drawable.d, R.drawable.e, R.drawable.f, R.drawable.g, R.drawable.h, R.drawable.i, R.drawable.j, R.drawable.k};

        private LayoutInflater inflater;
        private Activity activity;
        private String mode = "";

        public ImageAdapter(Activity a, String mode1) {
            inflater = (LayoutInflater) a.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            activity = a;
            mode = mode1;
        }

        @Override
        public int getCount() {
            return images.length;
        }

        @SuppressLint("UseValueOf")
        @Override
        public Object getItem(int position) {
            // getItem boxes the drawable resource id for the position.
            return new Integer(images[position]);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Mode "grid" uses eachimg and "gallery" uses eachimage; any other mode returns
            // convertView as passed in.
            if (mode.equalsIgnoreCase("grid")) {
                if (convertView == null)
                    convertView = inflater.inflate(R.layout.eachimg, null);
                ImageView iv = (ImageView) convertView.findViewById(R.id.imageView);
                // The image is set on every call because recycled views still show the drawable of
                // their previous position.
                iv.setImageResource(images[position]);
            } else if (mode.equalsIgnoreCase("gallery")) {
                if (convertView == null)
                    convertView = inflater.inflate(R.layout.eachimage, null);
                ImageView iv = (ImageView) convertView.findViewById(R.id.imageView);
                iv.setImageResource(images[position]);
            }
            return convertView;
        }

    }

}
