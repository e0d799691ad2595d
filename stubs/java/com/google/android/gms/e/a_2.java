// Stand-in for Play services' OnCompleteListener.
package com.google.android.gms.e;

public interface a_2<T> {
    void a(c_2<T> task);
}
