/* Stand-in for the Facebook Audience Network SDK (an ad service, not served): loads nothing, is never ready, shows nothing. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class NativeAd implements Ad {
    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener listener) {
    }

    /** Loads the ad: there is none, so the listener is never called. */
    public void b() {
    }

    /** The icon image. */
    public Object d() {
        return null;
    }

    /** The title. */
    public String f() {
        return null;
    }

    /** The body. */
    public String g() {
        return null;
    }

    /** The call to action. */
    public String h() {
        return null;
    }

    /** The social context. */
    public String i() {
        return null;
    }

    /** Shows an ad image in a view. */
    public static void a(Object image, ImageView view) {
    }

    public void registerViewForInteraction(View view, List<View> clickableViews) {
    }
}
