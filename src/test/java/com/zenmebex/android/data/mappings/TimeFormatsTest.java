/*
 * Checks how ServerEventDateTimeFormatter renders UTC server timestamps in a gathering's time
 * zone. It also checks how the twenty-four-hour and day-first flags change the output. Formats
 * come from TimeFormats.getFormats for the gathering. The same START and END are checked with the
 * app's configured gathering and with gatherings parsed from JSON.
 */
package com.zenmebex.android.data.mappings;

import static org.junit.Assert.assertEquals;

import com.zenmebex.android.GDApplication;
import com.zenmebex.android.data.ResourceDependency;
import com.zenmebex.android.data.configuration.Gathering;
import com.zenmebex.android.util.TimeFormats;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TimeFormatsTest {
    // Sat Feb 28 22:30 in New York
    private static final String START = "2026-03-01T03:30:00Z", END = "2026-03-01T05:00:00Z";

    private static ServerEventDateTimeFormatter formatter(Gathering gathering) {
        return new ServerEventDateTimeFormatter(RuntimeEnvironment.getApplication().getResources(), gathering.getTimeZone(), TimeFormats.getFormats(gathering));
    }

    /**
     * Parses a minimal New York gathering with just the two flags, then formats START to END as
     * day and time.
     */
    private static String dayTime(boolean twentyFourHour, boolean dayFirst) {
        return formatter(ResourceDependency.GSON.fromJson("{\"time_zone\":\"America/New_York\", \"twenty_four_hour\":"
                + twentyFourHour + ", \"day_first\":" + dayFirst + "}", Gathering.class)).formatEventDayTime(START, END);
    }

    @Test
    public void formatsInZoneWithFlagsSet() {
        // The first configured gathering is expected in New York with 12-hour, month-first
        // formats.
        ServerEventDateTimeFormatter formatter = formatter(((GDApplication) RuntimeEnvironment.getApplication())
                .getAppConfiguration().getGatherings().get(0));
        // 03:30 UTC at New York's UTC-5 is 22:30 the previous day, shown as 10:30 PM; END at 05:00
        // UTC is midnight, shown as 12:00 AM or 00:00.
        assertEquals("Feb 28", formatter.formatEventDate(START));
        assertEquals("Saturday, Feb 28", formatter.formatEventDay(START));
        assertEquals("10:30 PM - 12:00 AM", formatter.formatEventTime(START, END));
        assertEquals("10:30 PM", formatter.formatEventTime(START, null));
        assertEquals("Saturday, Feb 28, 10:30 PM - 12:00 AM", formatter.formatEventDayTime(START, END));
        // The sort key is local year-month-day-hour:minute, so plain string order matches time
        // order.
        assertEquals("2026-02-28-22:30", formatter.formatSortDate(START));
        // A value that doesn't parse as a timestamp is returned unchanged.
        assertEquals("soon", formatter.formatEventDate("soon"));
        assertEquals("Saturday, Feb 28, 22:30 - 00:00", dayTime(true, false));
        assertEquals("Saturday, 28 Feb, 10:30 PM - 12:00 AM", dayTime(false, true));
        assertEquals("Saturday, 28 Feb, 22:30 - 00:00", dayTime(true, true));
    }
}
