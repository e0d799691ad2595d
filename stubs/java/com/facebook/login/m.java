// Stand-in for Facebook's LoginManager: a() the instance, b() logs out (no state kept).
package com.facebook.login;

public class m {
    private static final m INSTANCE = new m();

    public static m a() {
        return INSTANCE;
    }

    public void b() {
    }
}
