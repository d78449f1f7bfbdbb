/* Stand-in for the Google Mobile Ads SDK (an ad service, not served): loads nothing, is never ready, shows nothing. */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void a() {
    }

    public void b() {
    }

    /** Called when the shown ad is closed. */
    public void c() {
    }
}
