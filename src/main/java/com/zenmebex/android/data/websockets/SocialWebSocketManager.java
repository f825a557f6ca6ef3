/*
 * Keeps the local social-object store in step with live events pushed over a Pusher connection for
 * the active gathering. The constructor connects the shared client and binds listeners on the
 * gathering channel. Every listener hands the raw JSON payload to insertOrReplace, which parses it
 * and inserts the record and any associated records through the content resolver. The
 * socketBindings map holds the exact listener instances, so unbindSocketEvents can detach the same
 * objects that were bound.
 */
package com.zenmebex.android.data.websockets;

import android.content.ContentValues;
import android.net.Uri;

import com.zenmebex.android.Activity;
import com.zenmebex.android.data.IMapping;
import com.zenmebex.android.data.ResourceDependency;
import com.zenmebex.android.data.configuration.Gathering;
import com.zenmebex.android.data.mappings.IJsonRecord;
import com.zenmebex.android.data.mappings.SocialObjectMapping;
import com.zenmebex.android.data.providers.SocialObjectProvider;
import com.google.gson.stream.JsonReader;
import com.pusher.client.channel.Channel;
import com.pusher.client.channel.SubscriptionEventListener;

import java.io.StringReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SocialWebSocketManager {
    /**
     * Event name to listener; it stays empty if no gathering channel existed at bind time, which
     * makes a later unbind do nothing.
     */
    HashMap<String, SubscriptionEventListener> socketBindings = new HashMap<String, SubscriptionEventListener>();
    PusherClient pusherClient;
    Activity activity;

    public SocialWebSocketManager(Activity activity) {
        this.activity = activity;
        this.pusherClient = activity.getGDApplication().getPusherClient();
        // The client is connected before binding so the gathering channel can be looked up right
        // after.
        pusherClient.connect();

        bindSocketEvents();
    }

    public void bindSocketEvents() {
        Channel channel = pusherClient.getGatheringChannel();
        if(channel == null) {
            return;
        }

        // Each of the six events, the remove-* ones included, goes through the same
        // insertOrReplace path; they differ only by event name.
        socketBindings.put("approved-comment", (channelName, eventName, data) -> {
            insertOrReplace(data);
        });
        socketBindings.put("approved-photo", (channelName, eventName, data) -> {
            insertOrReplace(data);
        });
        socketBindings.put("approved-post", (channelName, eventName, data) -> {
            insertOrReplace(data);
        });
        socketBindings.put("remove-comment", (channelName, eventName, data) -> {
            insertOrReplace(data);
        });
        socketBindings.put("remove-photo", (channelName, eventName, data) -> {
            insertOrReplace(data);
        });
        socketBindings.put("remove-post", (channelName, eventName, data) -> {
            insertOrReplace(data);
        });

        // Binding happens after the map is filled, so the channel gets the same listener objects
        // that unbindSocketEvents later passes to unbind.
        for (Map.Entry<String, SubscriptionEventListener> entry : socketBindings.entrySet()){
            channel.bind(entry.getKey(), entry.getValue());
        }

    }

    public void unbindSocketEvents() {
        Channel channel = pusherClient.getGatheringChannel();
        if(channel == null) {
            return;
        }

        for (Map.Entry<String, SubscriptionEventListener> entry : socketBindings.entrySet()){
            channel.unbind(entry.getKey(), entry.getValue());
        }
    }

    public void insertOrReplace(String data) {
        if(this.activity == null) {
            return;
        }

        IMapping mapping = new SocialObjectMapping();
        // The payload is parsed into the record class that SocialObjectMapping declares, using the
        // shared Gson instance.
        JsonReader reader = new JsonReader(new StringReader(data));
        IJsonRecord currentRecord = ResourceDependency.GSON.fromJson(reader, mapping.getRecordClass());

        Gathering gathering = this.activity.getGDApplication().getActiveGathering();
        ContentValues contentValues = currentRecord.toContentValues(this.activity.getResources(), gathering);

        // The main record is written first, to the social-object URI scoped by the active
        // gathering's id; associated records follow.
        this.activity.getContentResolver().insert(SocialObjectProvider.getContentUri(gathering.getId()), contentValues);

        Map<Class<? extends IJsonRecord>, List<IJsonRecord>> associatedRecordsMap = currentRecord.getAssociatedRecords();
        if (associatedRecordsMap != null) {
            for (Map.Entry<Class<? extends IJsonRecord>, List<IJsonRecord>> entry : associatedRecordsMap.entrySet()) {
                // Each associated record class has its own content URI within the same gathering.
                Uri uri = mapping.getContentUri(entry.getKey(), gathering);
                List<IJsonRecord> savedRecords = entry.getValue();
                ContentValues[] recordValues = new ContentValues[savedRecords.size()];

                // All values for one class are converted before any insert, so a conversion
                // failure stops before any row of that class is written.
                for (int i = 0; i < savedRecords.size(); i++) {
                    IJsonRecord saveableObject = savedRecords.get(i);
                    recordValues[i] = saveableObject.toContentValues(this.activity.getResources(), gathering);
                }
                for (ContentValues values : recordValues) {
                    this.activity.getContentResolver().insert(uri, values);
                }
            }
        }
    }
}
