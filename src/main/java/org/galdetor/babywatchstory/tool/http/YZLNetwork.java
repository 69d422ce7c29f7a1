/*
 * Sends requests through one shared OkHttpClient, so all calls reuse its connection pool and
 * threads. Both methods return at once, and the outcome reaches the given callback on an OkHttp
 * background thread. Callers must therefore move any UI work to the main thread.
 */
package org.galdetor.babywatchstory.tool.http;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Asynchronous HTTP calls on one shared client; the callbacks run on OkHttp's threads.
 */
public class YZLNetwork {
    private static final OkHttpClient client = new OkHttpClient();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public interface Callback {
        void onFailure(IOException e);
        void onSuccess(Object obj);
    }

    public static void POSTWithURL(String url, String json, okhttp3.Callback callback) {
        // The JSON text becomes the request body, tagged with the UTF-8 JSON media type.
        Request request = new Request.Builder().url(url).post(RequestBody.create(JSON, json)).build();
        client.newCall(request).enqueue(callback);
    }

    public static void downloadWithUrl(String url, okhttp3.Callback callback) {
        client.newCall(new Request.Builder().url(url).build()).enqueue(callback);
    }
}
