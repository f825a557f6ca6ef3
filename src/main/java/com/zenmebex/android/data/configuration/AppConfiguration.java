package com.zenmebex.android.data.configuration;

import android.os.Bundle;

import java.net.URI;
import java.util.List;

/**
 * The app's configuration, read from assets/configuration.json.
 */
public class AppConfiguration {
    private long appId;
    private String apiUrl;
    private String pusherKey;
    private String pusherUrl;
    private String appLeadHeader;
    private String appLeadPath;
    private AppDesign design;
    private List<Gathering> gatherings;

    public long getAppId() {
        return appId;
    }

    public String getApiUrl() {
        return apiUrl;
    }

    public String getPusherKey() {
        return pusherKey;
    }

    public String getPusherUrl() {
        return pusherUrl;
    }

    public String getAppLeadHeader() {
        return appLeadHeader;
    }

    /**
     * The app-lead form's address on the API, null when the app takes no leads.
     */
    public URI getAppLeadUri() {
        return appLeadPath != null ? URI.create(appLeadPath) : null;
    }

    public AppDesign getDesign() {
        return design;
    }

    public List<Gathering> getGatherings() {
        return gatherings;
    }

    /**
     * The gathering of the extras' "gathering_id", null when absent or unknown.
     */
    public Gathering getGathering(Bundle extras) {
        if (extras != null && extras.containsKey("gathering_id")) {
            for (Gathering gathering : gatherings) {
                if (gathering.getId() == extras.getLong("gathering_id")) {
                    return gathering;
                }
            }
        }
        return null;
    }
}
