/*
 * Drives SplashActivity under Robolectric against replies set up through the ServedApps rule. It
 * checks the offline banner, the two app lists built from a reply, the sliding layer, the options
 * and popup menus, sharing, and a token post made once. Tests that need the lists call
 * startWithApps, which publishes a given number of apps and blocks until the grid has an adapter.
 * Offline tests call goOffline before the activity is created. Several assertions read static
 * fields such as AppConfig.topLinks, AppConfig.moreLinks and AppInfo.acLink, so they see what the
 * activity stored there from the reply.
 */
package dj.dd.voicelockscreen;

import static dj.dd.voicelockscreen.ServedApps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import com.wunderlist.slidinglayer.SlidingLayer;
import dj.dd.voicelockscreen.activity.HomeVoiceLockScreen;
import dj.dd.voicelockscreen.activity.SplashActivity;
import dj.dd.voicelockscreen.activity.WebActivity;
import dj.dd.voicelockscreen.api.AppConfig;
import dj.dd.voicelockscreen.constants.AppInfo;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * JUnit creates a new test object for each test, so each test gets its own rule. The serve and
     * serveLate calls decide what the activity receives when it fetches its app list.
     */
    @Rule
    public ServedApps server = new ServedApps();

    private static void goOffline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Each offline test calls this before setupActivity, so the activity already sees no
        // active network while it is being created.
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    private SplashActivity startWithApps(int count) throws Exception {
        // The path joins a fixed prefix with AppConfig.appFolder, and the body is the rule's reply
        // listing count apps.
        server.serve("dolbi_splash1/" + AppConfig.appFolder, ServedApps.apps(count));
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        GridView grid = (GridView) splash.findViewById(R.id.grid_More_Apps);
        // The grid gets its adapter only after the reply has been handled, not within
        // setupActivity, so this polls for it. Callers can then read both lists straight away.
        waitFor(() -> grid.getAdapter() != null);
        return splash;
    }

    private static String nextLink(SplashActivity splash) {
        // Robolectric removes each recorded start as it returns it, so every call takes the next
        // one. Calls must therefore follow the clicks in the same order.
        return shadowOf(splash).getNextStartedActivity().getDataString();
    }

    @Test
    public void offlineShowsTheBannerAndHidesTheAppsAndStartOpensHome() {
        goOffline();
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);

        assertEquals(View.VISIBLE, splash.findViewById(R.id.banner_layout).getVisibility());
        // Offline, the apps container is GONE and so takes no space, while the banner is VISIBLE.
        assertEquals(View.GONE, splash.findViewById(R.id.linearSlidingLayer).getVisibility());
        splash.findViewById(R.id.llStart).performClick();
        // Start still leads on to the home screen even when the device is offline.
        assertEquals(HomeVoiceLockScreen.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void servedAppsFillTheStripAndTheGridAndOpenTheirLinks() throws Exception {
        SplashActivity splash = startWithApps(12);
        RecyclerView strip = (RecyclerView) splash.findViewById(R.id.more_Apps);
        GridView grid = (GridView) splash.findViewById(R.id.grid_More_Apps);

        // Once a list has loaded, the banner turns INVISIBLE and so keeps its space, unlike the
        // container, which is GONE when offline.
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.banner_layout).getVisibility());
        // Twelve served apps give ten strip items and eight grid items. Each view is therefore
        // filled with its own count rather than with all twelve.
        assertEquals(10, strip.getAdapter().getItemCount());
        assertEquals(8, grid.getAdapter().getCount());
        // RecyclerView adds its children only on a later layout pass after the adapter is set, so
        // the test waits for a second child before clicking it.
        waitFor(() -> strip.getChildCount() > 1);
        // Strip child 1 opens app2 and grid position 0 opens app5, so the grid does not begin at
        // the strip's first entry.
        strip.getChildAt(1).performClick();
        assertEquals("market://details?id=app2", nextLink(splash));
        // With a null view, performItemClick runs the grid's item listener for position 0
        // directly.
        grid.performItemClick(null, 0, 0);
        assertEquals("market://details?id=app5", nextLink(splash));
    }

    @Test
    public void theArrowOpensAndClosesTheLayerAndBackClosesIt() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        SlidingLayer layer = (SlidingLayer) splash.findViewById(R.id.slidingLayer1);
        View arrow = splash.findViewById(R.id.arrow);

        // a() is true while the layer is VISIBLE. The layer starts GONE, and each arrow click
        // flips it.
        assertFalse(layer.a());
        arrow.performClick();
        assertTrue(layer.a());
        arrow.performClick();
        assertFalse(layer.a());
        arrow.performClick();
        // The true result means Back was handled by closing the open layer, not by leaving the
        // activity.
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(layer.a());
    }

    @Test
    public void aReplyThatIsNotTheExpectedJsonLeavesTheListsEmpty() throws Exception {
        // A non-JSON body takes the parse-failure path, which must leave both lists empty.
        server.serve("dolbi_splash1/" + AppConfig.appFolder, "<html>maintenance</html>");
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // There is no view change to poll for here, so the test sleeps while the reply arrives and
        // then runs whatever the activity posted to the main looper.
        Thread.sleep(1000);
        shadowOf(splash.getMainLooper()).idle();

        assertTrue(AppConfig.topLinks.isEmpty());
        assertTrue(AppConfig.moreLinks.isEmpty());
        // The strip gets no adapter, yet the container stays VISIBLE: a bad reply does not hide
        // it, while an empty list in the next test does.
        assertNull(((RecyclerView) splash.findViewById(R.id.more_Apps)).getAdapter());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.linearSlidingLayer).getVisibility());
    }

    @Test
    public void anEmptyListArrivingOnTheShownScreenHidesTheAppsContainer() throws Exception {
        // The reply is held back until countDown, so the empty list arrives only after the screen
        // is set up and shown.
        CountDownLatch reply = new CountDownLatch(1);
        server.serveLate("dolbi_splash1/" + AppConfig.appFolder, ServedApps.apps(0), reply);
        // A crash on a background thread does not fail a test on its own. The default handler is
        // therefore replaced to collect such crashes in a thread-safe list, which is checked at
        // the end.
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
            View container = splash.findViewById(R.id.linearSlidingLayer);
            // Runs the main-thread work queued in the first 100 ms of looper time before the reply
            // is released.
            shadowOf(splash.getMainLooper()).idleFor(Duration.ofMillis(100));
            reply.countDown();

            waitFor(() -> container.getVisibility() == View.GONE);
            // After the container goes GONE, this pause gives any later work from the reply time
            // to throw into the collecting handler.
            Thread.sleep(200);
        } finally {
            // This is restored in finally, so a failed wait does not leave the collecting handler
            // in place for later tests.
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        assertEquals(Collections.emptyList(), crashes);
        // The empty list still leaves acLink equal to the search link that the More menu item
        // opens in the menu test.
        assertEquals("market://search?q=more", AppInfo.acLink);
    }

    @Test
    public void theMenuOpensThePrivacyPageRatesAndOpensMoreApps() throws Exception {
        SplashActivity splash = startWithApps(3);

        // clickMenuItem calls the activity's options-item handler with that id without opening the
        // menu.
        shadowOf(splash).clickMenuItem(R.id.privacy_policy);
        assertEquals(WebActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        shadowOf(splash).clickMenuItem(R.id.rate);
        // Rate opens the store page for the app's own package.
        assertEquals("market://details?id=dj.dd.voicelockscreen", nextLink(splash));
        shadowOf(splash).clickMenuItem(R.id.more);
        assertEquals("market://search?q=more", nextLink(splash));
    }

    @Test
    public void theMenuButtonsPopupHasTheSameItems() throws Exception {
        SplashActivity splash = startWithApps(3);

        // The menu button opens a popup whose content is a ListView. The popup is fetched again
        // after the second click rather than reusing the first list.
        splash.findViewById(R.id.menu).performClick();
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        items.performItemClick(null, 0, 0);
        assertEquals(WebActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        splash.findViewById(R.id.menu).performClick();
        items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Item 3 opens the same More link as the options menu's More item, and item 0 opens the
        // same WebActivity as the privacy item.
        items.performItemClick(null, 3, 0);
        assertEquals("market://search?q=more", nextLink(splash));
    }

    @Test
    public void withoutThePrivacyLinkOrNetworkTheMenuShowsAToast() {
        goOffline();
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);

        shadowOf(splash).clickMenuItem(R.id.privacy_policy);
        // The expected toast text, including both dots, must match the activity's string exactly.
        assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheBannerAndStoreLinkOnceStorageMayBeRead() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // Takes one start recorded during setup, so the null check after the first share reflects
        // the share click alone.
        shadowOf(splash).getNextStartedActivity();

        shadowOf(splash).clickMenuItem(R.id.share);
        // Without READ_EXTERNAL_STORAGE, sharing asks for that permission with request code 5 and
        // starts nothing.
        assertEquals(5, shadowOf(splash).getLastRequestedPermission().requestCode);
        assertNull(shadowOf(splash).getNextStartedActivity());

        // The permission is granted through the application shadow, so the second click passes the
        // permission check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(splash).clickMenuItem(R.id.share);
        Intent chooser = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(AppInfo.storeUrl, share.getStringExtra(Intent.EXTRA_TEXT));
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream extra must name a file that was actually written, not just a path.
        assertTrue(new java.io.File(image.getPath()).length() > 0);
    }

    @Test
    public void theTokenIsPostedOnceAcrossTwoStarts() throws Exception {
        Robolectric.setupActivity(SplashActivity.class);
        waitFor(() -> {
            try {
                return server.uploads().size() == 1;
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        });
        Robolectric.setupActivity(SplashActivity.class);
        // The second start must not post again. The sleep gives any post time to reach the server
        // before the uploads are counted.
        Thread.sleep(500);

        assertEquals(1, server.uploads().size());
        // The form sends the package as app_id, followed by device_token, in that order.
        assertEquals("app_id=dj.dd.voicelockscreen&device_token=", server.uploads().get(0));
    }
}
