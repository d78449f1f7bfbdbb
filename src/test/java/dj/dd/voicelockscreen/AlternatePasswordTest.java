/*
 * Drives the PIN-setting screen only through its digit, delete and OK buttons, and checks the
 * prompt texts, the stored preference, toasts and the closing dialog. Each test first sets up the
 * home screen and then the PIN screen. The first test creates and confirms a new PIN, the second
 * checks that short and mismatched PINs are refused, and the third checks that an already stored
 * PIN has to be entered before it can be replaced.
 */
package dj.dd.voicelockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.widget.TextView;
import dj.dd.voicelockscreen.activity.AlternatePassword;
import dj.dd.voicelockscreen.activity.HomeVoiceLockScreen;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AlternatePasswordTest {
    /**
     * The array is indexed by digit value, so '7' - '0' = 7 selects R.id.btn7.
     */
    private static final int[] DIGITS = {R.id.btn0, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4,
            R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9};
    /**
     * This is the preference file the app itself uses. Robolectric gives each test a fresh
     * application, so it starts empty unless the test commits values.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences("voice_recognition_preference", 0);
    private AlternatePassword pin;

    private void start() {
        Robolectric.setupActivity(HomeVoiceLockScreen.class);
        pin = Robolectric.setupActivity(AlternatePassword.class);
    }

    private void type(String digits) {
        for (char digit : digits.toCharArray()) {
            // Only the characters '0' to '9' are valid; any other character indexes outside
            // DIGITS.
            pin.findViewById(DIGITS[digit - '0']).performClick();
        }
    }

    private void enter(String digits) {
        type(digits);
        // OK submits whatever digits are in the field.
        pin.findViewById(R.id.iv_btn_ok).performClick();
    }

    private String text(int id) {
        return ((TextView) pin.findViewById(id)).getText().toString();
    }

    @Test
    public void aNewPinIsConfirmedStoredAndShown() {
        start();
        assertEquals("Enter New Password", text(R.id.tv_topon_password));
        // After "123", one delete leaves "12" and two more empty the field, so "5678" is then
        // typed from an empty field.
        type("123");
        pin.findViewById(R.id.btn_delete).performClick();
        assertEquals("12", text(R.id.tv_alt_pass));
        pin.findViewById(R.id.btn_delete).performClick();
        pin.findViewById(R.id.btn_delete).performClick();

        enter("5678");
        // The first valid entry only switches the prompt to confirmation; the PIN is stored when
        // the second, equal entry follows.
        assertEquals("PLEASE CONFIRM PASSWORD", text(R.id.tv_topon_password));
        enter("5678");
        assertEquals("5678", prefs.getString("alternative_password", null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The closing dialog ends with the new PIN in quotes.
        assertTrue(((TextView) dialog.findViewById(R.id.tv_done_pass)).getText().toString().endsWith("\"5678\""));
        dialog.findViewById(R.id.btn_done_pass).performClick();
        // The dialog's done button finishes the PIN screen.
        assertTrue(pin.isFinishing());
    }

    @Test
    public void shortAndMismatchedPinsAreRefused() {
        start();
        enter("123");
        // A three-digit PIN is refused with a toast and stays in the field, so three deletes are
        // needed before the next entry.
        assertEquals("Password is too short (Minimum 4 digits are required)", ShadowToast.getTextOfLatestToast());
        pin.findViewById(R.id.btn_delete).performClick();
        pin.findViewById(R.id.btn_delete).performClick();
        pin.findViewById(R.id.btn_delete).performClick();
        enter("5678");
        enter("8765");
        assertEquals("Password does not Match", text(R.id.tv_topon_password));
        // A mismatched confirmation stores nothing at all.
        assertFalse(prefs.contains("alternative_password"));
    }

    @Test
    public void changingAStoredPinAsksForTheOldOneFirst() {
        // Presets a stored PIN of "2468" together with the flag value this test needs before the
        // screen opens.
        prefs.edit().putBoolean("alternative_password_stored", false).putString("alternative_password", "2468").commit();
        start();
        enter("1357");
        assertEquals("Wrong password", text(R.id.tv_topon_password));
        // A wrong old PIN is rejected and the field is emptied.
        assertEquals("", text(R.id.tv_alt_pass));

        // The right old PIN is accepted as soon as its last digit is typed, without OK, and the
        // screen moves on to a new PIN.
        type("2468");
        assertEquals("NOW ENTER NEW PASSWORD", text(R.id.tv_topon_password));
        enter("9999");
        enter("9999");
        // The new PIN is entered and confirmed like a first one, and it replaces "2468".
        assertEquals("9999", prefs.getString("alternative_password", null));
    }
}
