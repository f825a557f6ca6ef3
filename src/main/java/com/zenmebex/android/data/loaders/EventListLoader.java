/*
 * Event columns qualified by table, as "events.column", for queries.
 */
package com.zenmebex.android.data.loaders;

public class EventListLoader {
    public static final String[] EVENTS_PROJECTION = {"events._id", "events.name", "events.location_name"};
}
