/* Stand-in for the Facebook Audience Network SDK (an ad service, not served): loads nothing, is never ready, shows nothing. */
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void d(Ad ad);

    void e(Ad ad);
}
