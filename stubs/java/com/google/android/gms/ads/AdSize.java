/* Stand-in for the Google Mobile Ads SDK (an ad service, not served): loads nothing, is never ready, shows nothing. */
package com.google.android.gms.ads;

public class AdSize {
    public AdSize(int width, int height) {
    }
}
