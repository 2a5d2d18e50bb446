// Stand-in for the Google Mobile Ads AdListener, which no registry here serves: its callbacks are
// never called, since no ad ever loads.
package com.google.android.gms.ads;

public abstract class AdListener
{
    public void onAdLoaded() {}

    public void onAdOpened() {}

    public void onAdClosed() {}
}
