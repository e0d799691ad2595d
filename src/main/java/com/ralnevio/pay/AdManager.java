/*
 * Shows interstitial ads with a cooldown. showAd first tries a Facebook interstitial that was
 * loaded on an earlier call, and falls back to StartApp when none is ready. Every attempt also
 * replaces facebookAd with a new ad and starts loading it. After a Facebook ad is shown, canShowAd
 * stays false until a ten-second timer sets it back, and showAd does nothing during that time.
 */
package com.ralnevio.pay;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;

import com.facebook.ads.InterstitialAd;
import com.startapp.android.publish.adsCommon.StartAppAd;

public final class AdManager {
    /**
     * Created lazily by getInstance. Callers that go through getInstance share canShowAd and the
     * timer, so they share the cooldown.
     */
    public static AdManager instance = null;

    private InterstitialAd facebookAd;
    boolean canShowAd = true;
    CountDownTimer cooldownTimer = null;


    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }

        return instance;
    }

    /**
     * Exceptions from either ad SDK are caught and printed, so the calling activity never sees
     * them. A StartApp ad does not start the cooldown.
     */
    public final void showAd(Activity activity) {
        if (canShowAd){
            try {
                if(!tryFacebookAd(activity)) {
                    StartAppAd.showAd(activity);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true only when an ad loaded earlier was shown. It then always swaps in a fresh ad
     * and loads it. On the first call facebookAd is null, so this returns false, and the ad loaded
     * now can only be shown on a later call.
     */
    private boolean tryFacebookAd(Context context) {
        boolean shown = false;

        try {
            if(facebookAd != null && facebookAd.isAdLoaded()) {
                facebookAd.show();
                shown = true;
                try {
                    // Cancels any running cooldown, so only the newest timer resets canShowAd.
                    if(cooldownTimer != null) {
                        cooldownTimer.cancel();
                        cooldownTimer = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // no further ads until the cooldown has finished
                canShowAd = false;
                // 100*100 = 10000 ms, with one tick per second. The ticks do nothing; only
                // onFinish matters.
                cooldownTimer = new CountDownTimer(100*100, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        canShowAd = true;
                    }
                }.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            facebookAd = new InterstitialAd(context, CPApp.getInstance().facebookPlacementId);
            facebookAd.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return shown;
    }
}
