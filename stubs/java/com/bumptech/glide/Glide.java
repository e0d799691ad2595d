// Stand-in for Glide's entry point: with(Activity) gives a RequestManager.
package com.bumptech.glide;

import android.app.Activity;

public final class Glide {
    /**
     * The activity is ignored, so requests are not tied to its lifecycle as they are in Glide.
     */
    public static RequestManager with(Activity activity) {
        return new RequestManager();
    }
}
