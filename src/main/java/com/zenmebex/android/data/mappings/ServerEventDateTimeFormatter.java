/*
 * Builds event date and time labels from localized patterns. TimeFormats maps a format name to a
 * resource id, Resources turns that id into a pattern string, and a ServerDateTimeFormatter bound
 * to the given time zone applies the pattern to server-format text. The range methods join start
 * and end with " - " and leave out the end part when endTime is null.
 */
package com.zenmebex.android.data.mappings;

import android.content.res.Resources;

import com.zenmebex.android.util.TimeFormats;

import java.util.Date;
import java.util.TimeZone;

public class ServerEventDateTimeFormatter {
  private ServerDateTimeFormatter serverFormatter;
  private TimeFormats timeFormats;
  private Resources resources;

  public ServerEventDateTimeFormatter(Resources resources, TimeZone timeZone, TimeFormats timeFormats) {
    this.serverFormatter = new ServerDateTimeFormatter(timeZone);
    this.timeFormats = timeFormats;
    this.resources = resources;
  }

  public String format(String dateTime, String formatString) {
    return serverFormatter.format(dateTime, formatString);
  }

  public String format(Date date, String formatString) {
    return serverFormatter.format(date, formatString);
  }

  public String formatEventDate(String dateTime) {
    return format(dateTime, resources.getString(timeFormats.get(TimeFormats.FormatName.monthDay)));
  }

  public String formatEventDay(String dateTime) {
    return format(dateTime, resources.getString(timeFormats.get(TimeFormats.FormatName.weekdayMonthDay)));
  }

  /**
   * Both ends use the hourMinute pattern; if that pattern were HH:mm, a start and end would give
   * "09:00 - 10:30". Input that cannot be parsed is passed through as-is by
   * ServerDateTimeFormatter.
   */
  public String formatEventTime(String startTime, String endTime) {
    StringBuilder sb = new StringBuilder();
      sb.append(format(startTime, resources.getString(timeFormats.get(TimeFormats.FormatName.hourMinute))));
    if (endTime != null) {
      sb.append(" - ");
      sb.append(format(endTime, resources.getString(timeFormats.get(TimeFormats.FormatName.hourMinute))));
    }
    return sb.toString();
  }

  /**
   * Only the start gets the weekdayMonthDayTime pattern; the end is rendered with hourMinute
   * alone.
   */
  String formatEventDayTime(String startTime, String endTime) {
    StringBuilder sb = new StringBuilder();
    sb.append(format(startTime, resources.getString(timeFormats.get(TimeFormats.FormatName.weekdayMonthDayTime))));
    if (endTime != null) {
      sb.append(" - ");
      sb.append(format(endTime, resources.getString(timeFormats.get(TimeFormats.FormatName.hourMinute))));
    }
    return sb.toString();
  }

  /**
   * Uses a fixed pattern rather than a localized resource. Because it is year-first and
   * zero-padded, plain string comparison orders the results chronologically within the configured
   * zone; for example, "-09:30" sorts before "-14:00" on the same day.
   */
  public String formatSortDate(String dateTime) {
    return format(dateTime, "yyyy-MM-dd-HH:mm");
  }
}
