/*
 * Records a spoken phrase with the platform SpeechRecognizer and uses it as a voice password:
 * either creating one from scratch, or replacing the stored one after the user speaks it first.
 * recordFirstVoice starts listening. The RecognitionListener callbacks stop the mic animation and
 * put the top result into recordedText. saveAndNext moves through the states held in
 * recordingNewVoice and confirming: verify the old phrase, capture a new one, then confirm it. The
 * confirmed phrase and its flag go to the same preference file the alternate-password screen uses.
 * Facebook and AdMob interstitials are loaded in onCreate and shown at set steps.
 */
package dj.dd.voicelockscreen.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import dj.dd.voicelockscreen.R;

import java.util.ArrayList;
import java.util.List;

public class FirstVoiceActivity extends Activity implements RecognitionListener {

    private SpeechRecognizer speechRecognizer = null;
    /**
     * Last top recognition result; keeps its previous value when a result list comes back empty.
     */
    private String recognizedText = "";
    private TextView recordedText;
    private TextView instructionText;
    private ImageButton recordButton;
    private ImageButton saveButton;
    private RelativeLayout rootLayout;
    private AnimationDrawable micAnimation;
    private Intent recognizerIntent;
    /**
     * First of the two new-voice recordings; it is compared with the confirmation.
     */
    private String firstVoice = "";
    /**
     * True once a first new recording has been captured; a mismatched confirmation leaves it true.
     */
    private boolean confirming;
    /**
     * False while the stored phrase must be spoken first; true once creating a new phrase is
     * allowed.
     */
    private boolean recordingNewVoice;
    private Animation shakeAnim;
    private Animation bounceAnim;
    private com.facebook.ads.InterstitialAd fbInterstitial;
    private InterstitialAd admobInterstitial;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    private void findViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.rl_First_voie);
        recordedText = (TextView) findViewById(R.id.tv_showing_recorded_voice_text);
        instructionText = (TextView) findViewById(R.id.tv_voicepass_instruction);
        recordButton = (ImageButton) findViewById(R.id.btn_first_record_voice);
        saveButton = (ImageButton) findViewById(R.id.btn_save_voice_and_next);
    }

    /**
     * The default of true keeps the save button visible when the key is absent; only an explicit
     * false hides it.
     */
    private void updateSaveButton() {
        if (!prefs.getBoolean("password_not_set", true))
            saveButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Creates the Facebook interstitial and its listener; fetchFacebookAd and showFacebookAd use
     * this field, so this must run first, and the listener's e callback fetches the next ad.
     */
    public void loadFacebookAd() {
        fbInterstitial = new com.facebook.ads.InterstitialAd(this, getResources().getString(R.string.inter_fb));
        fbInterstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void a(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {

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

            @Override
            public void e(Ad ad) {
                fetchFacebookAd();
            }
        });
    }

    public void fetchFacebookAd() {
        fbInterstitial.a();
    }

    public void showFacebookAd() {
        // The null check covers calls made before loadFacebookAd; c is called only when b returns
        // true.
        if (fbInterstitial != null && fbInterstitial.b()) {
            fbInterstitial.c();
        }
    }

    /**
     * Creates the AdMob interstitial; its c callback requests the next ad, and requestAdmobAd
     * needs the field set here.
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

    public void requestAdmobAd() {
        admobInterstitial.loadAd(new AdRequest.Builder().build());
    }

    public void showAdmobAd() {
        // The null check covers calls made before loadAdmobAd; b is called only when a returns
        // true.
        if (admobInterstitial != null && admobInterstitial.a()) {
            admobInterstitial.b();
        }
    }

    @Override
    public void onBeginningOfSpeech() {

    }

    @Override
    public void onBufferReceived(byte[] arg0) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each ad object is created before it is requested, because the request methods use its
        // field.
        loadFacebookAd();
        fetchFacebookAd();
        loadAdmobAd();
        requestAdmobAd();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_first_voice);
        prefs = getSharedPreferences("voice_recognition_preference",
                Context.MODE_PRIVATE);
        editor = prefs.edit();
        // The recognizer is created once here and released in onDestroy.
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
        speechRecognizer.setRecognitionListener(this);
        recognizerIntent = new Intent(
                RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        // The extras ask for English, the web-search language model and a single result.
        recognizerIntent.putExtra(
                RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, "en");
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE,
                this.getPackageName());
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);

        findViews();

        // The saved index picks an entry of HomeVoiceLockScreen.backgroundImages, using 3 when no
        // choice is saved; the value must be a valid index into that array.
        rootLayout.setBackgroundResource(HomeVoiceLockScreen.backgroundImages[prefs
                .getInt("bg_image", 3)]);

        confirming = false;
        recordingNewVoice = false;

        updateSaveButton();

        // The flag defaults to true, so with no voice saved yet the screen starts in creation
        // mode; after a successful save it is false, and the old phrase must be spoken first.
        if (prefs.getBoolean("recorded_voice_stored", true)) {
            recordingNewVoice = true;
            instructionText.setText("Tap on MIC\nto record Voice Password");
        }

        bounceAnim = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.anim_bounc);

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        if (speechRecognizer != null)
            speechRecognizer.destroy();
    }

    @Override
    public void onEndOfSpeech() {
        // micAnimation is assigned only in recordFirstVoice, so this callback and onError rely on
        // listening having started there.
        micAnimation.stop();
        recordButton.setBackgroundResource(R.drawable.mike1);

    }

    @Override
    public void onError(int errorCode) {
        // VoiceLockScreen.getErrorText turns the recognizer's error code into the toast message.
        String errorMessage = VoiceLockScreen.getErrorText(errorCode);
        Toast toast = Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT);
        toast.show();
        micAnimation.stop();
        recordButton.setBackgroundResource(R.drawable.mike1);
    }

    @Override
    public void onEvent(int arg0, Bundle arg1) {

    }

    @Override
    public void onPartialResults(Bundle arg0) {

    }

    @Override
    public void onReadyForSpeech(Bundle arg0) {

    }

    @Override
    public void onResults(Bundle result) {

        ArrayList<String> voiceResults = result
                .getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        // An empty list leaves recognizedText unchanged, so the previous phrase is shown again.
        if (voiceResults.size() > 0)
            recognizedText = voiceResults.get(0);
        recordedText.setText(recognizedText);
    }

    @Override
    public void onRmsChanged(float rmsdB) {

    }

    @Override
    protected void onStop() {

        super.onStop();
    }

    /**
     * Mic click handler. With no activity resolving the speech intent it returns without feedback;
     * otherwise it starts listening and swaps the button background for the frame animation, which
     * has to be read back from the background before it can start. Any exception is only printed.
     */
    public void recordFirstVoice(View view) {

        try {
            PackageManager pm = getApplicationContext().getPackageManager();
            List<ResolveInfo> activities = pm.queryIntentActivities(
                    new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
            if (activities.size() == 0)
                return;
            speechRecognizer.startListening(recognizerIntent);
            recordButton.setBackgroundResource(R.drawable.frm_animation);
            micAnimation = (AnimationDrawable) recordButton.getBackground();
            micAnimation.start();

            Toast.makeText(this, "Please speak something to Record..",
                    Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Save/next handler; with no recognized phrase shown it only displays a toast.
     */
    public void saveAndNext(View view) {

        if (recordedText.getText().toString().length() > 0) {
            if (recordingNewVoice) {
                if (!confirming) {
                    recordButton.clearAnimation();
                    // The first recording is held only in memory; it is saved once the
                    // confirmation matches.
                    firstVoice = recordedText.getText().toString();
                    recordedText.setText("");
                    confirming = true;
                    instructionText
                            .setText("Now speak again to confirm your Voice Password.");

                    saveButton.setBackgroundResource(R.drawable.save_button);
                    // The AdMob interstitial is shown, if loaded, right after the first capture.
                    showAdmobAd();

                } else {
                    // The comparison ignores case, so "Open Sesame" and "open sesame" match.
                    if (firstVoice.equalsIgnoreCase(recordedText.getText()
                            .toString())) {
                        editor.putString("recorded_voice", recordedText
                                .getText().toString());
                        // Setting this flag to false makes the next onCreate start in verify mode.
                        editor.putBoolean("recorded_voice_stored", false);
                        editor.commit();
                        recordedText.setText("");

                        // This reads the alternate-password screen's flag, which stays true until
                        // that screen saves a password; while it is true the user moves on to
                        // ThanksAndInstruction, and otherwise a done dialog is shown.
                        if (prefs.getBoolean("alternative_password_stored",
                                true)) {

                            startActivity(new Intent(this,
                                    ThanksAndInstruction.class));
                            finish();
                            // The Facebook interstitial is shown, if loaded, after the next screen
                            // is started and this one finished.
                            showFacebookAd();
                        } else {

                            final Dialog dialog = new Dialog(this);

                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setContentView(R.layout.pass_dialog);

                            // recordedText was cleared above, so the dialog quotes recognizedText,
                            // the last recognition result, which holds the confirmed phrase.
                            TextView tvDone = (TextView) dialog.findViewById(R.id.tv_done_pass); // TextView will be found from the
                            // initialized Dialog variable
                            // named dialog
                            tvDone.setText(tvDone.getText() + "\n" + "\"" + recognizedText + "\"");

                            TextView btnDone = (TextView) dialog
                                    .findViewById(R.id.btn_done_pass);

                            btnDone.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View view) {

                                    dialog.dismiss();
                                    finish();
                                    showAdmobAd();

                                }

                            });

                            dialog.show(); // Showing the dialog here

                            // Create a new var for getting the windows default display
                            Display display = ((WindowManager)
                                    this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

                            // Sized after show() to 6/7 of the display width and half its height;
                            // a 1080 x 1920 display gives 925 x 960 with integer division.
                            dialog.getWindow().setLayout(6 * display.getWidth()
                                    / 7, display.getHeight() / 2);
                        }

                    } else {
                        // confirming and firstVoice are kept, so the next attempt is compared with
                        // the same first recording.
                        instructionText.setText("Voice-password does not match.");

                        shakeAnim = AnimationUtils.loadAnimation(
                                getApplicationContext(), R.anim.shake);
                        instructionText.setAnimation(shakeAnim);
                        HomeVoiceLockScreen.playSound(false);

                    }
                }

            } else {
                // Verify mode: the spoken phrase must equal the stored one ignoring case, with a
                // built-in default when nothing is stored; a match enables creation mode but
                // leaves confirming false, so the next save captures a first recording.
                if (prefs.getString("recorded_voice", "hello")
                        .equalsIgnoreCase(recordedText.getText().toString())) {

                    recordingNewVoice = true;

                    recordedText.setText("");

                    instructionText.setText("Create new Voice Password now.");

                    // The bounce animation on the mic prompts the next recording.
                    recordButton.setAnimation(bounceAnim);
                    HomeVoiceLockScreen.playSound(true);

                } else {
                    // A mismatch leaves the mode unchanged, so the user can speak the old phrase
                    // again.
                    Toast.makeText(this, "Voice Password does not match",
                            Toast.LENGTH_SHORT).show();

                    HomeVoiceLockScreen.playSound(false);

                }

            }

        } else {
            Toast.makeText(this, "Please speak something First to Record",
                    Toast.LENGTH_SHORT).show();

        }

    }

}
