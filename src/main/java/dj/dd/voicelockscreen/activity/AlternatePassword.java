/*
 * Runs a numeric keypad screen that first checks the stored alternate password and then lets the
 * user set a new one, typed twice. Digit and delete taps in onClick rebuild the text in
 * passwordText. Every change fires onTextChanged, which switches to new-password mode as soon as
 * the typed digits equal the stored password. The OK button then takes the new password through a
 * first entry and a confirmation, saves it to the shared preferences and shows a done dialog.
 * Interstitial ad setup starts in onCreate, and the ad is shown after that dialog closes.
 */
package dj.dd.voicelockscreen.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import dj.dd.voicelockscreen.R;

public class AlternatePassword extends Activity implements TextWatcher, View.OnClickListener {

	private InterstitialAd admobInterstitial;

	private TextView btn0, btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8,
			btn9, btnDelete;
	ImageView okImage;
	private LinearLayout passwordLayout;
	private TextView passwordText;
	private TextView statusText;
	/**
	 * True once a valid first new password is held in firstPassword, so the next OK press compares
	 * against it; a mismatch leaves it true, so retries keep comparing against the same first
	 * entry.
	 */
	private boolean confirming;
	/**
	 * False while the old password must be proved; set true in onCreate when the stored flag says
	 * no password exists yet, or in onTextChanged once the old password is typed.
	 */
	private boolean enteringNewPassword;
	private Animation shakeAnim;
	/**
	 * Working copy of the keypad text, read from passwordText at the start of each click and
	 * written back at the end of onClick.
	 */
	private String currentPassword;
	/**
	 * First of the two new-password entries; reset to empty after a successful save.
	 */
	private String firstPassword = "";
	SharedPreferences prefs;
	SharedPreferences.Editor editor;

	/**
	 * Must run after setContentView in onCreate, because every lookup needs the inflated layout;
	 * it ends by wiring the listeners.
	 */
	private void findViews() {

		passwordLayout = (LinearLayout) findViewById(R.id.ll_alter_password);
		passwordText = (TextView) findViewById(R.id.tv_alt_pass);
		statusText = (TextView) findViewById(R.id.tv_topon_password);
		btn0 = (TextView) findViewById(R.id.btn0);
		btn1 = (TextView) findViewById(R.id.btn1);
		btn2 = (TextView) findViewById(R.id.btn2);
		btn3 = (TextView) findViewById(R.id.btn3);
		btn4 = (TextView) findViewById(R.id.btn4);
		btn5 = (TextView) findViewById(R.id.btn5);
		btn6 = (TextView) findViewById(R.id.btn6);
		btn7 = (TextView) findViewById(R.id.btn7);
		btn8 = (TextView) findViewById(R.id.btn8);
		btn9 = (TextView) findViewById(R.id.btn9);
		btnDelete = (TextView) findViewById(R.id.btn_delete);
		okImage = (ImageView) findViewById(R.id.iv_btn_ok);
		setListeners();

	}

	private void setListeners() {
		// The text watcher is what lets onTextChanged check the old password after each keystroke,
		// because onClick writes every change back with setText.
		passwordText.addTextChangedListener(this);
		btn1.setOnClickListener(this);
		btn2.setOnClickListener(this);
		btn3.setOnClickListener(this);
		btn4.setOnClickListener(this);
		btn5.setOnClickListener(this);
		btn6.setOnClickListener(this);
		btn7.setOnClickListener(this);
		btn8.setOnClickListener(this);
		btn9.setOnClickListener(this);
		btn0.setOnClickListener(this);
		btnDelete.setOnClickListener(this);
		okImage.setOnClickListener(this);
	}
	
	
	
	
	/**
	 * Creates the interstitial and its listener; requestAdmobAd and showAdmobAd both use this
	 * field, so this has to run first.
	 */
	public void loadAdmobAd() {

		admobInterstitial = new InterstitialAd(this);
		admobInterstitial.setAdUnitId(getString(R.string.inter_admob));
		admobInterstitial.setAdListener(new AdListener() {

			@Override
			public void a() {
			}

			@Override
			public void b() {
			}

			@Override
			public void c() {
				// load the next interstitial
				requestAdmobAd();

			}

		});

	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}
	
	
	
	
	
	public void requestAdmobAd() {
		admobInterstitial.loadAd(new AdRequest.Builder().build());

	}

	



	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}
	
	
	public void showAdmobAd() {

		// The null check covers calls made before loadAdmobAd; b is called only when a returns
		// true.
		if (admobInterstitial != null && admobInterstitial.a()) {
			admobInterstitial.b();
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Each tap copies the shown text, applies the key and writes the result back at the end; the
	 * OK branches that return early skip that write, so text they cleared stays cleared.
	 */
	public void onClick(View v) {
		currentPassword = passwordText.getText().toString();
		switch (v.getId()) {
		case R.id.btn1:
			currentPassword += "1";
			break;
		case R.id.btn2:
			currentPassword += "2";
			break;
		case R.id.btn3:
			currentPassword += "3";
			break;
		case R.id.btn4:
			currentPassword += "4";
			break;
		case R.id.btn5:
			currentPassword += "5";
			break;
		case R.id.btn6:
			currentPassword += "6";
			break;
		case R.id.btn7:
			currentPassword += "7";
			break;
		case R.id.btn8:
			currentPassword += "8";
			break;
		case R.id.btn9:
			currentPassword += "9";
			break;
		case R.id.btn0:
			currentPassword += "0";
			break;
		case R.id.btn_delete:
			// Delete on empty text does nothing, so substring never gets a negative end index.
			if (currentPassword.length() > 0)
				currentPassword = currentPassword.substring(0,
						currentPassword.length() - 1);
			break;
		case R.id.iv_btn_ok:

			final Animation clickAnimation = AnimationUtils.loadAnimation(this,
					R.anim.imageview_clicked);
			okImage.startAnimation(clickAnimation);

			// In verify mode a correct password never arrives here, because onTextChanged has
			// already switched modes; OK only reports a wrong non-empty entry, and empty text does
			// nothing.
			if (!enteringNewPassword) {
				if (passwordText.getText().toString().length() > 0
						&& !prefs.getString("alternative_password", "1234")
								.equalsIgnoreCase(
										passwordText.getText().toString())) {
					passwordText.setText("");
					statusText.setText("Wrong password");
					shakeAnim = AnimationUtils.loadAnimation(
							getApplicationContext(), R.anim.shake);
					statusText.setAnimation(shakeAnim);
					// Clearing currentPassword stops the final setText from putting the wrong
					// digits back.
					currentPassword = "";
					HomeVoiceLockScreen.playSound(false);
				}
			} else {

				// Three digits or fewer are rejected: "123" shows the toast, and the final setText
				// rewrites the same digits so the user can keep typing.
				if (passwordText.getText().length() <= 3) {
					Toast.makeText(this,
							"Password is too short (Minimum 4 digits are required)",
							Toast.LENGTH_SHORT).show();
				} else
				if (!confirming) {
					
					firstPassword = passwordText.getText().toString();
					passwordText.setText("");
					confirming = true;
					statusText.setText("PLEASE CONFIRM PASSWORD");
					// Returning skips the final setText, which would otherwise restore the digits
					// just cleared.
					return;
				} else {

					// Case-insensitive comparison with the first entry; for digit-only text this
					// works as an exact match.
					if (passwordText.getText().toString()
							.equalsIgnoreCase(firstPassword)) {
						editor.putString("alternative_password", passwordText
								.getText().toString());

						// Setting this flag to false makes the next onCreate start in verify mode
						// instead of new-password mode.
						editor.putBoolean("alternative_password_stored", false);
						editor.commit();

						firstPassword = "";

						final Dialog dialog = new Dialog(this);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setCanceledOnTouchOutside(false);
						dialog.setContentView(R.layout.pass_dialog);
						
						
						
						TextView tvDone = (TextView) dialog.findViewById(R.id.tv_done_pass); // TextView will be found from the
																			// initialized Dialog variable
																			// named dialog
						tvDone.setText(tvDone.getText()+"\n"+"\"" + passwordText.getText().toString()+"\"");
						
						

						TextView btnDone = (TextView) dialog
								.findViewById(R.id.btn_done_pass); // also found
																		// from
																		// the
																		// dialog

						btnDone.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								// Closing dismisses the dialog and finishes the activity, then
								// shows the interstitial if one has loaded.
								dialog.dismiss();
								finish();
								showAdmobAd();
							}
						});

						// The window is sized after show() to 6/7 of the display width and half
						// its height; on a 1080 x 1920 display integer division gives 925 x 960.
						dialog.show(); // Showing the dialog here

						// Create a new var for getting the windows default
						// display
						
						  
						
						  Display display = ((WindowManager)
						  this.getSystemService(Context.WINDOW_SERVICE))
						  .getDefaultDisplay();
						
						// Give the dialog's window the new dimensions
						
						  dialog.getWindow().setLayout(6 * display.getWidth()
						  / 7, display.getHeight() / 2);

						// Clearing the text, the status and currentPassword leaves the field empty
						// after the final setText.
						passwordText.setText("");
						statusText.setText("");
						currentPassword = "";

						

					} else {
						passwordText.setText("");
						statusText.setText("Password does not Match");

						shakeAnim = AnimationUtils.loadAnimation(
								getApplicationContext(), R.anim.shake);
						statusText.setAnimation(shakeAnim);
						HomeVoiceLockScreen.playSound(false);
						// Returning keeps the field cleared; confirming stays true and
						// firstPassword is kept, so the next entry is checked against the same
						// first password.
						return;

					}
				}
			}

		}
		passwordText.setText(currentPassword);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// loadAdmobAd has to come before requestAdmobAd, because the request uses the field it
		// creates.
		loadAdmobAd();
        requestAdmobAd();
		
		// requestWindowFeature has to come before setContentView, which follows it here.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_alternate_password);

		// FirstVoiceActivity opens the same preference file and reads this screen's
		// alternative_password_stored flag.
		prefs = getSharedPreferences("voice_recognition_preference",
				Context.MODE_PRIVATE);
		editor = prefs.edit();

		findViews();

		enteringNewPassword = false;
		confirming = false;
		// The flag defaults to true when absent, so a first run with nothing saved goes straight
		// to new-password entry.
		if (prefs.getBoolean("alternative_password_stored", true)) {
			enteringNewPassword = true;
			statusText.setText("Enter New Password");
		}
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
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Runs on every text change. The length check rules out most keystrokes before the string
		// comparison, which ignores case; with a four-digit stored password, the first three
		// digits fail the length test and the fourth switches modes if all of them match.
		if (!enteringNewPassword
				&& prefs.getString("alternative_password", "1234").length() == passwordText
						.getText().toString().length()
				&& prefs.getString("alternative_password", "1234")
						.equalsIgnoreCase(
								passwordText.getText().toString())) {

			// The flag is set before setText("") because clearing the text calls this method
			// again; with the flag already true, that nested call does nothing.
			enteringNewPassword = true;
			passwordText.setText("");

			statusText.setText("NOW ENTER NEW PASSWORD");

			HomeVoiceLockScreen.playSound(true);

		}
	}
}
