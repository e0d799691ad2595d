/*
 * Holds one nullable Long, set once through the constructor and public for Gson.
 */
package com.ralnevio.pay.model;

/**
 * A visit time in seconds.
 */
public final class Timestamp {
    public Long timestamp;

    public Timestamp(Long timestamp) {
        this.timestamp = timestamp;
    }
}
