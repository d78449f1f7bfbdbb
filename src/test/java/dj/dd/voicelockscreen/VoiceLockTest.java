/*
 * Checks the voice lock flow under Robolectric. It covers the service that watches screen events
 * and holds the keyguard, the lock screen that compares speech or a PIN with the stored secret,
 * and the call receiver that updates VoiceLockScreen.isInCall. speak fakes spoken input by giving
 * results to the latest SpeechRecognizer shadow. callState fakes call changes by setting the
 * telephony shadow and calling the receiver directly. isInCall and isActive are static and outlive
 * a test, so noCall resets them before each test.
 */
package dj.dd.voicelockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.TextView;
import dj.dd.voicelockscreen.activity.HomeVoiceLockScreen;
import dj.dd.voicelockscreen.activity.VoiceLockScreen;
import dj.dd.voicelockscreen.broadcasts.BroadcastForVoiceLock;
import dj.dd.voicelockscreen.broadcasts.IncomingCall;
import dj.dd.voicelockscreen.services.ServiceForVoiceLock;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowKeyguardManager;
import org.robolectric.shadows.ShadowSpeechRecognizer;

@RunWith(RobolectricTestRunner.class)
public class VoiceLockTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The speech service's part: the latest recognizer hears words. */
    static void speak(String words) {
        Bundle results = new Bundle();
        // RESULTS_RECOGNITION holds a list of candidate phrases, and a one-item list is enough.
        // Only the latest recognizer receives it, so call this after the lock screen has started
        // listening.
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(words)));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
    }

    @Before
    public void noCall() {
        VoiceLockScreen.isInCall = false;
        VoiceLockScreen.isActive = false;
    }

    private void callState(int state, String action) {
        // The intent carries only an action and no state extra, so any state the receiver sees
        // comes from the shadowed TelephonyManager set here.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state);
        new IncomingCall().onReceive(app, new Intent(action));
    }

    @Test
    public void withTheLockOnTheScreenGoingOffShowsTheLockUnlessACallIsOn() {
        HomeVoiceLockScreen home = Robolectric.setupActivity(HomeVoiceLockScreen.class);
        // Robolectric only records the intent the switch starts, so the test builds the service
        // from that same intent and runs it.
        home.findViewById(R.id.voice_lock_service).performClick();
        Intent service = shadowOf(app).getNextStartedService();
        Robolectric.buildService(ServiceForVoiceLock.class, service).create().startCommand(0, 1);

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // The broadcast goes to receivers registered at runtime, and idling the main looper
        // delivers it before the check.
        shadowOf(home.getMainLooper()).idle();
        assertEquals(VoiceLockScreen.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // An off-hook call marks the device as in a call, so the next screen event starts no lock
        // screen.
        callState(TelephonyManager.CALL_STATE_OFFHOOK, TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(home.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theServiceListensOnceHoweverOftenStartedAndGivesTheKeyguardBackWhenStopped() {
        ShadowKeyguardManager.ShadowKeyguardLock keyguard = Shadow.extract(
                ((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).newKeyguardLock("test"));
        // Starting the service twice must still register only one screen receiver, and the
        // keyguard stays disabled while the service runs.
        ServiceController<ServiceForVoiceLock> service = Robolectric.buildService(ServiceForVoiceLock.class)
                .create().startCommand(0, 1).startCommand(0, 2);
        assertFalse(keyguard.isEnabled());
        assertEquals(1, screenReceivers());

        // Destroying the service unregisters its receiver and enables the keyguard again.
        service.destroy();
        assertEquals(0, screenReceivers());
        assertTrue(keyguard.isEnabled());
    }

    private long screenReceivers() {
        // Only BroadcastForVoiceLock registrations are counted, so other receivers the app holds
        // do not affect the result.
        return shadowOf(app).getRegisteredReceivers().stream()
                .filter(wrapper -> wrapper.broadcastReceiver instanceof BroadcastForVoiceLock).count();
    }

    @Test
    public void theStoredPhraseUnlocksAndAnotherDoesNot() throws Exception {
        HomeVoiceLockScreen home = Robolectric.setupActivity(HomeVoiceLockScreen.class);
        // The phrase is stored as "Open Sesame" and spoken as "open sesame", yet it is accepted,
        // so the comparison ignores case.
        home.getSharedPreferences("voice_recognition_preference", 0).edit()
                .putString("recorded_voice", "Open Sesame").commit();
        VoiceLockScreen lock = Robolectric.setupActivity(VoiceLockScreen.class);
        // Creating the lock screen marks it active and starts listening at once.
        assertTrue(VoiceLockScreen.isActive);
        assertTrue(VoiceLockScreen.isListening);

        // A wrong phrase plays the invalid sound, keeps the screen open, stops listening and shows
        // a message. Listening resumes only after the mic button is pressed.
        speak("hello");
        // sounds() reads the home screen's static sound pool, which is why the home activity is
        // created first in this test.
        assertTrue(VoiceSettingActivityTest.sounds().wasResourcePlayed(R.raw.invalid_pass));
        assertFalse(lock.isFinishing());
        assertFalse(VoiceLockScreen.isListening);
        assertTrue(((TextView) lock.findViewById(R.id.tv_lock_status)).getText().toString().contains("not your Voice Password"));
        lock.findViewById(R.id.btn_lock_mic).performClick();
        assertTrue(VoiceLockScreen.isListening);
        speak("open sesame");
        assertTrue(VoiceSettingActivityTest.sounds().wasResourcePlayed(R.raw.pass_accepted));
        assertTrue(lock.isFinishing());
    }

    @Test
    public void thePinUnlocksAndAWrongOneDoesNot() {
        VoiceLockScreen lock = Robolectric.setupActivity(VoiceLockScreen.class);
        EditText pin = (EditText) lock.findViewById(R.id.et_lock_pin);

        // The PIN is checked on each text change, with no submit step. A wrong value keeps the
        // screen open, and 1234 finishes it at once.
        pin.setText("4321");
        assertFalse(lock.isFinishing());
        pin.setText("1234");
        assertTrue(lock.isFinishing());
    }

    @Test
    public void recognizerErrorsShowTheirMessage() {
        VoiceLockScreen lock = Robolectric.setupActivity(VoiceLockScreen.class);

        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnError(SpeechRecognizer.ERROR_NETWORK);
        // ERROR_NETWORK shows "Network error" in the status view, and the static getErrorText
        // gives the text for an error code without a listener.
        assertEquals("Network error", ((TextView) lock.findViewById(R.id.tv_lock_status)).getText().toString());
        assertEquals("No speech input", VoiceLockScreen.getErrorText(SpeechRecognizer.ERROR_SPEECH_TIMEOUT));
    }

    @Test
    public void callStatesKeepIsInCallInStepWithTheLockDisabled() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // With enable_lock unset, ringing sets isInCall and idle clears it. An outgoing-call
        // action sets it whatever state is reported.
        callState(TelephonyManager.CALL_STATE_RINGING, TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        assertTrue(VoiceLockScreen.isInCall);
        callState(TelephonyManager.CALL_STATE_IDLE, TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        assertFalse(VoiceLockScreen.isInCall);
        callState(TelephonyManager.CALL_STATE_IDLE, Intent.ACTION_NEW_OUTGOING_CALL);
        assertTrue(VoiceLockScreen.isInCall);
    }

    @Test
    public void callStatesKeepIsInCallInStepWithTheLockEnabledWhileItIsShown() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // With the lock enabled, a ring before the lock screen exists leaves isInCall false. Once
        // the screen is shown, the same state changes update it.
        app.getSharedPreferences("voice_recognition_preference", 0).edit().putBoolean("enable_lock", true).commit();
        callState(TelephonyManager.CALL_STATE_RINGING, TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        assertFalse(VoiceLockScreen.isInCall);

        Robolectric.setupActivity(VoiceLockScreen.class);
        callState(TelephonyManager.CALL_STATE_OFFHOOK, TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        assertTrue(VoiceLockScreen.isInCall);
        callState(TelephonyManager.CALL_STATE_IDLE, TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        assertFalse(VoiceLockScreen.isInCall);
        callState(TelephonyManager.CALL_STATE_IDLE, Intent.ACTION_NEW_OUTGOING_CALL);
        assertTrue(VoiceLockScreen.isInCall);
    }
}
