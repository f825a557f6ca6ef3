/*
 * Builds a new format on each call, so callers never share one SimpleDateFormat, which is not
 * thread-safe.
 */
package com.zenmebex.android.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class DateFormats {

    /**
     * The API's ISO 8601 dates, written in UTC.
     */
    public static DateFormat getServerFormat() {
        // Locale.US keeps the digits ASCII, and XXX writes the UTC offset as Z.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }
}
