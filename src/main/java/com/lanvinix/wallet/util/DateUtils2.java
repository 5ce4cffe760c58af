package com.lanvinix.wallet.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates shown in lists and details. Times are in milliseconds since 1970, as the history records
 * carry them.
 */
public class DateUtils2 {

    private static final String DAY = "yyyy-MM-dd";

    /** e.g. "2024-05-01 12:30:00". */
    public static String formatDateTime(long time) {
        return new SimpleDateFormat(DAY + " HH:mm:ss", Locale.getDefault()).format(new Date(time));
    }

    /** e.g. "2024-05-01". */
    public static String formatDate(long time) {
        return new SimpleDateFormat(DAY, Locale.getDefault()).format(new Date(time));
    }

    /** The day of a date-time text: "2024-05-01 12:30:00" gives "2024-05-01". */
    public static String getDateOfDay(String dateTime) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(DAY, Locale.getDefault());
        return format.format(format.parse(dateTime));
    }
}
