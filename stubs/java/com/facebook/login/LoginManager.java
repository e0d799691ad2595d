// Stand-in for Facebook's LoginManager: getInstance() the instance, logOut() logs out (no state kept).
package com.facebook.login;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logOut() {
    }
}
