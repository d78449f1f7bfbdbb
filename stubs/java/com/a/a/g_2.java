/*
 * Stand-in for the obfuscated image loader the adapters call (not served). g_2.a(context) or
 * g_2.b(context) starts a request, a(url) names the image, a(resId) is the placeholder shown until
 * the image arrives, and a(imageView) loads the URL on a background thread into the view. h(), a()
 * and c() are the loader's display options; the stand-in shows the image as it comes.
 */
package com.a.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class g_2 {
    private String url;
    private int placeholder;

    public static g_2 a(Context context) {
        return new g_2();
    }

    public static g_2 b(Context context) {
        return new g_2();
    }

    public g_2 a(String url) {
        this.url = url;
        return this;
    }

    public g_2 a(int placeholder) {
        this.placeholder = placeholder;
        return this;
    }

    public g_2 a() {
        return this;
    }

    public g_2 c() {
        return this;
    }

    public g_2 h() {
        return this;
    }

    public void a(final ImageView view) {
        view.setImageResource(placeholder);
        final String source = url;
        new Thread(() -> {
            try (InputStream in = new URL(source).openStream()) {
                final Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap != null) {
                    view.post(() -> view.setImageBitmap(bitmap));
                }
            } catch (Exception e) {
                Log.w("g_2", "image not loaded: " + source, e);
            }
        }).start();
    }
}
