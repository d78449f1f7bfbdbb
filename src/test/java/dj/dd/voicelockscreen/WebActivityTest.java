/*
 * Checks that WebActivity loads AppInfo.privacyPolicyUrl into its WebView. It also checks that the
 * WebView follows ordinary https links itself, that a mailto link goes out as an ACTION_VIEW
 * intent, and that a load error's description is shown as a toast.
 */
package dj.dd.voicelockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import dj.dd.voicelockscreen.activity.WebActivity;
import dj.dd.voicelockscreen.constants.AppInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Test
    public void loadsThePrivacyPageAndHandsOtherLinksToOtherApps() {
        // The static URL is set before the activity starts because the page is loaded during
        // setup.
        AppInfo.privacyPolicyUrl = "https://example.org/privacy.html";
        WebActivity web = Robolectric.setupActivity(WebActivity.class);
        WebView view = (WebView) web.findViewById(R.id.wvPrivacyPolicy);
        WebViewClient client = shadowOf(view).getWebViewClient();

        assertEquals(AppInfo.privacyPolicyUrl, shadowOf(view).getLastLoadedUrl());
        // Returning false lets the WebView load https links itself, while true means the client
        // handled the mailto link by starting an activity.
        assertFalse(client.shouldOverrideUrlLoading(view, "https://example.org/terms"));
        assertTrue(client.shouldOverrideUrlLoading(view, "mailto:support@example.org"));
        Intent mail = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        assertEquals("mailto:support@example.org", mail.getDataString());
        // The error description is shown unchanged as the toast text.
        client.onReceivedError(view, -2, "net::ERR_NAME_NOT_RESOLVED", AppInfo.privacyPolicyUrl);
        assertEquals("net::ERR_NAME_NOT_RESOLVED", ShadowToast.getTextOfLatestToast());
    }
}
