// Stand-in for Facebook Audience Network's InterstitialAd: no network, loading succeeds at once; show logs "show" and uses the ad up.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
    }

    public void loadAd() {
        loaded = true;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void show() {
        Log.i("InterstitialAd", "show");
        loaded = false;
    }
}
