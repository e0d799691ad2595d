/*
 * Same shape as Timestamp, and the stored day lists hold these.
 */
package com.ralnevio.pay.model;

/**
 * A visit time in seconds.
 */
public final class TimestampHolder {
    public Long timestamp;

    public TimestampHolder(Long timestamp) {
        this.timestamp = timestamp;
    }
}
