/*
 * Converter for Calendar settings: writes epoch milliseconds as decimal text and reads them back
 * into a Calendar in the default time zone.
 */
package com.dradatro.android.common.util;

import java.util.Calendar;

/**
 * Stores a Calendar setting as its time in milliseconds.
 */
public class ah {

    public String toString(Object value) {
        return String.valueOf(((Calendar) value).getTimeInMillis());
    }

    public Object fromString(String stored) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(Long.parseLong(stored));
        return calendar;
    }
}
