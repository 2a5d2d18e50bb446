// Stand-in for the Facebook Audience Network InterstitialAd, which no registry here serves:
// nothing ever loads, so its listener is never called and nothing is shown.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad
{
    public InterstitialAd(Context context, String placementId) {}

    public void setAdListener(InterstitialAdListener listener) {}

    public void loadAd() {}

    public void show() {}
}
