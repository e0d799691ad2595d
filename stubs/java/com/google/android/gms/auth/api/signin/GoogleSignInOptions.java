// Stand-in for Google Sign-In's GoogleSignInOptions: DEFAULT_SIGN_IN the default options, Builder the builder.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    /**
     * This default carries no scopes, while the library's default asks for the user's id and basic
     * profile.
     */
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(false, false, null);

    private final boolean email;
    private final boolean idToken;
    private final String serverClientId;

    private GoogleSignInOptions(boolean email, boolean idToken, String serverClientId) {
        this.email = email;
        this.idToken = idToken;
        this.serverClientId = serverClientId;
    }

    public static class Builder {
        private boolean email;
        private boolean idToken;
        private String serverClientId;

        public Builder(GoogleSignInOptions options) {
            email = options.email;
            idToken = options.idToken;
            serverClientId = options.serverClientId;
        }

        public Builder requestEmail() {
            email = true;
            return this;
        }

        // Throws for an empty id, or for one that differs from an id already given.
        public Builder requestIdToken(String clientId) {
            if (clientId == null || clientId.isEmpty()) {
                throw new IllegalArgumentException("Given String is empty or null");
            }
            if (serverClientId != null && !serverClientId.equals(clientId)) {
                throw new IllegalArgumentException("two different server client ids provided");
            }
            idToken = true;
            serverClientId = clientId;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(email, idToken, serverClientId);
        }
    }
}
