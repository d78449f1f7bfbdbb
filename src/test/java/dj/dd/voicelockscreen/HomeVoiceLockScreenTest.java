/*
 * Checks the home screen's lock toggle and its navigation buttons. Turning the toggle on starts
 * ServiceForVoiceLock, stores service_started and, the first time only, shows a dialog with the
 * default passwords that leads to FirstVoiceActivity. Turning it off stops the service. A later
 * start restores the toggle from the stored flag, and the three buttons open their screens.
 */
package dj.dd.voicelockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.widget.TextView;
import android.widget.ToggleButton;
import dj.dd.voicelockscreen.activity.AlternatePassword;
import dj.dd.voicelockscreen.activity.FirstVoiceActivity;
import dj.dd.voicelockscreen.activity.HomeVoiceLockScreen;
import dj.dd.voicelockscreen.activity.VoiceSettingActivity;
import dj.dd.voicelockscreen.services.ServiceForVoiceLock;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeVoiceLockScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("voice_recognition_preference", 0);

    /**
     * Takes the next activity started from the home screen and returns its class name.
     */
    private static String next(HomeVoiceLockScreen home) {
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theToggleTurnsTheLockOnWithTheFirstTimeDialogAndOff() {
        HomeVoiceLockScreen home = Robolectric.setupActivity(HomeVoiceLockScreen.class);
        ToggleButton toggle = (ToggleButton) home.findViewById(R.id.voice_lock_service);
        // With empty preferences the toggle starts off.
        assertFalse(toggle.isChecked());

        toggle.performClick();
        assertEquals(ServiceForVoiceLock.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(prefs.getBoolean("service_started", false));
        Dialog dialog = ShadowDialog.getLatestDialog();
        String told = ((TextView) dialog.findViewById(R.id.tv_done_pass)).getText().toString();
        // The first-time dialog names both defaults, the voice password "HELLO" and the PIN
        // "1234".
        assertTrue(told.contains("\"HELLO\"") && told.contains("\"1234\""));
        dialog.findViewById(R.id.btn_done_pass).performClick();
        // The dialog's done button leads on to recording a voice password.
        assertEquals(FirstVoiceActivity.class.getName(), next(home));

        toggle.performClick();
        // Turning the toggle off stops the service and stores false.
        assertEquals(ServiceForVoiceLock.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(prefs.getBoolean("service_started", true));
        toggle.performClick();
        // Turning it on a second time shows no new dialog, so the latest dialog is still the first
        // one.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aLaterStartShowsTheStoredStateAndTheButtonsOpenTheirScreens() {
        // Presets the lock as on, together with the other flag value this test needs.
        prefs.edit().putBoolean("service_started", true).putBoolean("pass_set_or_not", false).commit();
        HomeVoiceLockScreen home = Robolectric.setupActivity(HomeVoiceLockScreen.class);
        // The toggle shows the stored on state when the screen opens.
        assertTrue(((ToggleButton) home.findViewById(R.id.voice_lock_service)).isChecked());

        // Each button's screen is checked straight after its click, and btn_visit_us opens
        // VoiceSettingActivity.
        home.findViewById(R.id.btn_voice_setting).performClick();
        assertEquals(FirstVoiceActivity.class.getName(), next(home));
        home.findViewById(R.id.btn_alternate_password).performClick();
        assertEquals(AlternatePassword.class.getName(), next(home));
        home.findViewById(R.id.btn_visit_us).performClick();
        assertEquals(VoiceSettingActivity.class.getName(), next(home));
    }
}
