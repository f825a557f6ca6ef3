/*
 * Maps nine abstract date and time format names to string resource ids under four display
 * conventions: 12-hour, 24-hour, day-first, and both 24-hour and day-first. The four maps are
 * static and filled when the class loads. getFormats picks one from a gathering's two flags and
 * wraps it in an instance, and get then looks up the resource id for a name.
 */
package com.zenmebex.android.util;

import com.zenmebex.android.R;
import com.zenmebex.android.data.configuration.Gathering;

import java.util.HashMap;
import java.util.Map;

public class TimeFormats {
    /**
     * Every name is a key in all four maps, so get on an instance from getFormats returns null
     * only for a null key.
     */
    public enum FormatName {
        hourMinute,
        hourMinuteDayMonthYear,
        monthDay,
        monthDayTime,
        monthDayYear,
        monthDayYearHourMinute,
        weekdayMonthDay,
        weekdayMonthDayYear,
        weekdayMonthDayTime
    }

    /**
     * The 12-hour, month-first convention; its four date-only entries are the same resources used
     * by twentyFourHour.
     */
    public static final Map<FormatName, Integer> normal = new HashMap<>();
    static {
        normal.put(FormatName.hourMinute,                   R.string.hour_minute);
        normal.put(FormatName.hourMinuteDayMonthYear,       R.string.hour_minute_hyphen_day_month_year);
        normal.put(FormatName.monthDay,                     R.string.month_day);
        normal.put(FormatName.monthDayTime,                 R.string.month_day_hour_minute);
        normal.put(FormatName.monthDayYear,                 R.string.month_day_year);
        normal.put(FormatName.monthDayYearHourMinute,       R.string.month_day_year_hour_minute);
        normal.put(FormatName.weekdayMonthDay,              R.string.weekday_month_day);
        normal.put(FormatName.weekdayMonthDayYear,          R.string.weekday_month_day_year);
        normal.put(FormatName.weekdayMonthDayTime,          R.string.weekday_month_day_hour_minute);
    }

    /**
     * Only the entries that show a time differ from normal.
     */
    public static final Map<FormatName, Integer> twentyFourHour = new HashMap<>();
    static {
        twentyFourHour.put(FormatName.hourMinute,                   R.string.twenty_four_hour_minute);
        twentyFourHour.put(FormatName.hourMinuteDayMonthYear,       R.string.twenty_four_hour_minute_hyphen_day_month_year);
        twentyFourHour.put(FormatName.monthDay,                     R.string.month_day);
        twentyFourHour.put(FormatName.monthDayTime,                 R.string.twenty_four_month_day_hour_minute);
        twentyFourHour.put(FormatName.monthDayYear,                 R.string.month_day_year);
        twentyFourHour.put(FormatName.monthDayYearHourMinute,       R.string.twenty_four_month_day_year_hour_minute);
        twentyFourHour.put(FormatName.weekdayMonthDay,              R.string.weekday_month_day);
        twentyFourHour.put(FormatName.weekdayMonthDayYear,          R.string.weekday_month_day_year);
        twentyFourHour.put(FormatName.weekdayMonthDayTime,          R.string.twenty_four_weekday_month_day_hour_minute);
    }

    /**
     * Day-first dates with 12-hour times; its two time-first entries reuse normal's resources.
     */
    public static final Map<FormatName, Integer> dayFirst = new HashMap<>();
    static {
        dayFirst.put(FormatName.hourMinute,                   R.string.hour_minute);
        dayFirst.put(FormatName.hourMinuteDayMonthYear,       R.string.hour_minute_hyphen_day_month_year);
        dayFirst.put(FormatName.monthDay,                     R.string.day_first_month);
        dayFirst.put(FormatName.monthDayTime,                 R.string.day_first_month_day_hour_minute);
        dayFirst.put(FormatName.monthDayYear,                 R.string.day_first_month_day_year);
        dayFirst.put(FormatName.monthDayYearHourMinute,       R.string.day_first_month_day_year_hour_minute);
        dayFirst.put(FormatName.weekdayMonthDay,              R.string.day_first_weekday_month_day);
        dayFirst.put(FormatName.weekdayMonthDayYear,          R.string.day_first_weekday_month_day_year);
        dayFirst.put(FormatName.weekdayMonthDayTime,          R.string.day_first_weekday_month_day_hour_minute);
    }

    /**
     * Takes its time-first entries from twentyFourHour and its date-only entries from dayFirst;
     * only the three date-then-time names have resources of their own.
     */
    public static final Map<FormatName, Integer> european = new HashMap<>();
    static {
        european.put(FormatName.hourMinute,                   R.string.twenty_four_hour_minute);
        european.put(FormatName.hourMinuteDayMonthYear,       R.string.twenty_four_hour_minute_hyphen_day_month_year);
        european.put(FormatName.monthDay,                     R.string.day_first_month);
        european.put(FormatName.monthDayTime,                 R.string.european_month_day_hour_minute);
        european.put(FormatName.monthDayYear,                 R.string.day_first_month_day_year);
        european.put(FormatName.monthDayYearHourMinute,       R.string.european_month_day_year_hour_minute);
        european.put(FormatName.weekdayMonthDay,              R.string.day_first_weekday_month_day);
        european.put(FormatName.weekdayMonthDayYear,          R.string.day_first_weekday_month_day_year);
        european.put(FormatName.weekdayMonthDayTime,          R.string.european_weekday_month_day_hour_minute);
    }

    /**
     * The map is held by reference, so any change to a shared static map shows through every
     * instance using it.
     */
    private Map<FormatName, Integer> formats;

    public TimeFormats(Map<FormatName, Integer> map) {
        formats = map;
    }

    public Integer get(FormatName key){
        // Returns null when the key is absent from the wrapped map.
        return formats.get(key);
    }

    public static TimeFormats getFormats(Gathering gathering){
        // A gathering with 24-hour on and day-first off gets twentyFourHour; day-first alone gets
        // dayFirst; both get european; neither falls through to normal.
        if(gathering.useTwentyFourHour() && !gathering.useDayFirst()){
            return new TimeFormats(twentyFourHour);
        } else if(!gathering.useTwentyFourHour() && gathering.useDayFirst()){
            return new TimeFormats(dayFirst);
        } else if(gathering.useTwentyFourHour() && gathering.useDayFirst()){
            return new TimeFormats(european);
        } else {
            return new TimeFormats(normal);
        }
    }
}
