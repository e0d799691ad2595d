// Stand-in for Play services' pending-result-to-task converter.
package com.google.android.gms.common.internal;

import com.google.android.gms.e.c_2;

public class r {
    public static c_2<Void> a(c_2<Void> pendingResult) {
        return pendingResult;
    }
}
