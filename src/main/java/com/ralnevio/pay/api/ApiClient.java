/*
 * Keeps one Retrofit instance in a public static field, so any code can read or replace it.
 */
package com.ralnevio.pay.api;

import retrofit2.Retrofit;

public final class ApiClient {

    public static Retrofit retrofit;
}
