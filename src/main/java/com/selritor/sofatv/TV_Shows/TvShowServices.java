/*
 * Declares Retrofit calls for a TV-show web API: a paged list of popular shows, a show's details
 * and one season's episodes. Each call takes api_key and language as query parameters. Three
 * methods request the same tv/{tv_id} path and differ only in the type the response body is mapped
 * into.
 */
package com.selritor.sofatv.TV_Shows;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface TvShowServices {
    /**
     * The page argument selects which page of results is returned.
     */
    @GET("tv/popular")
    Call<PopularTvShows> getPopularTvshows(@Query("api_key") String api_key, @Query("language") String language,
                                           @Query("page") int pafe);

    @GET("tv/{tv_id}")
    Call<SeasonResponse> getSeasonDesc(@Path("tv_id") int id, @Query("api_key") String api_key, @Query("language") String language);

    @GET("tv/{tv_id}")
    Call<Season> getSeasonnumber(@Path("tv_id") int id, @Query("api_key") String api_key, @Query("language") String language);

    /**
     * Both path values are filled in, so id 5 and season 2 request tv/5/season/2.
     */
    @GET("tv/{tv_id}/season/{season_number}")
    Call<EpisodesResponse> getEpisodes(@Path("tv_id") int id, @Path("season_number") int seasonnumber, @Query("api_key") String api_key,
                                       @Query("language") String language);

    @GET("tv/{tv_id}")
    Call<Result> getTVdesc(@Path("tv_id") int id, @Query("api_key") String api_key, @Query("language") String language);
}
