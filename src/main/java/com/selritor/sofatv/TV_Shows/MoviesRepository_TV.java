package com.selritor.sofatv.TV_Shows;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The movie database's TV requests, over TvShowServices. Each callback gets onSuccess with the
 * parsed value, or onError when the request fails, the server refuses it or the value is missing;
 * callbacks arrive on the main thread. BASE_URL and API_KEY are shared by the movie repositories.
 */
public class MoviesRepository_TV {

    /**
     * The movie database API v3; tests point it at a local server.
     */
    public static String BASE_URL = "https://api.themoviedb.org/3/";
    public static final String API_KEY = "YOUR_TMDB_API_KEY";
    private static final String LANGUAGE = "en-US";

    private static MoviesRepository_TV repository;

    private final String baseUrl;
    private final TvShowServices api;

    private MoviesRepository_TV(String baseUrl) {
        this.baseUrl = baseUrl;
        api = services(baseUrl, TvShowServices.class);
    }

    /**
     * The requests of services at baseUrl, parsed by Gson, their callbacks run on the main thread;
     * every repository makes its client here.
     */
    public static <T> T services(String baseUrl, Class<T> services) {
        final Handler main = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        main.post(command);
                    }
                })
                .build()
                .create(services);
    }

    /**
     * A new client is made when BASE_URL has changed since the last one.
     */
    public static synchronized MoviesRepository_TV getInstance() {
        if (repository == null || !repository.baseUrl.equals(BASE_URL)) {
            repository = new MoviesRepository_TV(BASE_URL);
        }
        return repository;
    }

    public void season(int tvId, final OnGetSeasonCallback callback) {
        api.getSeasonDesc(tvId, API_KEY, LANGUAGE).enqueue(new Callback<SeasonResponse>() {
            @Override
            public void onResponse(@NonNull Call<SeasonResponse> call, @NonNull Response<SeasonResponse> response) {
                SeasonResponse body = response.body();
                if (response.isSuccessful() && body != null && body.getSeasons() != null) {
                    callback.onSuccess(body.getSeasons());
                } else {
                    callback.onError();
                }
            }

            @Override
            public void onFailure(@NonNull Call<SeasonResponse> call, @NonNull Throwable t) {
                callback.onError();
            }
        });
    }

    public void gettvdesc(int tvId, final OnGetTVCallBack callback) {
        api.getTVdesc(tvId, API_KEY, LANGUAGE).enqueue(new Callback<Result>() {
            @Override
            public void onResponse(@NonNull Call<Result> call, @NonNull Response<Result> response) {
                if (response.isSuccessful() && response.body() != null) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError();
                }
            }

            @Override
            public void onFailure(@NonNull Call<Result> call, @NonNull Throwable t) {
                callback.onError();
            }
        });
    }

    public void episodes(int tvId, int seasonNumber, final OnGetEpisodeCallBack callback) {
        api.getEpisodes(tvId, seasonNumber, API_KEY, LANGUAGE).enqueue(new Callback<EpisodesResponse>() {
            @Override
            public void onResponse(@NonNull Call<EpisodesResponse> call, @NonNull Response<EpisodesResponse> response) {
                EpisodesResponse body = response.body();
                if (response.isSuccessful() && body != null && body.getEpisodes() != null) {
                    callback.onSuccess(body.getEpisodes());
                } else {
                    callback.onError();
                }
            }

            @Override
            public void onFailure(@NonNull Call<EpisodesResponse> call, @NonNull Throwable t) {
                callback.onError();
            }
        });
    }
}
