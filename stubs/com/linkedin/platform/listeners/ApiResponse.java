// Stand-in for the LinkedIn Mobile SDK's API response (see APIHelper): the JSON body of a fetch.
package com.linkedin.platform.listeners;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiResponse {
    private final JSONObject json;

    private ApiResponse(JSONObject json) {
        this.json = json;
    }

    /** The response of a JSON object body, null when the body is no JSON object. */
    public static ApiResponse parse(String body) {
        try {
            return new ApiResponse(new JSONObject(body));
        } catch (JSONException e) {
            return null;
        }
    }

    public JSONObject getResponseDataAsJson() {
        return json;
    }
}
