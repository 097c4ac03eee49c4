package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the ad service's interstitial: loadAd marks it loaded and reports onAdLoaded on the
 * main thread, as a finished load would; show logs that it showed, reports onAdOpened, then
 * onAdClosed, and the shown ad is used up.
 */
public class InterstitialAd {

    private String adUnitId;
    private AdListener listener = new AdListener() {
    };
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        // Always succeeds, never calling onAdFailedToLoad, unlike the SDK.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                listener.onAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        Log.i("Ads", "Interstitial shown: " + adUnitId);
        loaded = false;
        listener.onAdOpened();
        // Closes at once; the SDK waits for the user.
        listener.onAdClosed();
    }
}
