package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's listener: every callback does nothing until overridden.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }
}
