/*
 * Reformats date-times for display in a fixed time zone. The string overload parses server-format
 * text through DateFormats and passes the resulting Date to the Date overload. That overload
 * renders it with a US-locale pattern in the zone chosen at construction.
 */
package com.zenmebex.android.data.mappings;

import com.zenmebex.android.util.DateFormats;
import com.zenmebex.android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class ServerDateTimeFormatter {

  private final TimeZone timeZone;

  public ServerDateTimeFormatter(String timeZone) {
    // TimeZone.getTimeZone returns GMT for an ID it does not recognise, so a misspelt zone formats
    // in GMT without any error.
    this.timeZone = TimeZone.getTimeZone(timeZone);
  }

  public ServerDateTimeFormatter(TimeZone timeZone) {
    this.timeZone = timeZone;
  }

  public String format(String dateTime, String formatString) {
    try {
      Date eventDate = DateFormats.getServerFormat().parse(dateTime);
      return format(eventDate, formatString);
    } catch (ParseException e) {
      Log.printStackTrace(e);
      // On a parse failure the original input string is returned unchanged, so callers get
      // displayable text instead of an exception.
      return dateTime;
    }
  }

  public String format(Date date, String formatString) {
    SimpleDateFormat format = new SimpleDateFormat(formatString, Locale.US);
    format.setTimeZone(timeZone);
    return format.format(date);
  }

}
