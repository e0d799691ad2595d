/*
 * Plain fields for Gson, with amount kept as text rather than a number.
 */
package com.ralnevio.pay.model;

/**
 * One winner; photo is Base64 or null, date in milliseconds.
 */
public final class Winner {
    public String photo;
    public long date;
    public String name;
    public String amount;
}
