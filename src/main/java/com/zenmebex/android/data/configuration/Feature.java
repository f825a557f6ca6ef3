/*
 * A gathering feature as read from JSON by Gson: id, type, label and free-form settings for
 * subclasses to read.
 */
package com.zenmebex.android.data.configuration;

import java.util.Map;

public class Feature {
    private long id;
    private String type;
    private String label;
    protected Map<String, Object> settings;

    public long getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getLabel() {
        return label;
    }
}
