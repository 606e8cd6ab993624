/*
 * Sends one form-encoded POST on a new background thread, parses the JSON reply and hands the
 * outcome back on the activity's UI thread. A reply whose code is 0 goes to onHttpSuccess with its
 * data field as text. Any other code, or no code at all, goes to onHttpError with msg, and any
 * exception along the way reports its message instead. Exactly one callback fires per call.
 */
package com.brireren.sdk.http;

import android.app.Activity;
import android.net.Uri;

import com.brireren.sdk.callback.HttpCallback;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class XmRequest {

    private XmRequest() {

    }

    private static class Instance {
        private static XmRequest mInstance = new XmRequest();
    }

    public static XmRequest getInstance() {
        return Instance.mInstance;
    }

    public void post(Activity activity, String url, Map<String, Object> params, HttpCallback callback) {
        new Thread(() -> {
            Runnable result;
            try {
                Uri.Builder form = new Uri.Builder();
                // Entries with null values are skipped, so such a key is never sent; other values
                // go through toString.
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    if (entry.getValue() != null) {
                        form.appendQueryParameter(entry.getKey(), entry.getValue().toString());
                    }
                }
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    // The encoded query is name=value pairs joined by & and percent-encoded, e.g.
                    // {a=1, b=x y} gives a=1&b=x%20y, in the map's iteration order.
                    out.write(form.build().getEncodedQuery().getBytes());
                }
                // For HTTP error statuses such as 500, getInputStream throws, so those end in the
                // catch below rather than in JSON parsing.
                try (InputStream in = connection.getInputStream()) {
                    JSONObject json = new JSONObject(new String(in.readAllBytes(), "UTF-8"));
                    // The -1 default makes a reply with no code count as a failure. optString
                    // returns a nested object or array as its JSON text, and a missing field as
                    // "".
                    result = json.optInt("code", -1) == 0 ? () -> callback.onHttpSuccess(json.optString("data"))
                            : () -> callback.onHttpError(json.optString("msg"));
                }
            } catch (Exception e) {
                // Covers network, stream and JSON failures alike; getMessage can be null, in which
                // case onHttpError receives null.
                result = () -> callback.onHttpError(e.getMessage());
            }
            // The callback is picked as a Runnable on the worker thread, and only this final step
            // runs on the UI thread.
            activity.runOnUiThread(result);
        }).start();
    }
}
