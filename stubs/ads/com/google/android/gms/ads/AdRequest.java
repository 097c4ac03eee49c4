package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's request (no ad service is rebuilt here): the stand-in ads load
 * whatever request they are given.
 */
public class AdRequest {

    public static class Builder {

        /** Names a test device; the stand-in needs none. */
        public Builder addTestDevice(String deviceId) {
            // Ignores deviceId; the SDK records test devices.
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
