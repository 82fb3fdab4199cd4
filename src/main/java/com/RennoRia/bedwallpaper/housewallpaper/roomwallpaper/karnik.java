/*
 * Shows a prompt screen that puts the user in exactly one of three modes: share (in-app review or
 * store page), URL (opens a link) or links (opens maurice). The mode comes from a launch counter
 * that this screen increments and persists, a share counter and the value of injection.counter.
 * All of its state lives in the "newcomersrasesh" SharedPreferences, and the "departure" key there
 * is shared with maurice. Each activity writes "departure" before leaving, and onResume reads it
 * on return to decide whether to close this screen or load another interstitial. Button labels and
 * texts are all read from preferences, so the layout shows no fixed wording.
 */
package com.RennoRia.bedwallpaper.housewallpaper.roomwallpaper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.gson.Gson;

import java.util.List;
import java.util.Objects;

public class karnik extends AppCompatActivity {

    String adPrefix2;
    String counterKey;
    String adPrefix1;
    String adPrefix3;
    String resident;
    String returnTarget;
    String siouxText;
    String departure;
    /**
     * Copy of the "jesus" count taken at onCreate. The share button stores this value plus one,
     * and any nonzero stored count moves later launches onto the URL/links alternation.
     */
    long shareCount;
    /**
     * Number of times this screen has been created, including this one. It drives the modulo mode
     * choice in onCreate.
     */
    long launchCount;
    Activity activity;


    /**
     * Starts the Play in-app review flow. If no ReviewInfo is obtained, it shows the error text
     * and falls back to openStorePage(), which opens a store page for packageName.
     */
    private void requestReview(String packageName) {
        ReviewManager manager = ReviewManagerFactory.create(activity);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // We can get the ReviewInfo object
                ReviewInfo reviewInfo = task.getResult();
                Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
                flow.addOnCompleteListener(task2 -> {
                    // Nothing to do once the review flow has finished.
                });
            } else {
                Toast.makeText(activity, Objects.requireNonNull(task.getException()).getMessage(), Toast.LENGTH_SHORT).show();
                openStorePage(activity, packageName);
            }
        });
    }

    /**
     * After onCreate, exactly one of these three flags is true, because each selection branch sets
     * one and the crashes override resets the other two. That flag picks the text shown under
     * kitchens and what the redundant button does.
     */
    boolean showUrl;
    boolean showShare;
    boolean showLinks;
    @Override
    protected void onDestroy() {
        // Writes back the field value that was read from "nederland", which replaces any
        // returnTarget that the share or URL click stored directly in prefs.
        getSharedPreferences("newcomersrasesh", MODE_PRIVATE).edit().putString("departure",departure).apply();
        super.onDestroy();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset so that onResume, which counts up from here, skips the first resume that follows
        // creation.
        resumeCount = 0;
        activity = this;

        prefs = getSharedPreferences("newcomersrasesh", MODE_PRIVATE);
        siouxText = prefs.getString("sioux", "");

        shareCount = prefs.getLong("jesus",0);
        adPrefix2 = prefs.getString("observers","");
        counterKey = prefs.getString("parker","");
        adPrefix1 = prefs.getString("drying","");
        adPrefix3 = prefs.getString("claude","");
        departure = prefs.getString("nederland","");
        resident = prefs.getString("resident","");
        returnTarget = prefs.getString("sauces","");
        // Reads the persisted count and stores it back before anything else. For example, a stored
        // 6 becomes 7, so this run uses launchCount 7.
        launchCount = prefs.getLong("set_or_save_count", 0) + 1;
        prefs.edit().putLong("set_or_save_count", launchCount).apply();

        // Seeds "departure" with the "nederland" value. onResume compares against it when the user
        // comes back.
        getSharedPreferences("newcomersrasesh", MODE_PRIVATE).edit().putString("departure",departure).apply();

        setContentView(R.layout.capturing);
        Button btnGoback = findViewById(R.id.narun);

        RatingBar ratingBar = findViewById(R.id.boarding);
        // The rating bar stays hidden unless share mode is chosen below.
        ratingBar.setVisibility(View.GONE);
        TextView reviewtxt = findViewById(R.id.lori);
        String rating = prefs.getString("image","");
        reviewtxt.setText(rating);

        TextView reviewtopictxt = findViewById(R.id.hero);
        String reviewtopic = prefs.getString("riot","");
        reviewtopictxt.setText(reviewtopic);

        showUrl = false;
        showShare = false;
        showLinks = false;

        // Trace while the injection counter is under 4 and nothing has been shared: launchCount 5
        // gives 5 % 4 = 1, so share; 6 gives url; 7 gives share; 8 gives links. Otherwise odd
        // counts give url and even counts give links.
        if (injection.counter(this, counterKey) < 4 && shareCount == 0) {
            if (launchCount % 4 == 1) {
                showShare = true;
            }
            if (launchCount % 4 == 2) {
                showUrl = true;
            }
            if (launchCount % 4 == 3) {
                showShare = true;
            }
            if (launchCount % 4 == 0) {
                showLinks = true;
            }
        } else {
            if (launchCount % 2 == 1) {
                showUrl = true;
            } else {
                showLinks = true;
            }
        }
        // When injection.crashes is false and the user has never shared, share mode is forced and
        // back is hidden. Home, or back after the share click, is then the only way out.
        if (!injection.crashes && shareCount == 0) {
            showShare = true;
            showLinks = false;
            showUrl = false;
            btnGoback.setVisibility(View.GONE);
        }

        if (showShare){
            ratingBar.setVisibility(View.VISIBLE);
            // In share mode from the fifth launch on, back is also hidden until the share click
            // shows it again.
            if (launchCount > 4) {
                btnGoback.setVisibility(View.GONE);
            }
        }

        TextView reviewtopictxt1 = findViewById(R.id.kitchens);

        if (showUrl){
            String url = prefs.getString("expo","");
            reviewtopictxt1.setText(url);
        }
        if (showLinks){
            String links = prefs.getString("occult","");
            reviewtopictxt1.setText(links);
        }
        if (showShare){
            String share = prefs.getString("junction","");
            reviewtopictxt1.setText(share);
        }

        Gson gson = new Gson();
        // Gson fills a keeping object from the JSON string stored under "metallica". page21 to
        // page23 are passed alongside adPrefix1 to adPrefix3.
        keeping adUnits = gson.fromJson(prefs.getString("metallica",""), keeping.class);
        injection.loadInterstitial(activity, adPrefix1,adUnits.page21, adPrefix2,adUnits.page22, adPrefix3,adUnits.page23, false);

        Button btnGohome = findViewById(R.id.selecting);
        btnGohome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.finish();
            }
        });


        btnGoback.setText(prefs.getString("unusual",""));
        btnGoback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After the share flow starts, back just finishes. Before that,
                // injection.showInterstitial decides, and the screen closes only when it returns false.
                if (shareStarted) {
                    activity.finish();
                } else {
                    // Preferences and ad units are re-read on each click, so changes made while
                    // the screen is open are used.
                    final SharedPreferences prefs = getSharedPreferences("newcomersrasesh", MODE_PRIVATE);
                    keeping adUnits = gson.fromJson(prefs.getString("metallica",""), keeping.class);
                    boolean show = injection.showInterstitial(activity, adPrefix1,adUnits.page21, adPrefix2,adUnits.page22, adPrefix3,adUnits.page23);

                    // Finishing only when showInterstitial returns false leaves the screen open
                    // behind a shown interstitial.
                    if (!show) {
                        activity.finish();
                    }
                }
            }
        });
        Button btnshare = findViewById(R.id.redundant);
        btnshare.setText(prefs.getString("marion",""));
        btnshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (showUrl) {
                    // With departure set to returnTarget, the next onResume finishes this screen
                    // instead of calling injection.loadInterstitial again.
                    getSharedPreferences("newcomersrasesh", MODE_PRIVATE).edit().putString("departure", returnTarget).apply();
                    String appid = prefs.getString("sohil","");
                    openUrl(appid);
                }
                if (showLinks) {
                    // maurice sets "departure" to resident in both onCreate and onDestroy, so
                    // returning from it also closes this screen.
                    activity.startActivity(new Intent(activity, maurice.class));
                }
                if (showShare) {
                    getSharedPreferences("newcomersrasesh", MODE_PRIVATE).edit().putString("departure",returnTarget).apply();
                    // Stores the count plus one so that the next launch skips the share-first
                    // branch. The shareCount field itself is unchanged.
                    getSharedPreferences("newcomersrasesh", MODE_PRIVATE).edit().putLong("jesus",shareCount+1).apply();
                    final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                    // Uses the in-app review flow on API 21 and above. Older devices go straight
                    // to the store page.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        requestReview(appPackageName);
                    } else {
                        openStorePage(activity, appPackageName);
                    }
                    // Collapses the screen to a single back button. With shareStarted set, that
                    // button then finishes without an interstitial.
                    btnGoback.setVisibility(View.VISIBLE);
                    btnGoback.setText("BACK");
                    btnGoback.setBackgroundResource(R.drawable.viewpoint);
                    ratingBar.setVisibility(View.GONE);
                    reviewtopictxt1.setVisibility(View.GONE);
                    btnshare.setVisibility(View.GONE);
                    shareStarted = true;
                }
            }
        });
    }

    private void openUrl(String appid) {
        SharedPreferences prefs = getSharedPreferences("newcomersrasesh", MODE_PRIVATE);
        String url;
        // The prefix depends on appid: "12345" becomes the "sanam" prefix plus "12345", while
        // "app.name" uses the "clifton" prefix.
        if (TextUtils.isDigitsOnly(appid)) {
            url = prefs.getString("sanam","") + appid;
        } else {
            url = prefs.getString("clifton","") + appid;
        }
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    SharedPreferences prefs;
    boolean shareStarted = false;

    long resumeCount;
    @Override
    protected void onResume() {
        super.onResume();
        resumeCount++;
        // The first resume after onCreate is skipped; only a return from another screen reaches
        // the check below.
        if (resumeCount > 1) {
            boolean show = false;
            final SharedPreferences prefs = getSharedPreferences("newcomersrasesh", MODE_PRIVATE);
            String value = prefs.getString("departure", "");
            // Returning with departure equal to resident, siouxText or returnTarget closes the
            // screen. Any other value calls injection.loadInterstitial again.
            if (!value.equals(resident) && !value.equals(siouxText) && !value.equals(returnTarget)) {
                show = true;
            }

            if (show) {
                keeping adUnits = new Gson().fromJson(prefs.getString("metallica", ""), keeping.class);
                injection.loadInterstitial(activity, adPrefix1, adUnits.page21, adPrefix2, adUnits.page22, adPrefix3, adUnits.page23, false);
            }
            if (!show) {
                finish();
            }
        }
    }
    /**
     * Builds a VIEW intent from the "flora" prefix plus the package name and asks PackageManager
     * for its handlers. Only a handler whose package equals the "parameshwar" value is launched
     * directly, with new-task and clear-top flags. If none matches, including when no handler is
     * found, a plain VIEW intent on the "lilies" prefix plus the package name is started instead.
     */
    public void openStorePage(Context context, String packageName) {

        boolean install = false;
        SharedPreferences prefs = getSharedPreferences("newcomersrasesh", MODE_PRIVATE);
        String target = prefs.getString("lilies","");
        String targetWeb = prefs.getString("flora","");
        String targetPackage = prefs.getString("parameshwar","");
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse(targetWeb + packageName));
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
            install = true;
            break;
        }
        if (!install) {
            Intent out = new Intent(Intent.ACTION_VIEW, Uri.parse(target + packageName));
            context.startActivity(out);
        }
    }
}
