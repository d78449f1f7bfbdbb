/*
 * Home screen for a voice lock screen: a toggle starts or stops ServiceForVoiceLock and stores the
 * choice under "service_started", and three image buttons open the voice password, PIN and
 * settings screens. onCreate sets up the window, preferences, click animation, sounds and ads, and
 * onResume then attaches the toggle listener before syncing the toggle from preferences. The
 * static context, preferences and sound pool let other classes call playSound, so they hold
 * whatever the most recently created instance set. Facebook and AdMob interstitials are requested
 * at startup and shown after a user action only if already loaded.
 */
package dj.dd.voicelockscreen.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import dj.dd.voicelockscreen.R;
import dj.dd.voicelockscreen.services.ServiceForVoiceLock;

public class HomeVoiceLockScreen extends Activity implements View.OnClickListener {

	/**
	 * Set to the latest created instance in onCreate and used as the context of the
	 * first-activation dialog.
	 */
	public static Context homeContext;
	/**
	 * Opened on the same preference file as voicePreferences; static so playSound can read
	 * "sound_flag" without an instance, and null until some instance runs onCreate.
	 */
	public static SharedPreferences appPreferences;
	public static final Integer[] backgroundImages = { R.drawable.bg0,
			R.drawable.bg1, R.drawable.bg2, R.drawable.bg3, R.drawable.bg4 };

	RelativeLayout homeLayout;
	ToggleButton voiceLockToggle;
	ImageView voicePasswordButton;
	ImageView alternatePasswordButton;
	ImageView settingsButton;
	TextView appNameText;
	SharedPreferences voicePreferences;
	Animation clickAnimation;

	// VARIABLES TO SET MUSIC ACCORDING TO PASS-ACCEPTED OR NOT
	private static int passAcceptedSoundId = 0;
	/**
	 * Hold ids returned by SoundPool.load; zero means nothing has been loaded yet, so playSound
	 * skips that sound.
	 */
	private static int invalidPassSoundId = 0;
	/**
	 * Shared by all instances; onCreate releases the previous pool before creating a new one.
	 */
	private static SoundPool soundPool;

	// Native Ad container.
	private LinearLayout nativeAdContainer;

	/**
	 * Picks the accepted or invalid sound when "sound_flag" is true (default true) and plays it at
	 * full volume on both channels, priority 0, loop 0 (plays once), rate 1.0. If no instance has
	 * run onCreate, appPreferences is null; the NullPointerException is caught and printed and
	 * nothing plays.
	 */
	public static void playSound(boolean acceptedVerdict) {
		try {
		if (appPreferences.getBoolean("sound_flag", true)) {
			if (acceptedVerdict) {
				if (passAcceptedSoundId != 0) {
					soundPool.play(passAcceptedSoundId, 1, 1, 0, 0, 1.0f);
				}
			} else {
				if (invalidPassSoundId != 0) {
					soundPool.play(invalidPassSoundId, 1, 1, 0, 0, 1.0f);
				}
			}
		}
		}catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Must run after setContentView, because findViewById searches the inflated layout. The toggle
	 * is only looked up here; its listener is attached in onResume.
	 */
	private void bindViews() {
		homeLayout = (RelativeLayout) findViewById(R.id.ll_home);
		voiceLockToggle = (ToggleButton) findViewById(R.id.voice_lock_service);
		voicePasswordButton = (ImageView) findViewById(R.id.btn_voice_setting);
		alternatePasswordButton = (ImageView) findViewById(R.id.btn_alternate_password);
		settingsButton = (ImageView) findViewById(R.id.btn_visit_us);

		voicePasswordButton.setOnClickListener(this);
		alternatePasswordButton.setOnClickListener(this);
		settingsButton.setOnClickListener(this);

	}

	/**
	 * Mirrors "service_started" (default false) in both the background drawable and the checked
	 * state, so the toggle matches what was last stored.
	 */
	private void updateToggleState() {
		if (voicePreferences.getBoolean("service_started", false)) {
			voiceLockToggle.setBackgroundResource(R.drawable.activate_lockscreen);
			voiceLockToggle.setChecked(true);
		} else {
			voiceLockToggle.setBackgroundResource(R.drawable.deactivate_lockscreen);
			voiceLockToggle.setChecked(false);
		}
	}

	/**
	 * Facebook Implementation. AdMob.
	 */

    // Facebook Interstitial Ad
	private InterstitialAd fbInterstitialAd;

	/**
	 * Only builds the ad with its unit id and listener; nothing is loaded until
	 * requestFacebookInterstitial runs, which onCreate does right after. The listener's e callback
	 * calls requestFacebookInterstitial again.
	 */
	public void loadFacebookInterstitial() {
		this.fbInterstitialAd =
				new InterstitialAd(this, getResources().getString(R.string.inter_fb));

		// Set a listener to get notified on changes or when the user interact with the ad.
		this.fbInterstitialAd.setAdListener(new InterstitialAdListener() {
			@Override
			public void a(Ad ad) {

			}

			@Override
			public void onError(Ad ad, AdError adError) {

			}

			@Override
			public void e(Ad ad) {
				requestFacebookInterstitial();
			}

			@Override
			public void b(Ad ad) {

			}

			@Override
			public void c(Ad ad) {

			}

			@Override
			public void d(Ad ad) {

			}
		});
	}

    /**
     * Start Banner Ad.
     * AdMob banner ad.
     * @param adContext
     */
    public void loadBannerAd( Context adContext, LinearLayout adContainer ) {

        AdView adView = new AdView(adContext);

        // A custom size of 360 by 132 density-independent pixels rather than a standard banner
        // constant.
        adView.setAdSize( new AdSize(360, 132)  );

        adView.setAdUnitId(adContext.getString(R.string.admob_medium));
        AdRequest.Builder builder = new AdRequest.Builder();
        adView.loadAd(builder.build());
        adContainer.addView(adView);

    }

    /**
     * Requires loadFacebookInterstitial to have run first, since fbInterstitialAd is only assigned
     * there.
     */
    public void requestFacebookInterstitial() {
        this.fbInterstitialAd.a();
	}

	/**
	 * The null check makes this callable before any ad object exists; c() is called only when b()
	 * returns true.
	 */
	public void showFacebookInterstitialIfLoaded() {
		if (this.fbInterstitialAd != null && this.fbInterstitialAd.b()) {
			this.fbInterstitialAd.c();
		}
	}

    private com.google.android.gms.ads.InterstitialAd adMobInterstitialAd;

    /**
     * Same pattern as the Facebook ad: build here, request separately; the listener's c callback
     * calls requestAdMobInterstitial again.
     */
    public void loadAdMobInterstitial() {

        // Create the interstitial.
        this.adMobInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        this.adMobInterstitialAd.setAdUnitId(getString(R.string.inter_admob));

        // Set the ad listener that requests a new ad.
        this.adMobInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void c() {
                requestAdMobInterstitial();
            }

			@Override
			public void b() {

			}

			@Override
			public void a() {

			}
		});
    }

    /**
     * Requires loadAdMobInterstitial to have run first, or adMobInterstitialAd is still null.
     */
    public void requestAdMobInterstitial() {

        // Create ad request.
        AdRequest.Builder builder = new AdRequest.Builder();
        this.adMobInterstitialAd.loadAd(builder.build());
    }

    /**
     * Calls b() only when the ad object exists and a() returns true.
     */
    public void showAdMobInterstitialIfLoaded() {
        if (this.adMobInterstitialAd != null && this.adMobInterstitialAd.a()) {
            this.adMobInterstitialAd.b();
        }
    }

	/**
	 * End of Implementation.
	 */

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		// Each button plays the click animation, starts its screen, then tries the Facebook
		// interstitial; any other view id does nothing.
		switch (v.getId()) {
			case R.id.btn_voice_setting:
				voicePasswordButton.startAnimation(clickAnimation);
				Intent newIntent = new Intent(this, FirstVoiceActivity.class);
				startActivity(newIntent);
                showFacebookInterstitialIfLoaded();
				break;
			case R.id.btn_visit_us:
				settingsButton.startAnimation(clickAnimation);
				openSetting(settingsButton);
                showFacebookInterstitialIfLoaded();
				break;
			case R.id.btn_alternate_password:
				alternatePasswordButton.startAnimation(clickAnimation);
				Intent pinIntent = new Intent(HomeVoiceLockScreen.this,
						AlternatePassword.class);
				startActivity(pinIntent);
                showFacebookInterstitialIfLoaded();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // Facebook
	    loadFacebookInterstitial();
        requestFacebookInterstitial();

        // AdMob
        loadAdMobInterstitial();
        requestAdMobInterstitial();

		// requestWindowFeature has to come before setContentView, otherwise Android throws an
		// exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_home_voice_lock_screen);
		appNameText = (TextView) findViewById(R.id.txt_app_name);

		Typeface theFont = Typeface.createFromAsset(getAssets(),
				"fonts/ccc.ttf");
		appNameText.setTypeface(theFont);

		// Both fields open the same "voice_recognition_preference" file, so values written through
		// one are read through the other.
		voicePreferences = getSharedPreferences(
				"voice_recognition_preference", Context.MODE_PRIVATE);
		appPreferences = getSharedPreferences(
				"voice_recognition_preference", Context.MODE_PRIVATE);
		clickAnimation = AnimationUtils.loadAnimation(
				HomeVoiceLockScreen.this,
				R.anim.imageview_clicked);

		homeContext = this;

		bindViews();
		// With maxStreams set to 1, only one sound plays at a time. A pool of an earlier instance
		// is released as this one replaces it.
		if (soundPool != null) {
			soundPool.release();
		}
		// One stream means a new sound cuts off the one playing. Loading is asynchronous, so the
		// ids are assigned at once even if the audio is not ready yet.
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		passAcceptedSoundId = soundPool.load(this, R.raw.pass_accepted, 0);
		invalidPassSoundId = soundPool.load(this, R.raw.invalid_pass, 0);

        /**
         *  AdMob Banner Ad.
         */
        nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);
        // Must follow setContentView so the container exists in the inflated layout.
        loadBannerAd(this, nativeAdContainer);

	}

	@Override
	protected void onDestroy() {
		// Cleared only if it still points to this instance, so destroying an older instance does
		// not wipe the context set by a newer one.
		if (homeContext == this) {
			homeContext = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// When checked, the listener starts the service and stores true; when unchecked, it stops
		// the service and stores false. A Facebook interstitial is tried on every change.
		voiceLockToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
                showFacebookInterstitialIfLoaded();
				if (isChecked) {
					voiceLockToggle
							.setBackgroundResource(R.drawable.activate_lockscreen);
					Intent intent = new Intent(getApplicationContext(),
							ServiceForVoiceLock.class);
					startService(intent);

					voicePreferences.edit().putBoolean("service_started", true)
							.commit();
					// Defaults to true, so the password summary dialog appears on the first
					// activation; the flag is then stored as false and later activations skip it.
					if (voicePreferences.getBoolean("pass_set_or_not", true)) {

						final Dialog passDoneDialog = new Dialog(homeContext);
						passDoneDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						passDoneDialog.setCanceledOnTouchOutside(false);
						passDoneDialog.setContentView(R.layout.pass_dialog);
						TextView passDoneTextView = (TextView) passDoneDialog
								.findViewById(R.id.tv_done_pass);
						// When no value is stored, the text falls back to "HELLO" for the voice
						// password and "1234" for the PIN.
						passDoneTextView
								.setText("YOUR VOICE PASSWORD IS : \""
										+ voicePreferences.getString("recorded_voice","HELLO")
										+ "\"\n\n YOUR PINCODE PASSWORD IS : \""
										+ voicePreferences.getString("alternative_password","1234")
										+ "\"\n\n YOU CAN CHANGE YOUR VOICE PASSWORD & KEYPAD PASSWORD FROM `VOICE PASSWORD` & `PINCODE PASSWORD` OPTIONS !\n\nNOTE: THIS SMART VOICE LOCK SCREEN WORKS PERFECTLY WHILE YOU ARE CONNECTED TO INTERNET !");
						TextView buttonDone = (TextView) passDoneDialog
								.findViewById(R.id.btn_done_pass);
						buttonDone.setText("Yeah, I`ve Got it");
						buttonDone.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								passDoneDialog.dismiss();
								// After dismissal the user goes to FirstVoiceActivity, and the
								// AdMob interstitial is shown if loaded.
								Intent intent = new Intent(
										HomeVoiceLockScreen.this,
										FirstVoiceActivity.class);
								startActivity(intent);
                                showAdMobInterstitialIfLoaded();
							}
						});
						passDoneDialog.show();
						// Sizes the dialog from the default display: on a 1080 by 1920 display the
						// width is 1080*6/7 = 925 and the height is 1920/1.5 = 1280.
						Display display = ((WindowManager) HomeVoiceLockScreen.this
								.getSystemService(Context.WINDOW_SERVICE))
								.getDefaultDisplay();
						passDoneDialog.getWindow().setLayout(
								display.getWidth() * 6 / 7,
								(int) (display.getHeight() / 1.5));
						voicePreferences.edit()
								.putBoolean("pass_set_or_not", false).commit();
					}
				} else {
					voiceLockToggle
							.setBackgroundResource(R.drawable.deactivate_lockscreen);
					Intent intent = new Intent(getApplicationContext(),
							ServiceForVoiceLock.class);
					stopService(intent);
					voicePreferences.edit().putBoolean("service_started", false)
							.commit();
				}
			}
		});
		updateToggleState();
	}

	/**
	 * Called from onClick with settingsButton, which has already started the same animation before
	 * this call.
	 */
	public void openSetting(View view) {
		view.startAnimation(clickAnimation);
		Intent newIntent = new Intent(this, VoiceSettingActivity.class);
		startActivity(newIntent);
	}
}
