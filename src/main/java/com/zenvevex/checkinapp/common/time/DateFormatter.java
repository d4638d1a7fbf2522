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
        if (context != null && !DateFormat.is24HourFormat(context)) {
            return format(date, "EEE d MMM h:mm a");
        }
        return format(date, "EEE d MMM HH:mm");
    }

    public static String formatZulu(UTCDate date) {
        return format(date, "yyyy-MM-dd'T'HH:mm:ss'Z'");
    }

    private static String format(UTCDate date, String format) {
        if (date == null || StringValidator.isBlank(format)) {
            return "";
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dateFormat.format(new Date(date.getTime()));

    }
}
