/*
 * Fields are filled by name from JSON, and option2 and option3 stay strings that need a second
 * parse.
 */
package com.ralnevio.pay.model;

/**
 * The progress the server keeps: option1 the play count, option2 and option3 the day lists as JSON.
 */
public final class AppConfig {
    public String createdDate;
    public Integer option1;
    public String option2;
    public String option3;
}
