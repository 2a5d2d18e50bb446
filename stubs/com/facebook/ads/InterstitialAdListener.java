// Stand-in for the Facebook Audience Network InterstitialAdListener, which no registry here
// serves: the callbacks that Options implements; none is ever called.
package com.facebook.ads;

public interface InterstitialAdListener
{
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
