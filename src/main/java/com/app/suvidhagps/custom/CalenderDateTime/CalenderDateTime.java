/*
 * Read-only accessors for a from/to date and time range.
 */
package com.app.suvidhagps.custom.CalenderDateTime;

public interface CalenderDateTime {
    String getFromDate();

    String getToDate();

    String getFromTime();

    String getToTime();
}
