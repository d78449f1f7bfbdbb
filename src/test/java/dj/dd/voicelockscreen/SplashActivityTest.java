package dj.dd.voicelockscreen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import dj.dd.voicelockscreen.activity.HomeVoiceLockScreen;
import dj.dd.voicelockscreen.activity.SplashActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Rule
    public ServedApps server = new ServedApps();

    @Test
    public void offlineShowsTheBannerAndHidesTheAppsAndStartOpensHome() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);

        assertEquals(View.VISIBLE, splash.findViewById(R.id.banner_layout).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.linearSlidingLayer).getVisibility());
        splash.findViewById(R.id.llStart).performClick();
        assertEquals(HomeVoiceLockScreen.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
