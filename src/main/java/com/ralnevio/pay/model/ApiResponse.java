/*
 * Gson fills both fields by name, and either one stays null when the reply leaves it out.
 */
package com.ralnevio.pay.model;

/**
 * The server's answer with a number as data.
 */
public final class ApiResponse {
    public Integer success;
    public Integer data;
}
