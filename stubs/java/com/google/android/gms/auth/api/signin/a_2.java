// Stand-in for Google Sign-In's GoogleSignIn: a(Activity, options) makes the client.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;

public class a_2 {
    public static c_2 a(Activity activity, GoogleSignInOptions options) {
        return new c_2(activity, options);
    }
}
