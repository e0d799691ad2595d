// Stand-in for Google Sign-In's GoogleSignInClient: signOut() gives a task that is already complete.
package com.google.android.gms.auth.api.signin;

import android.content.Context;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    GoogleSignInClient(Context context, GoogleSignInOptions options) {
    }

    public Task<Void> signOut() {
        return new Task<>();
    }
}
