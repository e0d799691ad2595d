// Stand-in for Google Sign-In's GoogleSignInOptions: f the default options, a_2 the builder.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions f = new GoogleSignInOptions(false, false, null);

    private final boolean email;
    private final boolean idToken;
    private final String serverClientId;

    private GoogleSignInOptions(boolean email, boolean idToken, String serverClientId) {
        this.email = email;
        this.idToken = idToken;
        this.serverClientId = serverClientId;
    }

    public static class a_2 {
        private boolean email;
        public boolean b;
        public String c;

        public a_2(GoogleSignInOptions options) {
            email = options.email;
            b = options.idToken;
            c = options.serverClientId;
        }

        // Requests the email address.
        public a_2 b() {
            email = true;
            return this;
        }

        public GoogleSignInOptions c() {
            return new GoogleSignInOptions(email, b, c);
        }
    }
}
