/*
 * Drives the voice-password screen with a speech recognizer registered and the home screen
 * running. Spoken words reach the screen through the speak helper. Each password is spoken twice,
 * and the second time is the confirmation. The tests cover a first password that leads on to the
 * thanks screen and then the PIN screen, a stored password that must be spoken before a new one
 * even after the home screen is destroyed, and the messages for saving with nothing spoken,
 * mismatched confirmations and recognizer errors.
 */
package dj.dd.voicelockscreen;

import static dj.dd.voicelockscreen.VoiceLockTest.speak;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.widget.TextView;
import dj.dd.voicelockscreen.activity.AlternatePassword;
import dj.dd.voicelockscreen.activity.FirstVoiceActivity;
import dj.dd.voicelockscreen.activity.HomeVoiceLockScreen;
import dj.dd.voicelockscreen.activity.ThanksAndInstruction;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FirstVoiceActivityTest {
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences("voice_recognition_preference", 0);
    private ActivityController<HomeVoiceLockScreen> home;
    private FirstVoiceActivity voice;

    @Before
    public void aSpeechServiceAndTheHomeScreen() {
        // Registers an activity that resolves ACTION_RECOGNIZE_SPEECH, so that package-manager
        // queries for a speech recognizer find one.
        ResolveInfo recognizer = new ResolveInfo();
        recognizer.activityInfo = new ActivityInfo();
        recognizer.activityInfo.packageName = "com.example.speech";
        recognizer.activityInfo.name = "Recognizer";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recognizer);
        // Kept as a controller, rather than a bare activity, so a test can pause, stop and destroy
        // it partway through.
        home = Robolectric.buildActivity(HomeVoiceLockScreen.class).setup();
    }

    /** Taps the mic, the recognizer hears words, then save. */
    private void record(String words) {
        voice.findViewById(R.id.btn_first_record_voice).performClick();
        speak(words);
        voice.findViewById(R.id.btn_save_voice_and_next).performClick();
    }

    private String text(int id) {
        return ((TextView) voice.findViewById(id)).getText().toString();
    }

    @Test
    public void aFirstVoicePasswordIsSpokenTwiceAndLeadsToThePin() {
        voice = Robolectric.setupActivity(FirstVoiceActivity.class);
        voice.findViewById(R.id.btn_first_record_voice).performClick();
        // Tapping the mic shows a toast asking the user to speak.
        assertEquals("Please speak something to Record..", ShadowToast.getTextOfLatestToast());
        speak("Open Sesame");
        // The recognized words appear on the screen exactly as heard, before anything is saved.
        assertEquals("Open Sesame", text(R.id.tv_showing_recorded_voice_text));
        voice.findViewById(R.id.btn_save_voice_and_next).performClick();
        assertEquals("Now speak again to confirm your Voice Password.", text(R.id.tv_voicepass_instruction));
        // The confirmation differs from the first attempt only in case and is still accepted, and
        // the confirmation's spelling, "open sesame", is the one stored.
        record("open sesame");

        assertEquals("open sesame", prefs.getString("recorded_voice", null));
        assertTrue(voice.isFinishing());
        Intent thanksIntent = shadowOf(voice).getNextStartedActivity();
        assertEquals(ThanksAndInstruction.class.getName(), thanksIntent.getComponent().getClassName());
        // The thanks screen is built from the intent the voice screen started, so it shows the
        // password that was passed along.
        ThanksAndInstruction thanks = Robolectric.buildActivity(ThanksAndInstruction.class, thanksIntent).setup().get();
        assertEquals("Your Password is now : \n'open sesame'",
                ((TextView) thanks.findViewById(R.id.tv_yourpass_is)).getText().toString());
        // Calling the button handler directly with a null view opens the PIN screen next.
        thanks.nextPassword(null);
        assertEquals(AlternatePassword.class.getName(),
                shadowOf(thanks).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aStoredPasswordMustBeSpokenBeforeANewOneWhichIsShownEvenWithHomeGone() {
        // Presets a stored voice password together with the flag values this test needs.
        prefs.edit().putBoolean("recorded_voice_stored", false).putString("recorded_voice", "open sesame")
                .putBoolean("alternative_password_stored", false).commit();
        voice = Robolectric.setupActivity(FirstVoiceActivity.class);

        record("hello");
        // Words that differ from the stored password are refused with a toast.
        assertEquals("Voice Password does not match", ShadowToast.getTextOfLatestToast());
        // The stored password is matched ignoring case, which opens creation of a new password.
        record("Open Sesame");
        assertEquals("Create new Voice Password now.", text(R.id.tv_voicepass_instruction));
        record("blue sky");
        // The home screen is destroyed between the new password and its confirmation, so the
        // closing dialog has to appear without it.
        home.pause().stop().destroy();
        record("blue sky");
        assertEquals("blue sky", prefs.getString("recorded_voice", null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog ends with the new password in quotes, and the done button then finishes the
        // screen.
        assertTrue(((TextView) dialog.findViewById(R.id.tv_done_pass)).getText().toString().endsWith("\"blue sky\""));
        dialog.findViewById(R.id.btn_done_pass).performClick();
        assertTrue(voice.isFinishing());
    }

    @Test
    public void mismatchesEmptySavesAndRecognizerErrorsAreTold() {
        voice = Robolectric.setupActivity(FirstVoiceActivity.class);

        voice.findViewById(R.id.btn_save_voice_and_next).performClick();
        // Saving before anything has been spoken only shows a toast.
        assertEquals("Please speak something First to Record", ShadowToast.getTextOfLatestToast());
        record("open sesame");
        // "open says me" does not confirm "open sesame", so no password is stored.
        record("open says me");
        assertEquals("Voice-password does not match.", text(R.id.tv_voicepass_instruction));
        assertFalse(prefs.contains("recorded_voice"));
        voice.findViewById(R.id.btn_first_record_voice).performClick();
        // An error raised on the most recent recognizer is reported as a toast; NO_MATCH gives "No
        // match".
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        assertEquals("No match", ShadowToast.getTextOfLatestToast());
    }
}
