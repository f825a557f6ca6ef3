/*
 * A gathering's display rules, design, features and resources, as filled by Gson from the
 * configuration.
 */
package com.zenmebex.android.data.configuration;

import java.util.TimeZone;

public class Gathering {
    private long id;
    private String timeZone;
    private boolean twentyFourHour;
    private boolean dayFirst;
    private AppDesign design;
    private Features features;
    private GatheringConfiguration configuration;

    public long getId() {
        return id;
    }

    public TimeZone getTimeZone() {
        // TimeZone.getTimeZone returns GMT for an unknown ID, so a misspelt zone silently becomes
        // GMT.
        return TimeZone.getTimeZone(timeZone);
    }

    public boolean useTwentyFourHour() {
        return twentyFourHour;
    }

    public boolean useDayFirst() {
        return dayFirst;
    }

    public AppDesign getDesign() {
        return design;
    }

    public Features getFeatures() {
        return features;
    }

    public GatheringConfiguration getConfiguration() {
        return configuration;
    }
}
