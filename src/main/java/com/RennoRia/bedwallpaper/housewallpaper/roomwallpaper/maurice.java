/*
 * Shows eight promotion entries. Each entry's title and image come from preferences, and tapping
 * the image opens a store page for an app id read at click time. Creating and destroying this
 * screen both set "departure" to the stored resident value, so karnik's onResume closes karnik
 * when the user returns. The store link prefixes and target package are cached in onCreate, so
 * openStorePage depends on onCreate having run first.
 */
package com.RennoRia.bedwallpaper.housewallpaper.roomwallpaper;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

public class maurice extends AppCompatActivity {
    SharedPreferences prefs;
    String resident;
    String liliesPrefix;
    String floraPrefix;
    String targetPackage;
    /**
     * Default value for every preference lookup in this screen.
     */
    String empty;



    @Override
    protected void onDestroy() {
        // Resets departure to resident, so karnik's onResume finishes that screen instead of
        // calling injection.loadInterstitial.
        getSharedPreferences("newcomersrasesh", MODE_PRIVATE).edit().putString("departure", resident).apply();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mardi);

        // The aperture view closes the screen, which triggers onDestroy's departure reset.
        findViewById(R.id.aperture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        prefs = getSharedPreferences("newcomersrasesh", MODE_PRIVATE);
        empty = "";

        // These cached values are read later by openStorePage. Changes to them in preferences
        // after onCreate are not picked up until the screen is recreated.
        liliesPrefix = prefs.getString("lilies", empty);
        resident = prefs.getString("resident", empty);
        floraPrefix = prefs.getString("flora", empty);
        targetPackage = prefs.getString("parameshwar", empty);

        // Setting departure on creation as well as on destruction means the value is already
        // resident while this screen is in front.
        getSharedPreferences("newcomersrasesh", MODE_PRIVATE).edit().putString("departure", resident).apply();

        TextView titleTxtView01 = findViewById(R.id.discovers);
        String title01 = prefs.getString("raphael",empty);
        titleTxtView01.setText(title01);
        TextView textTxtView01 = findViewById(R.id.traded);
        String text01 = prefs.getString("cruiser", empty);
        textTxtView01.setText(text01);
        // The first entry alone has an action label, and it reuses the "finland" text that every
        // entry below shows as its body.
        TextView actionTxtView01 = findViewById(R.id.volumes);
        String action01 = prefs.getString("finland", empty);
        actionTxtView01.setText(action01);

        ImageView imageView01 = findViewById(R.id.elem);
        imageView01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The app id is read at click time, unlike the prefixes, so an updated preference
                // takes effect without recreating the screen.
                String appid = prefs.getString("shines", empty);
                openStorePage(maurice.this, appid);
            }
        });

        TextView titleTxtView02 = findViewById(R.id.screening);
        String title02 = prefs.getString("tabletop", empty);
        titleTxtView02.setText(title02);
        TextView textTxtView02 = findViewById(R.id.jairam);
        String  text02 = prefs.getString("finland", empty);
        textTxtView02.setText(text02);
        ImageView imageView02 = findViewById(R.id.clover);
        imageView02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String appid = prefs.getString("protectors", empty);
                openStorePage(maurice.this, appid);
            }
        });


        TextView titleTxtView03 = findViewById(R.id.recreation);
        String title03 = prefs.getString("sermons",  empty);
        titleTxtView03.setText(title03);
        TextView textTxtView03 = findViewById(R.id.probate);
        String text03 = prefs.getString("finland", empty);
        textTxtView03.setText(text03);
        ImageView imageView03 = findViewById(R.id.referrals);
        imageView03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String appid = prefs.getString("extremes", empty);
                openStorePage(maurice.this, appid);
            }
        });


        TextView titleTxtView04 = findViewById(R.id.tutoring);
        String title04 = prefs.getString("raghunandan", empty);
        titleTxtView04.setText(title04);
        TextView textTxtView04 = findViewById(R.id.transmit);
        String text04 = prefs.getString("finland", empty);
        textTxtView04.setText(text04);
        ImageView imageView04 = findViewById(R.id.absorb);
        imageView04.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String appid = prefs.getString("corrupt", empty);
                openStorePage(maurice.this, appid);
            }
        });




        TextView titleTxtView05 = findViewById(R.id.supporters);
        String  title05 = prefs.getString("osmanusman", empty);
        titleTxtView05.setText(title05);
        TextView textTxtView05 = findViewById(R.id.tang);
        String  text05 = prefs.getString("finland", empty);
        textTxtView05.setText(text05);
        ImageView imageView05 = findViewById(R.id.messy);
        imageView05.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String appid = prefs.getString("something", empty);
                openStorePage(maurice.this, appid);
            }
        });


        TextView titleTxtView06 = findViewById(R.id.showers);
        String  title06 = prefs.getString("marc", empty);
        titleTxtView06.setText(title06);
        TextView textTxtView06 = findViewById(R.id.bonnie);
        String  text06 = prefs.getString("finland", empty);
        textTxtView06.setText(text06);
        ImageView imageView06 = findViewById(R.id.speedway);
        imageView06.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String appid = prefs.getString("realized", empty);
                openStorePage(maurice.this, appid);
            }
        });



        TextView titleTxtView07 = findViewById(R.id.actually);
        String  title07 = prefs.getString("issues", empty);
        titleTxtView07.setText(title07);
        TextView textTxtView07 = findViewById(R.id.forests);
        String text07 = prefs.getString("finland", empty);
        textTxtView07.setText(text07);
        ImageView imageView07 = findViewById(R.id.guernsey);
        imageView07.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String appid = prefs.getString("obey", empty);
                openStorePage(maurice.this, appid);
            }
        });


        TextView titleTxtView08 = findViewById(R.id.vest);
        String title08 = prefs.getString("genital",  empty);
        titleTxtView08.setText(title08);
        TextView textTxtView08 = findViewById(R.id.msdn);
        String  text08 = prefs.getString("finland", empty);
        textTxtView08.setText(text08);
        ImageView imageView08 =  findViewById(R.id.pointer);
        imageView08.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String appid = prefs.getString("decal", empty);
                openStorePage(maurice.this, appid);
            }
        });

        RelativeLayout rlayout =  findViewById(R.id.testament);
        // The background is set in code after the content is inflated, which overrides whatever
        // the layout declares.
        rlayout.setBackgroundColor(Color.BLACK);
    }



    /**
     * Has the public void (View) signature that an android:onClick layout attribute requires, and
     * simply finishes the screen.
     */
    public void exits(View view) {
        finish();
    }

    /**
     * Same flow as karnik.openStorePage but with prefixes cached in onCreate. It tries the
     * targetPackage app with floraPrefix + appId, else any handler for liliesPrefix + appId.
     */
    public void openStorePage(Context context, String appId){
        boolean install=false;
        // For app id "x", this intent targets floraPrefix + "x". Only the handler belonging to
        // targetPackage is launched, with flags that start it in its own task.
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse(floraPrefix + appId));
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> listApp = packageManager.queryIntentActivities(myAppLinkToMarket, 0);
        for (ResolveInfo resInfo : listApp) {
            if (!resInfo.activityInfo.applicationInfo.packageName.equals(targetPackage)) {
                continue;
            }
            final ActivityInfo activity = resInfo.activityInfo;
            final ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
            myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            myAppLinkToMarket.setComponent(name);
            context.startActivity(myAppLinkToMarket);
            install=true;
            break;
        }
        // Reached when no resolved handler belongs to targetPackage, including when the query
        // returns an empty list. The generic liliesPrefix + appId link is then opened by whatever
        // app handles it.
        if (!install){
            Intent out = new Intent(Intent.ACTION_VIEW, Uri.parse(liliesPrefix+appId));
            context.startActivity(out);
        }

    }

    /**
     * Both lifecycle overrides only call through to the superclass.
     */
    @Override
    protected void onResume() {
        super.onResume();

    }
    @Override
    protected void onPause() {
        super.onPause();

    }
}
