/*
 * Shows a full-screen lock over the system keyguard and unlocks it either by a spoken phrase or by
 * a typed PIN. onCreate builds the screen and a speech recognizer, then starts listening at once.
 * The recognizer reports back through onResults and onError, and the PIN field reports each edit
 * through onTextChanged. A spoken phrase is compared with the stored voice password ignoring case,
 * and the PIN is compared exactly. Both successful paths end in unlock, and onDestroy clears the
 * static flags that other classes read and releases the recognizer.
 */
package dj.dd.voicelockscreen.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import dj.dd.voicelockscreen.R;

import java.util.ArrayList;

/**
 * The lock screen that BroadcastForVoiceLock shows. The stored voice password (default "hello")
 * or the PIN (default "1234") unlocks it.
 */
public class VoiceLockScreen extends Activity implements RecognitionListener, TextWatcher {

    /** Kept by IncomingCall: while true the lock is not shown. */
    public static boolean isInCall;
    /** True while this screen is up. */
    public static boolean isActive;
    /** True while the recognizer listens. */
    public static boolean isListening;

    /**
     * Created in onCreate and released in onDestroy. onCreate builds it before its own
     * startListening call, because that call needs it to be non-null.
     */
    private SpeechRecognizer speechRecognizer;
    /**
     * Built once in onCreate and reused for every listen, including the ones started by mic taps.
     */
    private Intent recognizerIntent;
    private TextView statusText;
    /**
     * Read again on every result and every PIN edit instead of being cached in fields, so the
     * values compared are the ones stored at that moment.
     */
    SharedPreferences prefs;

    /**
     * onError uses this to turn a SpeechRecognizer error code into the status text. For example,
     * ERROR_SPEECH_TIMEOUT gives "No speech input", and any code not listed gets the generic retry
     * prompt.
     */
    public static String getErrorText(int errorCode) {
        switch (errorCode) {
            case SpeechRecognizer.ERROR_AUDIO:
                return "Audio recording error";
            case SpeechRecognizer.ERROR_CLIENT:
                return "Client side error";
            case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
                return "Insufficient permissions";
            case SpeechRecognizer.ERROR_NETWORK:
                return "Network error";
            case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
                return "Network timeout";
            case SpeechRecognizer.ERROR_NO_MATCH:
                return "No match";
            case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
                return "RecognitionService busy";
            case SpeechRecognizer.ERROR_SERVER:
                return "Error from server";
            case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
                return "No speech input";
            default:
                return "Didn't understand, please try again.";
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, because Android throws once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // FLAG_SHOW_WHEN_LOCKED lets this window appear above the system keyguard, and
        // FLAG_FULLSCREEN hides the status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_voice_lock_screen);
        // Stays true until onDestroy clears it.
        isActive = true;
        prefs = getSharedPreferences("voice_recognition_preference", Context.MODE_PRIVATE);
        // bg_image is an index into HomeVoiceLockScreen.backgroundImages and defaults to 3 when
        // nothing is stored. Any stored value must therefore be a valid index into that array.
        findViewById(R.id.rl_lock).setBackgroundResource(
                HomeVoiceLockScreen.backgroundImages[prefs.getInt("bg_image", 3)]);
        statusText = (TextView) findViewById(R.id.tv_lock_status);
        ((EditText) findViewById(R.id.et_lock_pin)).addTextChangedListener(this);
        // onResults and onError never restart listening, so after a miss or an error this button
        // is the only way to listen again.
        findViewById(R.id.btn_lock_mic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startListening();
            }
        });

        // Results and errors come back to this activity's RecognitionListener methods.
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
        speechRecognizer.setRecognitionListener(this);
        recognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, "en");
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getPackageName());
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);
        // Asking for a single result means onResults only has to look at the top guess.
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
        // Listening starts right away, so the user can speak without tapping the mic.
        startListening();
    }

    private void startListening() {
        // Set before the request starts, and cleared in onResults, onError and onDestroy.
        isListening = true;
        speechRecognizer.startListening(recognizerIntent);
    }

    private void unlock() {
        // true marks success; onResults passes false for a wrong phrase.
        HomeVoiceLockScreen.playSound(true);
        finish();
    }

    @Override
    public void onBackPressed() {
        // A lock screen is not left with back.
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isActive = false;
        isListening = false;
        // Releases the recognizer, which was created in onCreate.
        speechRecognizer.destroy();
    }

    @Override
    public void onResults(Bundle result) {
        // Cleared first so the flag is right even when the method returns early below.
        isListening = false;
        ArrayList<String> voiceResults = result
                .getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        // A missing or empty list ends here with no message and no new listen, so the user has to
        // tap the mic.
        if (voiceResults == null || voiceResults.isEmpty()) {
            return;
        }
        String spoken = voiceResults.get(0);
        // The comparison ignores case but does not trim. With the default "hello", a spoken
        // "Hello" unlocks, while "hello " with a trailing space does not.
        if (prefs.getString("recorded_voice", "hello").equalsIgnoreCase(spoken)) {
            unlock();
        } else {
            // Shows the words actually heard, so the user can see when recognition went wrong.
            statusText.setText("\"" + spoken + "\" is not your Voice Password.\nTap on MIC to try again.");
            HomeVoiceLockScreen.playSound(false);
        }
    }

    @Override
    public void onError(int errorCode) {
        isListening = false;
        // Listening is not restarted here; the status text asks nothing further, and the mic
        // button starts the next attempt.
        statusText.setText(getErrorText(errorCode));
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The whole field is checked after every change, so no OK button is needed. With the
        // default "1234", typing 1, 2 and 3 does nothing and the fourth digit unlocks at once.
        if (prefs.getString("alternative_password", "1234").equals(s.toString())) {
            unlock();
        }
    }

    /**
     * TextWatcher also requires this method and afterTextChanged below; only onTextChanged acts.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * The remaining RecognitionListener callbacks are required by the interface; only onResults
     * and onError act.
     */
    @Override
    public void onReadyForSpeech(Bundle params) {
    }

    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onRmsChanged(float rmsdB) {
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }

    @Override
    public void onEndOfSpeech() {
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
    }
}
