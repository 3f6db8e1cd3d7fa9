// Stand-in for the ad service's AdListener (no ad network is reachable here): the callbacks an
// interstitial reports to. None is ever called, since no ad ever loads.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
