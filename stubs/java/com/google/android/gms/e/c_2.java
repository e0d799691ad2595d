// Stand-in for Play services' Task: already complete; a(Activity, listener) posts the listener call to the main looper.
package com.google.android.gms.e;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class c_2<T> {
    public c_2() {
    }

    public c_2<T> a(Activity activity, final a_2<T> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.a(this));
        return this;
    }
}
