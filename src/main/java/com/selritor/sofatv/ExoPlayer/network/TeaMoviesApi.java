package com.selritor.sofatv.ExoPlayer.network;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.Locale;

import io.reactivex.Observable;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The online subtitle search (the OpenSubtitles REST service). Each search emits the JSON array
 * of results (SubFileName, ZipDownloadLink, MovieYear, SubEncoding, ...).
 */
public class TeaMoviesApi {

    /** The service's base URL; a setting, so tests can point it at a local server. */
    public static String BASE_URL = "https://rest.opensubtitles.org/";

    private static final OkHttpClient client = new OkHttpClient();

    public static Observable<JsonElement> searchSubByQueryMovie(String query, String language) {
        return search(HttpUrl.get(BASE_URL).newBuilder().addPathSegment("search")
                .addPathSegment("query-" + query.trim().toLowerCase(Locale.US))
                .addPathSegment("sublanguageid-" + language).build());
    }

    public static Observable<JsonElement> searchSubByQueryTvShow(String query, String season, String episode,
                                                                 String language) {
        // The service wants its parameters in alphabetical order.
        return search(HttpUrl.get(BASE_URL).newBuilder().addPathSegment("search")
                .addPathSegment("episode-" + episode.trim())
                .addPathSegment("query-" + query.trim().toLowerCase(Locale.US))
                .addPathSegment("season-" + season.trim())
                .addPathSegment("sublanguageid-" + language).build());
    }

    private static Observable<JsonElement> search(final HttpUrl url) {
        return Observable.fromCallable(() -> {
            Request request = new Request.Builder().url(url)
                    .header("User-Agent", "TemporaryUserAgent").build();
            try (Response response = client.newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("Subtitle search failed: HTTP " + response.code());
                }
                return new JsonParser().parse(response.body().string());
            }
        });
    }
}
