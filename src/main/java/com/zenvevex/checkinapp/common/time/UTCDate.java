/*
 * Wraps a millisecond instant since the epoch. It can be created from the clock, from a raw value,
 * or from text parsed in UTC with a given pattern. It tells whether the instant is still ahead of
 * the clock and orders instants by their value.
 */
package com.zenvevex.checkinapp.common.time;

import com.zenvevex.checkinapp.common.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class UTCDate implements Comparable<UTCDate> {
    private long time;

    public UTCDate() {
        time = System.currentTimeMillis();
    }

    public UTCDate(long time) {
        this.time = time;
    }
    public UTCDate(String candidate, String format) throws ParseException {

        SimpleDateFormat df = new SimpleDateFormat(format, Locale.getDefault());
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        time = df.parse(candidate).getTime();
        Log.d("Candidate: " + candidate + " Time: " + time);

    }

    public boolean inFuture() {
        long now = System.currentTimeMillis();
        return time > now;
    }

    public long getTime() {
        return time;
    }

    @Override
    public int compareTo(UTCDate other) {
        // A null other compares as epoch zero, so any positive time sorts after it.
        long otherTime = other != null ? other.getTime() : 0;
        return Long.compare(time, otherTime);
    }
}
