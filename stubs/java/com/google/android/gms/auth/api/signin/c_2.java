// Stand-in for Google Sign-In's GoogleSignInClient: g the context, a the options, a() the implementation kind.
package com.google.android.gms.auth.api.signin;

import android.content.Context;

public class c_2 {
    public Context g;
    public GoogleSignInOptions a;

    c_2(Context context, GoogleSignInOptions options) {
        g = context;
        a = options;
    }

    public b_2 a() {
        return b_2.a;
    }

    public enum b_2 {
        a, b, c, d
    }
}
