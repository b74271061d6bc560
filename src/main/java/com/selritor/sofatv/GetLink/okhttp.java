/*
 * Lazily created single client that requests the pattern endpoint with action=getRegExp and parses
 * the response body as JSON.
 */
package com.selritor.sofatv.GetLink;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

public class okhttp {

    public static okhttp instance = null;

    private OkHttpClient client;
    private String uri = "http://regexp.example/apps/openloadco/";

    private okhttp(){
        client = new OkHttpClient();
    }

    public static okhttp getInstance(){
        if(instance == null){
            instance = new okhttp();
        }
        return instance;
    }

    public JSONObject get() throws JSONException, IOException {
        HttpUrl url = HttpUrl.parse(uri)
                .newBuilder()
                .addQueryParameter("action", "getRegExp")
                .build();

        Request request = new Request.Builder()
                .url(url)
                .build();

        // This is a blocking network call, so it must run off the main thread, as execute's
        // doInBackground does.
        Response response = client.newCall(request).execute();

        if (response.isSuccessful()) {
            return new JSONObject(response.body().string());
        }
        // A status outside 200 to 299 yields null rather than an exception, and callers must
        // handle that.
        return null;
    }

}
