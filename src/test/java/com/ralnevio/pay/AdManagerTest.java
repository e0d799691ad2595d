/*
 * Checks the AdManager singleton through counts of log lines under each tag. The first call logs
 * StartAppAd. Of two quick calls after it, only one logs an interstitial. After ten seconds of
 * main-looper time, another interstitial is logged.
 */
package com.ralnevio.pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    private static int shown(String tag) {
        // Counts every line under the tag since the test began, so the asserts below are running
        // totals.
        return ShadowLog.getLogsForTag(tag).size();
    }

    @Test
    public void showsTheLoadedInterstitialElseStartAppThenPausesTenSeconds() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        AdManager ads = AdManager.getInstance();

        ads.showAd(activity);
        assertEquals(1, shown("StartAppAd"));
        assertEquals(0, shown("InterstitialAd"));

        ads.showAd(activity);
        ads.showAd(activity);
        assertEquals(1, shown("StartAppAd"));
        assertEquals(1, shown("InterstitialAd"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        ads.showAd(activity);
        assertEquals(2, shown("InterstitialAd"));
    }
}
