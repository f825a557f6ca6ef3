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
    private static final String S = "2026-03-01T03:30:00Z", E = "2026-03-01T05:00:00Z";

    private static ServerEventDateTimeFormatter f(Gathering g) {
        return new ServerEventDateTimeFormatter(RuntimeEnvironment.getApplication().getResources(), g.getTimeZone(), TimeFormats.getFormats(g));
    }

    private static String dayTime(boolean h, boolean d) {
        return f(ResourceDependency.GSON.fromJson("{\"time_zone\":\"America/New_York\", \"twenty_four_hour\":"
                + h + ", \"day_first\":" + d + "}", Gathering.class)).formatEventDayTime(S, E);
    }

    @Test
    public void formatsInZoneWithFlagsSet() {
        ServerEventDateTimeFormatter f = f(((GDApplication) RuntimeEnvironment.getApplication())
                .getAppConfiguration().getGatherings().get(0));
        assertEquals("Feb 28", f.formatEventDate(S));
        assertEquals("Saturday, Feb 28", f.formatEventDay(S));
        assertEquals("10:30 PM - 12:00 AM", f.formatEventTime(S, E));
        assertEquals("10:30 PM", f.formatEventTime(S, null));
        assertEquals("Saturday, Feb 28, 10:30 PM - 12:00 AM", f.formatEventDayTime(S, E));
        assertEquals("2026-02-28-22:30", f.formatSortDate(S));
        assertEquals("soon", f.formatEventDate("soon"));
        assertEquals("Saturday, Feb 28, 22:30 - 00:00", dayTime(true, false));
        assertEquals("Saturday, 28 Feb, 10:30 PM - 12:00 AM", dayTime(false, true));
        assertEquals("Saturday, 28 Feb, 22:30 - 00:00", dayTime(true, true));
    }
}
