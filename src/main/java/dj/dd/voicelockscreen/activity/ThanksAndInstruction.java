/*
 * Confirmation screen that reads the saved voice password from the "voice_recognition_preference"
 * preferences under "recorded_voice" and displays it, while preloading an interstitial ad.
 * nextPassword opens AlternatePassword, finishes this screen and then calls showInterstitialAd.
 * Its View parameter matches the signature Android uses for layout onClick handlers.
 */
package dj.dd.voicelockscreen.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import dj.dd.voicelockscreen.R;

public class ThanksAndInstruction extends Activity  {
	private InterstitialAd interstitialAd;
	SharedPreferences prefs;
	private TextView recordedPasswordView ;

	/**
	 * Must run before requestInterstitialAd, which uses the field set here; onCreate keeps that
	 * order. The listener's third callback requests a fresh ad.
	 */
	public void loadInterstitialAd() {
		interstitialAd = new InterstitialAd(this);
		// set the ad unit ID
		interstitialAd.setAdUnitId(getString(R.string.inter_admob));
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void a() {

			}

			@Override
			public void b() {

			}

			@Override
			public void c() {
				// load the next interstitial ad
				requestInterstitialAd();
			}
		});
	}

	/**
	 * Request for Next Interstitial ad
	 */
	public void requestInterstitialAd() {
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
	}
	
	public void showInterstitialAd(){
		// The null guard covers a call made before onCreate has created the ad object.
		if (interstitialAd != null && interstitialAd.a()) {
			interstitialAd.b();
		}
	}
	
	public void nextPassword(View view){
		startActivity(new Intent(this, AlternatePassword.class));
		// Finishing removes this screen, so back from AlternatePassword does not return here.
		finish();
		showInterstitialAd();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		return;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_thanks_and_instruction);
		loadInterstitialAd();
		requestInterstitialAd();
		prefs = getSharedPreferences("voice_recognition_preference", Context.MODE_PRIVATE);

		recordedPasswordView = (TextView) findViewById(R.id.tv_yourpass_is);
		// When no password has been recorded, the default "" leaves empty quotes in the message.
		recordedPasswordView.setText("Your Password is now : \n'"+ prefs.getString("recorded_voice", "") + "'");
	}


	@Override
	protected void onDestroy() {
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
}
