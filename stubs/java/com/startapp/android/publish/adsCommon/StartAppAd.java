// Stand-in for StartApp's StartAppAd: showAd logs "showAd", disableSplash does nothing.
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.util.Log;

public class StartAppAd {
    public static void showAd(Context context) {
        Log.i("StartAppAd", "showAd");
    }

    public static void disableSplash() {
    }
}
