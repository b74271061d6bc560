/*
 * getInstance hands out one shared repository whose Retrofit interface is built by
 * MoviesRepository_TV.services. Each public method enqueues one call with the shared API key and
 * the en-US language, then maps the reply onto its callback. A reply counts as success only when
 * the HTTP status is successful and the parsed body is present (for genres and videos, its list as
 * well). Every other reply and every transport failure goes to onError without a cause.
 */
package com.selritor.sofatv.Hollywood;

import com.selritor.sofatv.TV_Shows.MoviesRepository_TV;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The movie database API v3 for the Hollywood screen: a movie by id (with its genres and runtime),
 * the genre list, and a movie's videos. Base URL and key are MoviesRepository_TV's settings;
 * callbacks arrive on the main thread.
 */
public class MoviesRepository_C {

    private static final String LANGUAGE = "en-US";
    /**
     * The cached instance; it is read and replaced only inside the synchronized getInstance.
     */
    private static MoviesRepository_C repository;

    /**
     * The base URL this client was built with, kept so getInstance can notice a changed setting.
     */
    private final String baseUrl;
    private final MovieServices_C api;

    interface MovieServices_C {
        @GET("movie/{movie_id}")
        Call<Movie_2> getMovie(@Path("movie_id") int id, @Query("api_key") String apiKey, @Query("language") String language);

        @GET("genre/movie/list")
        Call<GenresResponse> getGenres(@Query("api_key") String apiKey, @Query("language") String language);

        @GET("movie/{movie_id}/videos")
        Call<TrailerResponse> getTrailers(@Path("movie_id") int id, @Query("api_key") String apiKey, @Query("language") String language);
    }

    /**
     * Gson fills these wrapper fields by name, so genres and results must match the JSON keys of
     * the replies.
     */
    static class GenresResponse {
        List<Genre_C> genres;
    }

    static class TrailerResponse {
        List<Trailer_H> results;
    }

    private MoviesRepository_C(String baseUrl) {
        this.baseUrl = baseUrl;
        api = MoviesRepository_TV.services(baseUrl, MovieServices_C.class);
    }

    /** One repository while the base URL setting stays the same; a changed setting gets a new one. */
    public static synchronized MoviesRepository_C getInstance() {
        // Example: after a test points BASE_URL at a local server, the next call builds a fresh
        // client, while references taken earlier keep using the old one.
        if (repository == null || !repository.baseUrl.equals(MoviesRepository_TV.BASE_URL)) {
            repository = new MoviesRepository_C(MoviesRepository_TV.BASE_URL);
        }
        return repository;
    }

    public void getMovie(int movieId, final OnGetMovieCallback_C callback) {
        api.getMovie(movieId, MoviesRepository_TV.API_KEY, LANGUAGE).enqueue(new Callback<Movie_2>() {
            @Override
            public void onResponse(Call<Movie_2> call, Response<Movie_2> response) {
                // A successful status with an empty body still counts as an error.
                if (response.isSuccessful() && response.body() != null) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError();
                }
            }

            @Override
            public void onFailure(Call<Movie_2> call, Throwable t) {
                callback.onError();
            }
        });
    }

    public void getGenres(final OnGetGenresCallback_C callback) {
        api.getGenres(MoviesRepository_TV.API_KEY, LANGUAGE).enqueue(new Callback<GenresResponse>() {
            @Override
            public void onResponse(Call<GenresResponse> call, Response<GenresResponse> response) {
                // A reply without a genres list goes to onError; an empty list is passed on as
                // success.
                if (response.isSuccessful() && response.body() != null && response.body().genres != null) {
                    callback.onSuccess(response.body().genres);
                } else {
                    callback.onError();
                }
            }

            @Override
            public void onFailure(Call<GenresResponse> call, Throwable t) {
                callback.onError();
            }
        });
    }

    public void getTrailers(int movieId, final OnGetTrailersCallback_H callback) {
        api.getTrailers(movieId, MoviesRepository_TV.API_KEY, LANGUAGE).enqueue(new Callback<TrailerResponse>() {
            @Override
            public void onResponse(Call<TrailerResponse> call, Response<TrailerResponse> response) {
                // A missing results list goes to onError; an empty one reaches onSuccess as an
                // empty list.
                if (response.isSuccessful() && response.body() != null && response.body().results != null) {
                    callback.onSuccess(response.body().results);
                } else {
                    callback.onError();
                }
            }

            @Override
            public void onFailure(Call<TrailerResponse> call, Throwable t) {
                callback.onError();
            }
        });
    }
}
