/* Stand-in for the Facebook Audience Network SDK (an ad service, not served): loads nothing, is never ready, shows nothing. */
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError error);

    void a(Ad ad);

    void b(Ad ad);

    void c(Ad ad);
}
