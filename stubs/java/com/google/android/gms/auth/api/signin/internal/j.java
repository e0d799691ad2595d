// Stand-in for Google Sign-In's internal sign-out call: returns the result of signing out, already complete.
package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.e.c_2;

public class j {
    public static c_2<Void> a(Context context, GoogleSignInOptions options, boolean flag) {
        return new c_2<>();
    }
}
