/*
 * Sends a JSON POST through the shared Volley queue and reduces the JSON answer to one status
 * string, or to an error code and message.
 */
package com.weltaria.app.util;

import com.android.volley.Request;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.JsonObjectRequest;
import com.weltaria.common.UserApp;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

import app.ads.callback.StatusCallback;

/**
 * HTTP POST for the game, through Volley.
 */
public class RequestHelper {
    /**
     * Posts params as a JSON object to url and reads the answer as a JSON object. key names the
     * field of the answer that holds the status: the only thing the caller chooses besides url
     * and params, and the only thing taken from the answer is a status string. The callback runs
     * on the main thread: onStatus with that field's text, or onError with the HTTP code (-1
     * without one) when the request fails, the answer is not JSON or lacks the field.
     */
    public static void post(String url, HashMap<String, Object> params, final String key, final StatusCallback cb) {
        // params become the body through new JSONObject(Map), so their values must be types that
        // JSONObject can hold.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, new JSONObject(params),
                response -> {
                    try {
                        cb.onStatus(response.getString(key));
                    } catch (JSONException e) {
                        // A 2xx answer that lacks key also reports -1, because there is no HTTP
                        // failure code to pass on.
                        cb.onError(-1, e.getMessage());
                    }
                },
                error -> cb.onError(error.networkResponse != null ? error.networkResponse.statusCode : -1, String.valueOf(error)));
        // The queue is fetched with the application, so it does not depend on any activity.
        VolleySingleton.getInstance(UserApp.curApp()).addToRequestQueue(request);
    }
}
