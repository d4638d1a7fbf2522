/*
 * Captures the current time shifted by the default time zone's offset at that instant, so getTime
 * gives local wall-clock milliseconds; at UTC+2 it adds 7,200,000.
 */
package com.zenvevex.checkinapp.common.time;

import java.util.Calendar;
import java.util.TimeZone;

class LocalDate {
    private long time;

    LocalDate() {
        time = System.currentTimeMillis();
        TimeZone timeZone = Calendar.getInstance().getTimeZone();
        int gmtOffset = timeZone.getOffset(time);
        // Add the timeZoneOffset
        time += gmtOffset;
    }

    public long getTime() {
        return time;
    }
}
