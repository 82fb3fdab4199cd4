package com.RennoRia.bedwallpaper.housewallpaper.roomwallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.gson.Gson;

/**
 * Settings and ads shared by the screens: the shipped "newcomersrasesh" values, the counters kept
 * there, and one preloaded interstitial whose ad unit id is a prefix plus a unit from "metallica".
 */
public class injection {
    public static boolean crashes;
    static InterstitialAd interstitial;

    public static void initializeAds(Activity activity) {
        MobileAds.initialize(activity);
    }

    /**
     * Writes the shipped settings (res/xml/settings.xml) for the keys not set yet.
     */
    public static void writeDefaultSettings(Activity activity) {
        PreferenceManager.setDefaultValues(activity, "newcomersrasesh", Context.MODE_PRIVATE, R.xml.settings, false);
    }

    /**
     * Preloads the picker's interstitial from the units page11, page12 and page13.
     */
    public static void loadPickerInterstitial(Activity activity, boolean show) {
        SharedPreferences prefs = activity.getSharedPreferences("newcomersrasesh", Context.MODE_PRIVATE);
        keeping obj = new Gson().fromJson(prefs.getString("metallica", ""), keeping.class);
        String adPrefix2 = prefs.getString("decline", "");
        loadInterstitial(activity, prefs.getString("spikes", ""), obj.page11, adPrefix2, obj.page12, adPrefix2,
                obj.page13, show);
    }

    /**
     * Unless one is loaded already, loads an interstitial for the first pair whose unit is set and
     * keeps it for showInterstitial, or shows it at once when show is true.
     */
    public static void loadInterstitial(Activity activity, String prefix1, String unit1, String prefix2,
                                        String unit2, String prefix3, String unit3, boolean show) {
        if (interstitial != null) {
            return;
        }
        String adUnitId = !TextUtils.isEmpty(unit1) ? prefix1 + unit1
                : !TextUtils.isEmpty(unit2) ? prefix2 + unit2
                : !TextUtils.isEmpty(unit3) ? prefix3 + unit3 : null;
        if (adUnitId == null) {
            return;
        }
        InterstitialAd.load(activity, adUnitId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                if (show) {
                    ad.show(activity);
                } else {
                    interstitial = ad;
                }
            }
        });
    }

    /**
     * Shows the kept interstitial, if any, and starts loading the next; true when one was shown.
     */
    public static boolean showInterstitial(Activity activity, String prefix1, String unit1, String prefix2,
                                           String unit2, String prefix3, String unit3) {
        InterstitialAd shown = interstitial;
        interstitial = null;
        if (shown != null) {
            shown.show(activity);
        }
        loadInterstitial(activity, prefix1, unit1, prefix2, unit2, prefix3, unit3, false);
        return shown != null;
    }

    /**
     * The counter stored under key, 0 when absent.
     */
    public static int counter(Context context, String key) {
        return (int) context.getSharedPreferences("newcomersrasesh", Context.MODE_PRIVATE).getLong(key, 0);
    }
}
