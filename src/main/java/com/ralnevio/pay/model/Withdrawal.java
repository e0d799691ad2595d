/*
 * Plain fields for Gson: amount stays text and status is a nullable Integer.
 */
package com.ralnevio.pay.model;

/**
 * One redeem request; createdDate is in milliseconds, status 0 pending and 1 paid.
 */
public final class Withdrawal {
    public String email;
    public long createdDate;
    public String amount;
    public Integer status;
    public String type;
}
