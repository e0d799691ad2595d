// Stand-in for Play services' Task: already complete; addOnCompleteListener(Activity, listener) posts the listener call to the main looper.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Task<T> {
    public Task() {
    }

    public Task<T> addOnCompleteListener(Activity activity, final OnCompleteListener<T> listener) {
        // The activity is ignored, so the listener still runs after it stops, while Play services
        // drops activity-scoped listeners when the activity stops.
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
        return this;
    }
}
