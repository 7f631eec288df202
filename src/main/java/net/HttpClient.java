/*
 * Wraps one shared OkHttp client for synchronous GET and POST. Both public methods build a request
 * and pass it to execute. execute turns a non-2xx status into null. Every exception, including a
 * malformed URL rejected by Request.Builder, is caught and logged at verbose level.
 */
package net;

import android.util.Log;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Blocking HTTP calls; run them off the main thread. Each returns the response body, or null for
 * a bad URL, an IO error or a non-2xx status.
 */
public class HttpClient {
    private static final String TAG = "appsflyer_HttpClient";
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    /**
     * One client serves all calls, so connections and threads are pooled. The client allows 10 s
     * to connect and 15 s to read or write.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .build();

    public static String get(String url) {
        try {
            return execute(new Request.Builder().url(url).get().build());
        } catch (Exception e) {
            Log.v(TAG, "get failed: " + e);
            return null;
        }
    }

    public static String post(String url, String jsonBody) {
        try {
            // A null body is sent as an empty string, still labelled as JSON.
            RequestBody body = RequestBody.create(jsonBody == null ? "" : jsonBody, JSON);
            return execute(new Request.Builder().url(url).post(body).build());
        } catch (Exception e) {
            Log.v(TAG, "post failed: " + e);
            return null;
        }
    }

    private static String execute(Request request) throws IOException {
        // try-with-resources closes the response on every path, so the connection returns to the
        // pool.
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                // Logs only the method, path and status code, not the query or body.
                Log.v(TAG, request.method() + " " + request.url().encodedPath() + " -> " + response.code());
                return null;
            }
            // Reads the whole body into memory as a string.
            return response.body().string();
        }
    }
}
