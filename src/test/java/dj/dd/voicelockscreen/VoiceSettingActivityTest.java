/*
 * Checks that settings choices reach other screens through the voice_recognition_preference file.
 * A background choice is stored as an int and drawn on both the settings list and
 * FirstVoiceActivity. The sound and lock checkboxes change what playSound plays and what is
 * stored. sounds() is also used by VoiceLockTest to inspect what the home screen played.
 */
package dj.dd.voicelockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import dj.dd.voicelockscreen.activity.FirstVoiceActivity;
import dj.dd.voicelockscreen.activity.HomeVoiceLockScreen;
import dj.dd.voicelockscreen.activity.VoiceSettingActivity;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class VoiceSettingActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("voice_recognition_preference", 0);

    @Test
    public void aChosenBackgroundIsStoredShownAtOnceAndUsedByTheVoiceScreen() {
        VoiceSettingActivity settings = Robolectric.setupActivity(VoiceSettingActivity.class);

        ((ListPreference) settings.findPreference("select_background")).setValue("1");
        assertEquals(1, prefs.getInt("bg_image", -1));
        // The settings list shows the new background at once, without a restart.
        assertEquals(R.drawable.bg1,
                shadowOf(settings.findViewById(android.R.id.list).getBackground()).getCreatedFromResId());
        FirstVoiceActivity voice = Robolectric.setupActivity(FirstVoiceActivity.class);
        assertEquals(R.drawable.bg1,
                shadowOf(voice.findViewById(R.id.rl_First_voie).getBackground()).getCreatedFromResId());
    }

    /** What the home screen's sound pool played. */
    static ShadowSoundPool sounds() throws ReflectiveOperationException {
        // soundPool is a private static field, so it is read by reflection with a null target.
        // Callers create HomeVoiceLockScreen before calling this.
        Field field = HomeVoiceLockScreen.class.getDeclaredField("soundPool");
        field.setAccessible(true);
        return shadowOf((SoundPool) field.get(null));
    }

    @Test
    public void soundsCanBeTurnedOffAndTheLockSettingIsStored() throws Exception {
        Robolectric.setupActivity(HomeVoiceLockScreen.class);
        ShadowSoundPool sounds = sounds();
        // playSound(false) plays the invalid-password sound, and clearPlayed empties the record
        // before the next check.
        HomeVoiceLockScreen.playSound(false);
        assertTrue(sounds.wasResourcePlayed(R.raw.invalid_pass));
        sounds.clearPlayed();

        VoiceSettingActivity settings = Robolectric.setupActivity(VoiceSettingActivity.class);
        ((CheckBoxPreference) settings.findPreference("sound_flag")).setChecked(false);
        ((CheckBoxPreference) settings.findPreference("enable_lock")).setChecked(true);
        // With sound_flag turned off, playSound(true) plays nothing.
        HomeVoiceLockScreen.playSound(true);
        assertFalse(sounds.wasResourcePlayed(R.raw.pass_accepted));
        assertTrue(prefs.getBoolean("enable_lock", false));
    }
}
