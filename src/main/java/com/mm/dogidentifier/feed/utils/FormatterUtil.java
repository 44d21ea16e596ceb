package com.mm.dogidentifier.feed.utils;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class FormatterUtil {

    /** Date and time to the second, in UTC, as timestamps are kept in the database. */
    public static SimpleDateFormat getFirebaseDateFormatWithHours() {
        // A new formatter each call, since SimpleDateFormat must not be shared across threads.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }
}
