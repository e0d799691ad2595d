/*
 * Gson fills the three fields from the sign-up data, and id is sent with later calls.
 */
package com.ralnevio.pay.model;

/**
 * The signed-up user as the server returns it.
 */
public final class User {
    public String id;
    public String name;
    public String email;
}
