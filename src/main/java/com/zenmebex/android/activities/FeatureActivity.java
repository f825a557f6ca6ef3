/*
 * Base for screens tied to one feature: the subclass's constructor fixes the type, id and dynamic
 * flag, and getFeature looks up that type and id in the active gathering's features. The tracking
 * getters build a screen name, a title and a path, which trackView writes to the debug log.
 */
package com.zenmebex.android.activities;

import com.zenmebex.android.Activity;
import com.zenmebex.android.data.configuration.Feature;
import com.zenmebex.android.util.Log;

/**
 * A screen of one feature of the active gathering.
 */
public abstract class FeatureActivity extends Activity {
    /**
     * Not final, so a subclass can fill it from the intent before onCreate.
     */
    protected long featureId;
    protected String featureType;
    protected boolean dynamic;

    public FeatureActivity(long featureId, String featureType, boolean dynamic) {
        this.featureId = featureId;
        this.featureType = featureType;
        this.dynamic = dynamic;
    }

    public FeatureActivity(String featureType, boolean dynamic) {
        this(0L, featureType, dynamic);
    }

    public Feature getFeature() {
        return getFeatures().get(featureType, featureId);
    }

    String getTrackingScreen() {
        return featureType;
    }

    String getTrackingTitle() {
        // getTitle() can be null, and then this yields "null".
        return String.valueOf(getTitle());
    }

    String getTrackingPath() {
        // For example app 3, gathering 12 and type "videos" give "/apps/3/gatherings/12/videos";
        // this throws when no gathering is active.
        return String.format("/apps/%d/gatherings/%d/%s", getAppConfiguration().getAppId(), getActiveGathering().getId(), featureType);
    }

    /**
     * Hands the view to the app's tracking. There is no analytics service here: it is logged.
     */
    void trackView() {
        Log.d("tracking", String.format("screen=%s title=%s path=%s", getTrackingScreen(), getTrackingTitle(), getTrackingPath()));
    }
}
