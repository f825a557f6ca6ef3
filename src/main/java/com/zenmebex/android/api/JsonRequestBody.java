/*
 * Turns ContentValues into a JSON object body, one key per value, sent as UTF-8 JSON; the private
 * constructor leaves the class as static helpers only.
 */
package com.zenmebex.android.api;

import android.content.ContentValues;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public final class JsonRequestBody {
    public static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private JsonRequestBody() {
    }

    /**
     * A JSON object of the values.
     */
    public static RequestBody create(ContentValues values) {
        JSONObject json = new JSONObject();
        try {
            for (String key : values.keySet()) {
                // A null value leaves its key out, since JSONObject.put with null removes the key.
                json.put(key, values.get(key));
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return RequestBody.create(JSON, json.toString());
    }
}
