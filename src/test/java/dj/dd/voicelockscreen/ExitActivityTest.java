/*
 * Checks the exit screen against a local server: its app grid fills from the served list, grid
 * taps open the app links, and the privacy entry opens WebActivity. It also checks the back-press
 * path from the splash screen. Back there opens the exit screen for a result; No cancels and
 * leaves the splash open, while Yes returns a result that makes the splash finish.
 */
package dj.dd.voicelockscreen;

import static dj.dd.voicelockscreen.ServedApps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;
import dj.dd.voicelockscreen.activity.ExitActivity;
import dj.dd.voicelockscreen.activity.SplashActivity;
import dj.dd.voicelockscreen.activity.WebActivity;
import dj.dd.voicelockscreen.api.AppConfig;
import dj.dd.voicelockscreen.constants.AppInfo;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ExitActivityTest {
    /**
     * Starts a fresh server with its own data folder for each test and points AppConfig at it.
     */
    @Rule
    public ServedApps server = new ServedApps();

    @Test
    public void theExitGridFillsFromTheServerAndOpensLinksAndThePrivacyPage() throws Exception {
        // Serves six apps at the list path built from "dolbi_exit1/" and the app id.
        server.serve("dolbi_exit1/" + AppConfig.appId, ServedApps.apps(6));
        AppInfo.privacyPolicyUrl = AppConfig.serverUrl + "/privacy.html";
        ExitActivity exit = Robolectric.setupActivity(ExitActivity.class);
        GridView grid = (GridView) exit.findViewById(R.id.backActivityAppGrid);
        // The list is fetched off the main thread, so the main looper is driven until the grid's
        // adapter is set.
        waitFor(() -> grid.getAdapter() != null);

        assertEquals(6, grid.getAdapter().getCount());
        // Position 2 is the third item, and apps are numbered from 1, so the link opened is for
        // app3.
        grid.performItemClick(null, 2, 2);
        assertEquals("market://details?id=app3", shadowOf(exit).getNextStartedActivity().getDataString());
        exit.findViewById(R.id.privacy_policy).performClick();
        assertEquals(WebActivity.class.getName(),
                shadowOf(exit).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Back on the exit screen opens a dialog. Either button must dismiss the dialog and finish the
     * exit screen; the tests then check the result code separately.
     */
    private static void answerExit(ExitActivity exit, int button) {
        exit.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(button).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(exit.isFinishing());
    }

    @Test
    public void yesClosesTheSplashTooAndNoReturnsToIt() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        splash.onBackPressed();
        // The splash starts the exit screen for a result rather than as a plain start, so the
        // answer can come back to it.
        Intent exitIntent = shadowOf(splash).getNextStartedActivityForResult().intent;
        assertEquals(ExitActivity.class.getName(), exitIntent.getComponent().getClassName());

        ExitActivity no = Robolectric.buildActivity(ExitActivity.class, exitIntent).setup().get();
        answerExit(no, R.id.btnNo);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(no).getResultCode());
        // The No result is delivered back to the splash by hand, and the splash must stay open.
        shadowOf(splash).receiveResult(exitIntent, shadowOf(no).getResultCode(), null);
        assertFalse(splash.isFinishing());

        ExitActivity yes = Robolectric.buildActivity(ExitActivity.class, exitIntent).setup().get();
        answerExit(yes, R.id.btnYes);
        // Delivering the Yes result must make the splash finish as well.
        shadowOf(splash).receiveResult(exitIntent, shadowOf(yes).getResultCode(), null);
        assertTrue(splash.isFinishing());
    }
}
