package com.selritor.sofatv.Bollywood;

/**
 * What Movie and Movie_2 both hold but their genres: a movie as the movie database returns it,
 * and as a Firestore document of its collection stores it (with the video link).
 */
public class MovieFields {

    private int id;
    private String title;
    private String poster_path;
    private String backdrop_path;
    private String overview;
    private String release_date;
    private float vote_average;
    private String runtime;
    private String video;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getPoster_path() { return poster_path; }
    public void setPoster_path(String poster_path) { this.poster_path = poster_path; }
    public String getBackdrop_path() { return backdrop_path; }
    public void setBackdrop_path(String backdrop_path) { this.backdrop_path = backdrop_path; }
    public String getOverview() { return overview; }
    public void setOverview(String overview) { this.overview = overview; }
    public String getRelease_date() { return release_date; }
    public void setRelease_date(String release_date) { this.release_date = release_date; }
    public float getVote_average() { return vote_average; }
    public void setVote_average(float vote_average) { this.vote_average = vote_average; }
    public String getRuntime() { return runtime; }
    public void setRuntime(String runtime) { this.runtime = runtime; }
    public String getVideo() { return video; }
    public void setVideo(String video) { this.video = video; }
}
