/*
 * data is left untyped, so callers convert it themselves, as sign-up does through a JSON round
 * trip.
 */
package com.ralnevio.pay.model;

/**
 * The server's answer: success 1 or 0, a message, and untyped data.
 */
public final class MessageResponse {
    public Integer success;
    public String message;
    public Object data;
}
