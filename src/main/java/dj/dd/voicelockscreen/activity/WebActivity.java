/*
 * Shows the page at AppInfo.privacyPolicyUrl in a WebView with JavaScript on. onCreate sets up
 * zoom and scaling, installs a WebViewClient that toasts load errors and routes non-web links to
 * other apps, then starts the load; the back key closes the activity.
 */
package dj.dd.voicelockscreen.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import dj.dd.voicelockscreen.R;
import dj.dd.voicelockscreen.constants.AppInfo;

public class WebActivity extends AppCompatActivity {

    private WebView webView;

    @Override
    public void onBackPressed() {
        // Closes the screen at once rather than stepping back through the WebView's page history.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        webView = (WebView) findViewById(R.id.wvPrivacyPolicy);
        // Scale 1 together with overview mode and a wide viewport makes the page open zoomed out
        // to fit the screen width.
        webView.setInitialScale(1);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(true);
        // Pinch zoom stays available while the next call hides the on-screen zoom buttons.
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);


        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Shows the WebView's own error description; the activity stays open on failure.
                Toast.makeText(WebActivity.this, description, Toast.LENGTH_SHORT).show();
            }

            // Non-web links are handed to other apps
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load http and https itself. Other schemes go to
                // ACTION_VIEW; with no app to handle them the page stays as it is.
                if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        WebActivity.this.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // The failure is only logged; true is still returned, so the WebView does
                        // not try the link itself.
                        e.printStackTrace();
                    }
                    return true;
                }
                return false;
            }


        });

        webView.loadUrl(AppInfo.privacyPolicyUrl);

    }


}
