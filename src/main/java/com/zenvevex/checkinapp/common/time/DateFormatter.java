/*
 * Formats UTCDate values as text in UTC. One form is for display and follows the device's 12- or
 * 24-hour setting. The other is an ISO-8601 style stamp with a literal Z. Both go through format,
 * which returns an empty string for a null date.
 */
package com.zenvevex.checkinapp.common.time;

import android.content.Context;
import android.text.format.DateFormat;

import com.zenvevex.checkinapp.common.validator.StringValidator;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateFormatter {

    public static String formatEEEdMMMHHmm(Context context, UTCDate date) {
        // With a null context the 24-hour pattern is used.
        if (context != null && !DateFormat.is24HourFormat(context)) {
            return format(date, "EEE d MMM h:mm a", Locale.getDefault());
        }
        return format(date, "EEE d MMM HH:mm", Locale.getDefault());
    }

    public static String formatZulu(UTCDate date) {
        // Machine-readable, so its digits are ASCII whatever the device's locale.
        return format(date, "yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
    }

    private static String format(UTCDate date, String format, Locale locale) {
        if (date == null || StringValidator.isBlank(format)) {
            return "";
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat(format, locale);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dateFormat.format(new Date(date.getTime()));

    }
}
