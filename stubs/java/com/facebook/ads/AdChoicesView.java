/* Stand-in for the Facebook Audience Network SDK (an ad service, not served): loads nothing, is never ready, shows nothing. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdChoicesView extends View {
    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
    }
}
