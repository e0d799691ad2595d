// Stand-in for Play services' Preconditions: a(String) not empty, b(boolean, message) argument check.
package com.google.android.gms.common.internal;

public class s {
    public static String a(String value) {
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
        return value;
    }

    public static void b(boolean ok, Object message) {
        if (!ok) {
            throw new IllegalArgumentException(String.valueOf(message));
        }
    }
}
