/*
 * Settings screen that reads and writes the "voice_recognition_preference" file through the
 * preferences declared in R.xml.prefs, and listens for changes to them. onCreate builds the
 * interstitial ad and requests it, then names the preference file, loads the preferences and
 * registers this activity as a listener; onDestroy unregisters it. A change to select_background
 * is copied as an int into bg_image, repaints the list background from
 * HomeVoiceLockScreen.backgroundImages and may show the ad, while switching enable_lock on
 * broadcasts "finish_activity".
 */
package dj.dd.voicelockscreen.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import dj.dd.voicelockscreen.R;

public class VoiceSettingActivity extends PreferenceActivity implements
        SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Created by loadAd; requestAd dereferences it without a null check, while showAdIfReady
     * checks it for null first.
     */
    private InterstitialAd interstitialAd;

    public void loadAd() {
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.inter_fb));

        interstitialAd.setAdListener(new InterstitialAdListener() {

            // Once this callback fires, the next ad is requested straight away.
            @Override
            public void e(Ad ad) {
                requestAd();
            }

            @Override
            public void a(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void c(Ad ad) {
            }

            @Override
            public void b(Ad ad) {
            }

            @Override
            public void d(Ad ad) {
            }

        });
    }

    public void requestAd() {
        interstitialAd.a();
    }

    public void showAdIfReady() {
        // Calls c() only when the ad exists and b() returns true; otherwise nothing happens.
        if (interstitialAd != null && interstitialAd.b()) {
            interstitialAd.c();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadAd();
        // requestAd() dereferences interstitialAd, so loadAd() must run before it.
        requestAd();

        loadAd();
        requestAd();

        // Must come before addPreferencesFromResource so the preferences bind to this named file
        // instead of the default one, the same file the listener and the bg_image read use.
        getPreferenceManager().setSharedPreferencesName("voice_recognition_preference");
        addPreferencesFromResource(R.xml.prefs);
        findViewById(android.R.id.list).setBackgroundResource(R.drawable.background_main);
        // Registration keeps this activity as a listener until onDestroy.
        getPreferenceManager().getSharedPreferences()
                .registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onDestroy() {
        getPreferenceManager().getSharedPreferences()
                .unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (key.equalsIgnoreCase("select_background")) {
            // The stored value is a string that must parse as a decimal index, e.g. "2" is saved
            // as bg_image 2; commit writes synchronously, so the read just below already sees it.
            sharedPreferences
                    .edit()
                    .putInt("bg_image",
                            Integer.parseInt(sharedPreferences.getString(key, "0"))).commit();
            // Indexes backgroundImages with the freshly stored bg_image; the default 3 applies
            // only if bg_image is absent, and an index outside the array throws.
            findViewById(android.R.id.list).setBackgroundResource(
                    HomeVoiceLockScreen.backgroundImages[getSharedPreferences(
                            "voice_recognition_preference", 0).getInt("bg_image", 3)]);
            showAdIfReady();
        } else if (key.equalsIgnoreCase("enable_lock")) {
            // Only turning the lock on broadcasts; turning it off changes nothing here.
            if (sharedPreferences.getBoolean(key, true) == true) {
                sendBroadcast(new Intent("finish_activity"));
            }
        }

    }

}
