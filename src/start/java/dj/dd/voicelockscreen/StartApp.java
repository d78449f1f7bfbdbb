/*
 * Starts a local app-links server on a free port, points the app at it, and launches
 * SplashActivity under Robolectric at a 360×640 dp screen size. It then pumps the main looper
 * until the app list has had time to load. Finally it prints every visible text on the screen and
 * saves a PNG of the window.
 */
package dj.dd.voicelockscreen;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import appservice.AppLinksServer;
import dj.dd.voicelockscreen.activity.SplashActivity;

import java.io.FileOutputStream;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as its launcher does, under Robolectric, with the stand-in app-links server on
 * this machine: prints the texts on the screen and writes it to target/splash.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Port 0 lets the system choose a free port, and the chosen port is read back from the
        // server's address.
        int port = AppLinksServer.start(0, Paths.get("stubs/server/data")).getAddress().getPort();
        // AppConfig reads this property only when its class is first loaded, so it has to be set
        // before anything touches AppConfig.
        System.setProperty("appservice.url", "http://127.0.0.1:" + port);
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        RecyclerView strip = (RecyclerView) splash.findViewById(R.id.more_Apps);
        // Each round sleeps 40 ms and then drains the main looper. There are at least 25 rounds
        // (about 1 s) and at most 100 (about 4 s). For example, if the adapter appears in round 5,
        // the loop still runs to round 25; if it never appears, the loop gives up after round 100.
        for (int i = 0; i < 100 && (strip.getAdapter() == null || i < 25); i++) {
            Thread.sleep(40);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View screen = splash.getWindow().getDecorView();
        printTexts(screen);
        // The bitmap takes the decor view's laid-out size under the w360dp-h640dp qualifiers.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/splash.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/splash.png");
    }

    /**
     * Walks the view tree depth-first and skips a view that is not visible together with its whole
     * subtree. It prints the text of each non-empty TextView, and since buttons extend TextView,
     * their labels are printed too.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
