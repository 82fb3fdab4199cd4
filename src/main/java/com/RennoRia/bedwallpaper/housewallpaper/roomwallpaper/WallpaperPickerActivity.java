/*
 * Shows thumbnail drawables in a Gallery. Each selection decodes the matching full-size drawable
 * on a background task into the preview ImageView. Three buttons act on the selected full image:
 * one sets it as wallpaper (through a home/lock choice dialog on Android N and later, or straight
 * from the raw stream before that), one saves it as a JPEG in the public Downloads folder, and one
 * inserts it into MediaStore and shares it. Most settings, such as the resource type, JPEG quality
 * and file-name pieces, are read from the "newcomersrasesh" preferences in onCreate, so the
 * handlers depend on onCreate having run. Thumbnails and full images are matched purely by Gallery
 * position, so the two string arrays must list names in the same order.
 */
package com.RennoRia.bedwallpaper.housewallpaper.roomwallpaper;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows a gallery of thumbnails (R.array.robbie) and lets the user set, save or
 * share the matching full-size image (R.array.yogesh) as wallpaper.
 */
public class WallpaperPickerActivity extends AppCompatActivity
        implements AdapterView.OnItemSelectedListener, View.OnClickListener {
    /**
     * Read only in onItemSelected; while true, selecting a thumbnail starts no preview decode.
     */
    boolean loadingDisabled;
    AppCompatActivity hostActivity;
    /**
     * Reset to 0 in onCreate and incremented on every onResume, so the resume that follows
     * creation skips interstitial loading and every later resume performs it.
     */
    long resumeCount;
    String appName;
    String fileNamePrefix;
    /**
     * Parsed from the "canoe" preference, falling back to the "weekday" preference, and passed to
     * Bitmap.compress when saving and when sharing.
     */
    int jpegQuality;
    String qualityDefault;
    String emptyString;
    String enjoyment;
    String media;
    /**
     * Resource type name passed to getIdentifier when resolving the names in the thumbnail and
     * image arrays.
     */
    String resourceType;
    String adPrefix1;
    String extension;
    /**
     * Counts adapter getView calls since the last interstitial; reset on resume and whenever an
     * interstitial is shown.
     */
    int viewCount;
    String adPrefix2;
    String adPrefix3;
    SharedPreferences.Editor editor;
    /**
     * Number of interstitials shown from the adapter; zero selects the higher threshold of 32
     * views, any other value selects 25.
     */
    long interstitialCount;
    SharedPreferences prefs;
    Activity activeActivity;
    /**
     * Bitmap currently shown in the preview; it is recycled when a newer decode replaces it.
     */
    private Bitmap currentBitmap;
    private Gallery gallery;
    private ImageView previewImage;
    /**
     * Most recently started preview decode; cleared once its result is displayed.
     */
    private BitmapLoaderTask loadTask;
    /**
     * Full-size drawable ids, indexed by Gallery position.
     */
    private ArrayList<Integer> imageIds;
    /**
     * Thumbnail drawable ids; their count sets the number of Gallery items.
     */
    private ArrayList<Integer> thumbIds;

    /**
     * Resolves each name in both string arrays to a drawable id in packageName. A name with no
     * matching resource gets id 0 and is dropped, so the two lists stay aligned only if every name
     * resolves in both arrays or in neither.
     */
    private void loadResourceIds(Resources resources, String packageName, int image, int thumb) {
        String[] thumbNames = resources.getStringArray(thumb);
        for (String photoName : thumbNames) {
            int id = resources.getIdentifier(photoName, resourceType, packageName);
            if (id != 0) {
                thumbIds.add(id);
            }
        }

        String[] imageNames = resources.getStringArray(image);
        for (String photoName : imageNames) {
            int id = resources.getIdentifier(photoName, resourceType, packageName);
            if (id != 0) {
                imageIds.add(id);
            }
        }
    }

    /**
     * Each return to the screen restarts the thumbnail view count, so the next interstitial needs
     * a fresh run of views.
     */
    protected void onResume() {
        super.onResume();
        viewCount = 0;
        resumeCount++;
        if (resumeCount > 1) {
            SharedPreferences sharedPrefs = getSharedPreferences("newcomersrasesh", Context.MODE_PRIVATE);
            sharedPrefs.getString("departure", "");
            Gson gson = new Gson();
            // The JSON stored under "metallica" is parsed into a keeping object, and its three
            // page fields are paired with the stored prefixes for injection.loadInterstitial.
            keeping obj = gson.fromJson(sharedPrefs.getString("metallica", ""), keeping.class);
            injection.loadInterstitial(hostActivity, adPrefix1, obj.page11, adPrefix2, obj.page12, adPrefix3,
                    obj.page13, false);
        }
    }

    /**
     * Builds a bottom-anchored, full-width dialog from the garrison layout. Each of its three
     * buttons passes "lock", "home" or "home_and_lock" to setWallpaperTo and then dismisses the
     * dialog; the close image only dismisses it.
     */
    private void showWallpaperChoiceDialog() {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.garrison);
        dialog.setCanceledOnTouchOutside(true);
        // A transparent window background lets the layout's own background show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();

        Button btnHomeScreen = dialog.findViewById(R.id.twentieth);

        Button btnHomeAndLockScreen = dialog.findViewById(R.id.acaryanandana);
        ImageView imgClose = dialog.findViewById(R.id.narasimha);
        Button btnLockScreen = dialog.findViewById(R.id.exactly);

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnLockScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setWallpaperTo("lock");
                dialog.dismiss();
            }
        });

        btnHomeScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setWallpaperTo("home");
                dialog.dismiss();
            }
        });

        btnHomeAndLockScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setWallpaperTo("home_and_lock");
                dialog.dismiss();
            }
        });
    }

    /**
     * The order matters: preferences are read into fields before the layout and adapter are set
     * up, because later handlers use those fields.
     */
    @Override
    public void onCreate(
            Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interstitialCount = 0;
        hostActivity = this;
        resumeCount = 0;
        injection.initializeAds(this);
        injection.writeDefaultSettings(this);
        injection.loadPickerInterstitial(this, false);
        prefs = getSharedPreferences("newcomersrasesh", Context.MODE_PRIVATE);
        editor = prefs.edit();
        emptyString = "";
        qualityDefault = prefs.getString("weekday", "");
        extension = prefs.getString("sioux", emptyString);
        viewCount = 0;
        enjoyment = prefs.getString("enjoyment", emptyString);
        media = prefs.getString("nederland", emptyString);
        resourceType = prefs.getString("investor", emptyString);
        // One of these two preferences must hold an integer string; otherwise Integer.parseInt
        // throws NumberFormatException and onCreate fails.
        jpegQuality = Integer.parseInt(prefs.getString("canoe", qualityDefault));
        appName = prefs.getString("separation", emptyString);
        // Spaces are removed from the app name to build file names, so "My App" becomes "MyApp".
        fileNamePrefix = appName.replace(" ", "");
        adPrefix1 = prefs.getString("spikes", emptyString);
        adPrefix2 = prefs.getString("decline", emptyString);
        adPrefix3 = prefs.getString("decline", emptyString);
        editor = prefs.edit();
        editor.putString("departure", enjoyment);
        // Counts activity creations: a stored 4 becomes 5, and a missing value becomes 1.
        editor.putLong("scorecard", prefs.getLong("scorecard", 0) + 1);
        editor.apply();
        prefs = getSharedPreferences("newcomersrasesh", Context.MODE_PRIVATE);
        Resources res = getResources();
        String packageName = getApplication().getPackageName();
        setContentView(R.layout.riverside);
        // 24 is only the initial capacity; the lists grow to however many names resolve.
        imageIds = new ArrayList<Integer>(24);
        thumbIds = new ArrayList<Integer>(24);
        final AdView mAdView = findViewById(R.id.firmware);
        mAdView.loadAd(new AdRequest.Builder().build());
        // Fills the id lists that the adapter's getCount and getView read.
        loadResourceIds(res, packageName, R.array.yogesh, R.array.robbie);
        gallery = findViewById(R.id.lake);
        gallery.setAdapter(new ImageAdapter(this));
        gallery.setOnItemSelectedListener(this);
        // With fling callbacks off, onItemSelected fires only after a fling settles, so a fast
        // fling starts one decode rather than one per thumbnail passed.
        gallery.setCallbackDuringFling(false);
        findViewById(R.id.acronyms).setOnClickListener(this);
        findViewById(R.id.integral).setOnClickListener(this);
        findViewById(R.id.humidity).setOnClickListener(this);
        previewImage = findViewById(R.id.vintage);
    }

    /**
     * Decodes the selected full image again, not the preview bitmap, and passes it to the
     * four-argument WallpaperManager.setBitmap. That overload needs API 24, which matches the
     * dialog path being shown only on N and later. FLAG_SYSTEM targets the home screen and
     * FLAG_LOCK the lock screen; "home_and_lock" makes two calls. On success, "descriptor" and
     * "stephanie" each go up by one, "voyeurweb" is copied into "riot", and karnik is started. An
     * unmatched type string does nothing.
     */
    private void setWallpaperTo(String wallpaperType) {
        WallpaperManager wpm = WallpaperManager.getInstance(this);
        int index = gallery.getSelectedItemPosition();
        Bitmap b = BitmapFactory.decodeResource(getResources(), imageIds.get(index));
        try {
            switch (wallpaperType) {
                case "lock":
                    wpm.setBitmap(b, null, false, WallpaperManager.FLAG_LOCK);
                    editor = prefs.edit();
                    editor.putLong("descriptor", prefs.getLong("descriptor", 0) + 1);
                    editor.putString("riot", prefs.getString("voyeurweb", emptyString));
                    editor.putLong("stephanie", prefs.getLong("stephanie", 0) + 1);
                    editor.apply();
                    prefs = getSharedPreferences("newcomersrasesh", Context.MODE_PRIVATE);
                    startActivity(new Intent(this, karnik.class));
                    break;
                case "home":
                    wpm.setBitmap(b, null, false, WallpaperManager.FLAG_SYSTEM);
                    editor = prefs.edit();
                    editor.putLong("descriptor", prefs.getLong("descriptor", 0) + 1);
                    editor.putString("riot", prefs.getString("voyeurweb", emptyString));
                    editor.putLong("stephanie", prefs.getLong("stephanie", 0) + 1);
                    editor.apply();
                    prefs = getSharedPreferences("newcomersrasesh", Context.MODE_PRIVATE);
                    startActivity(new Intent(this, karnik.class));
                    break;
                case "home_and_lock":
                    wpm.setBitmap(b, null, false, WallpaperManager.FLAG_SYSTEM);
                    wpm.setBitmap(b, null, false, WallpaperManager.FLAG_LOCK);
                    editor = prefs.edit();
                    editor.putString("riot", prefs.getString("voyeurweb", emptyString));
                    editor.putLong("stephanie", prefs.getLong("stephanie", 0) + 1);
                    editor.putLong("descriptor", prefs.getLong("descriptor", 0) + 1);
                    editor.apply();
                    prefs = getSharedPreferences("newcomersrasesh", Context.MODE_PRIVATE);
                    startActivity(new Intent(this, karnik.class));
                    break;
            }
        } catch (IOException e) {
            // An IOException shows its message and skips the counters and the karnik start.
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling with interruption sends an unfinished decode's result to onCancelled instead
        // of onPostExecute, so it never touches this destroyed activity's views.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    public void onItemSelected(AdapterView parent, View v, int position, long id) {
        // The previous decode is aborted before a new one starts, so only the latest selection's
        // image reaches the preview.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancelDecode();
        }
        if (!loadingDisabled) {
            loadTask = (BitmapLoaderTask) new BitmapLoaderTask(this).execute(position);
        }
    }

    public void onNothingSelected(AdapterView parent) {
    }

    @SuppressLint("NewApi")
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.acronyms) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                showWallpaperChoiceDialog();
            } else {
                // Before Android N, Context.setWallpaper streams the raw resource directly to the
                // home wallpaper without decoding a Bitmap.
                int index = gallery.getSelectedItemPosition();
                try (InputStream in = getResources().openRawResource(imageIds.get(index))) {
                    setWallpaper(in);
                    setResult(RESULT_OK);
                } catch (IOException e) {
                    Log.e("vijay", e.getMessage());
                    return;
                }
                // A failed set returns above, so only a set wallpaper updates the counters and
                // opens the next activity.
                editor = prefs.edit();
                editor.putString("riot", prefs.getString("voyeurweb", emptyString));
                editor.putLong("stephanie", prefs.getLong("stephanie", 0) + 1);
                editor.putLong("descriptor", prefs.getLong("descriptor", 0) + 1);
                editor.apply();
                prefs = getSharedPreferences("newcomersrasesh", Context.MODE_PRIVATE);
                startActivity(new Intent(this, karnik.class));
            }

        } else if (id == R.id.humidity) {
            int index = gallery.getSelectedItemPosition();
            // The file name is the space-free app name, the "expasy" preference, the image name
            // from the full-size array, and the "eminent" preference. For example, "MyApp" + "_" +
            // "bed1" + ".jpg" gives "MyApp_bed1.jpg".
            final String nameInfix = prefs.getString("expasy",
                    emptyString);
            final String extensionName = prefs.getString("eminent", emptyString);
            // The bitmap is decoded on the UI thread before permissions are requested, and the
            // listener captures it.
            final Bitmap bmp = BitmapFactory.decodeResource(hostActivity.getResources(), imageIds.get(index));
            final String filename = fileNamePrefix + nameInfix + this.getResources().getStringArray(R.array.yogesh)[index]
                    + extensionName;

            // Both storage permissions are requested together; the listener acts only when both
            // are granted, and a denial does nothing.
            Dexter.withContext(hostActivity).withPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE)
                    .withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            // check if all permissions are granted
                            if (report.areAllPermissionsGranted()) {
                                // A failed write returns here, so "riot" is not updated and karnik
                                // is not started.
                                if (!saveBitmapToDownloads(bmp, filename, "")) return;
                                SharedPreferences filenameSet = hostActivity
                                        .getSharedPreferences("newcomersrasesh", Context.MODE_PRIVATE);
                                // Stores the "privileges" preference followed by the file name
                                // under "riot".
                                filenameSet.edit()
                                        .putString("riot",
                                                prefs.getString("privileges", emptyString) + filename)
                                        .apply();
                                hostActivity.startActivity(new Intent(hostActivity, karnik.class));
                            }
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions,
                                                                       PermissionToken token) {
                            // Continuing the request lets the system permission prompt appear
                            // without showing a rationale first.
                            token.continuePermissionRequest();
                        }
                    }).check();
        } else if (id == R.id.integral) {
            int index = gallery.getSelectedItemPosition();
            // The share path also decodes on the UI thread and needs the same two permissions
            // granted before anything is written.
            final Bitmap bmp = BitmapFactory.decodeResource(hostActivity.getResources(), imageIds.get(index));

            Dexter.withContext(hostActivity).withPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE)
                    .withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            if (report.areAllPermissionsGranted()) {
                                shareBitmap(bmp);
                            }
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions,
                                                                       PermissionToken token) {
                            token.continuePermissionRequest();
                        }
                    }).check();
        }
    }

    /**
     * Inserts a new MediaStore image row titled "title" and writes the bitmap into it as a JPEG at
     * jpegQuality. The row's Uri is then handed as EXTRA_STREAM to a system chooser. Every share
     * inserts another row.
     */
    private void shareBitmap(Bitmap bitmap) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/jpeg");
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "title");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try {
            OutputStream outstream = getContentResolver().openOutputStream(uri);
            bitmap.compress(Bitmap.CompressFormat.JPEG, jpegQuality, outstream);
            outstream.close();
        } catch (Exception e) {
            System.err.println(e.toString());
            return;
        }
        share.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(share, "Share Image"));
    }

    /**
     * Writes the bitmap as a JPEG into the public Downloads directory, or into a subfolder when
     * mydir is not blank; null, "" and "  " all mean no subfolder. For example, "walls" gives
     * Downloads/walls/filename. Any existing file of that name is deleted first. Returns false if
     * writing throws, true otherwise.
     */
    private boolean saveBitmapToDownloads(Bitmap bitmap, String filename, String mydir) {
        String rootpathdir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                .getAbsolutePath();
        if (mydir != null) {
            if (mydir.equals("") || mydir.trim().equals("")) {
            } else {
                rootpathdir = rootpathdir + "/" + mydir;
            }
        }
        try {
            File rootpathdirfile = new File(rootpathdir);
            if (!rootpathdirfile.exists())
                rootpathdirfile.mkdirs();
        } catch (Exception e) {
            // A failure to create the directory is only printed; the write below then throws and
            // the method returns false.
            e.printStackTrace();
        }
        try {
            File rootfile = new File(rootpathdir, filename);
            if (rootfile.exists())
                rootfile.delete();
            FileOutputStream fos = new FileOutputStream(rootfile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, jpegQuality, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Supplies one ImageView per thumbnail id. The item and item id for each position are the
     * position itself.
     */
    private class ImageAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        WallpaperPickerActivity activity;

        ImageAdapter(WallpaperPickerActivity activity) {
            this.activity = activity;
            this.inflater = activity.getLayoutInflater();
        }

        public int getCount() {
            return activity.thumbIds.size();
        }

        public Object getItem(int position) {
            return
                    position;
        }

        public long getItemId(int position) {
            return
                    position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            // After a number of thumbnails have been shown, an ad is triggered
            viewCount++;
            // The adapter is built with this activity, so viewCount and activity.viewCount are the
            // same field. Traced: with no interstitial shown yet, the 33rd getView triggers one,
            // resets the count to 0 and makes interstitialCount 1; after that, every 26th view
            // triggers the next.
            if ((interstitialCount == 0 && activity.viewCount > 32)
                    || (interstitialCount != 0 && activity.viewCount > 25)) {
                final SharedPreferences sharedPrefs = getSharedPreferences(
                        "newcomersrasesh", Context.MODE_PRIVATE);
                Gson gson = new Gson();
                // The same "metallica" JSON used in onResume supplies the three page values for
                // injection.showInterstitial.
                keeping obj = gson.fromJson(sharedPrefs.getString("metallica", ""), keeping.class);
                activity.viewCount = 0;
                interstitialCount += 1;
                injection.showInterstitial(hostActivity, adPrefix1,
                        obj.page11, adPrefix2,
                        obj.page12, adPrefix3,
                        obj.page13);
            }

            int thumbRes = activity.thumbIds.get(position);
            ImageView imageView;
            // A recycled view is reused so the rally layout is inflated only for views the Gallery
            // has never handed back.
            if (convertView == null) {
                imageView = (ImageView) inflater.inflate(
                        R.layout.rally, parent, false);
            } else {
                imageView = (ImageView) convertView;
            }
            // The thumbnail is decoded on the UI thread each time a position is bound.
            imageView.setImageResource(thumbRes);
            Drawable thumbDrawable = imageView.getDrawable();
            if (thumbDrawable != null) {
                thumbDrawable.setDither(true);
            } else {
                Log.e("disappear", String.format("insight"
                        , thumbRes, position));
            }
            return imageView;
        }
    }

    /**
     * Decodes one full-size image by position at ARGB_8888 for the preview; options is kept so
     * cancelDecode() can abort a decode already in progress.
     */
    class BitmapLoaderTask
            extends AsyncTask<Integer, Void, Bitmap> {
        /**
         * The same options object is passed to the decode and to cancelDecode, which is how a
         * cancel reaches a decode already in progress.
         */
        BitmapFactory.Options options;
        WallpaperPickerActivity activity;

        BitmapLoaderTask(WallpaperPickerActivity activity) {
            options = new BitmapFactory.Options();
            this.activity = activity;
            options.inDither = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }

        /**
         * requestCancelDecode asks a running decode to stop early and return null. cancel(true)
         * also marks the task cancelled and interrupts its thread.
         */
        void cancelDecode() {
            options.requestCancelDecode();
            super.cancel(true);
        }

        protected Bitmap doInBackground(Integer... params) {
            // A task cancelled before it starts skips the decode entirely.
            if (isCancelled())
                return null;
            try {
                return BitmapFactory.decodeResource(activity.getResources(),
                        activity.imageIds.get(params[0]), options);
            } catch (OutOfMemoryError e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap b) {
            if (b == null)
                return;
            // Both flags are checked because a cancel can arrive after the decode has already
            // finished. options.mCancel is the flag set by requestCancelDecode.
            if (!isCancelled() && !options.mCancel) {
                // The old bitmap is recycled, and the new one is set at once on the same UI
                // thread, so the view never draws the recycled bitmap.
                if (activity.currentBitmap != null)
                    activity.currentBitmap.recycle();
                ImageView view = activity.previewImage;
                view.setImageBitmap(b);
                activity.currentBitmap = b;
                Drawable drawable = view.getDrawable();
                // Filtering and dithering smooth the ARGB_8888 image when the view scales it.
                drawable.setFilterBitmap(true);
                drawable.setDither(true);
                view.postInvalidate();
                // Clearing the field tells onItemSelected that no decode is running.
                activity.loadTask = null;
            } else {
                // A result that arrives after cancellation is recycled instead of displayed,
                // freeing its memory immediately.
                b.recycle();
            }
        }
    }
}
