/*
 * Form screen that saves a movie to the Hollywood collection in Firestore, keyed by its title.
 * Tapping the logo reads the typed ID, fetches that movie's details through the repository, keeps
 * them in fields and shows the title. The add button then rereads the ID and video link. It
 * refuses to save until details have been fetched and the ID is nonzero. It then writes a Movie_2
 * built from the typed link and the fetched details.
 */
package com.selritor.sofatv.Hollywood;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.selritor.sofatv.R;
import com.firebase.client.Firebase;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.FirebaseFirestore;

public class AddMovie_2 extends AppCompatActivity
{

    EditText  Movie_ID;

    String VideoMovie;
    private String poster;
    float vote_average;
    private String releaseDate;
    private String backdrop;
    private String overview;
    /**
     * A value of 0 means that no valid ID was read from the input.
     */
    int id_movie;

    Button AddButton;

    ImageView sofalogo;
    DatabaseReference databaseReference;
    Firebase firebase;

    FirebaseFirestore db;
    TextView title;

    private String titles;


    public static final String Firebase_Server_URL = "https://database.example/";

    public static final String Database_Path = "Hollywood";

    private MoviesRepository_C moviesRepository;


    EditText video;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.insertmovie_activity_2);

        // Must run before the Firebase client below is constructed.
        Firebase.setAndroidContext(AddMovie_2.this);

        firebase = new Firebase(Firebase_Server_URL);

        databaseReference = FirebaseDatabase.getInstance().getReference(Database_Path);

        databaseReference.orderByPriority();

        AddButton = findViewById(R.id.addBtn_2);

        setTitle("Hollywood Movie");

        moviesRepository = MoviesRepository_C.getInstance();

         title = findViewById(R.id.movieTitle_2);
        video =  findViewById(R.id.video_url_2);
        Movie_ID =  findViewById(R.id.id_movie_2);
        sofalogo = findViewById(R.id.regUserPhoto_2);
        db = FirebaseFirestore.getInstance();

        sofalogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Reads the ID at the moment of the tap, so the lookup uses what is typed now; a
                // non-numeric ID becomes 0.
                GetDataFromEditText();

                moviesRepository.getMovie(id_movie, new OnGetMovieCallback_C() {
                    @Override
                    public void onSuccess(Movie_2 movie) {

                       // The details stay in fields, not only in the view, so the add button can
                       // use them later; they belong to whichever ID was last fetched.
                       titles = movie.getTitle();
                        vote_average = movie.getVote_average();
                        poster = movie.getPoster_path();
                        releaseDate = movie.getRelease_date();
                        backdrop = movie.getBackdrop_path();
                        overview = movie.getOverview();


                       title.setText(titles);

                    }

                    @Override
                    public void onError() {
                        // The details fetched for an earlier ID don't belong to this one.
                        titles = null;
                        title.setText(titles);
                    }
                });

            }
        });


        AddButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                Movie_2 movie = new Movie_2();

                GetDataFromEditText();
                // titles is null until a fetch succeeds and again after a failed one, and
                // GetDataFromEditText yields 0 for an empty or non-numeric ID, so either case
                // stops the save.
                if (titles == null || id_movie == 0) {
                    Toast.makeText(AddMovie_2.this, "Enter the movie ID and fetch the movie first", Toast.LENGTH_LONG).show();
                    return;
                }

                movie.setId(id_movie);
                movie.setTitle(titles);
                movie.setVideo(VideoMovie);
                movie.setRelease_date(releaseDate);
                movie.setVote_average(vote_average);
                movie.setPoster_path(poster);
                movie.setBackdrop_path(backdrop);
                movie.setOverview(overview);
                // The title is the document ID, so saving another movie with the same title
                // overwrites the earlier document.
                db.collection("Hollywood").document(titles).set(movie).addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {

                        Toast.makeText(AddMovie_2.this,"Movie Added Successfully",Toast.LENGTH_LONG).show();

                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Toast.makeText(AddMovie_2.this, e.getMessage(), Toast.LENGTH_LONG).show();

                    }
                });

                // Clears the inputs at once, before the write result arrives. The fetched details
                // stay in their fields, but the next tap needs the ID typed again, because an
                // empty ID reads as 0.
                ClearEdittext();

            }
        });

    }

    /**
     * Refreshes VideoMovie and id_movie from the inputs. For example, "603" gives 603, while "",
     * "abc" or " 603" give 0, because only the link is trimmed; the add button treats 0 as
     * missing.
     */
    public void GetDataFromEditText()
    {
        VideoMovie = video.getText().toString().trim();
        try {
            id_movie = Integer.parseInt(Movie_ID.getText().toString());
        } catch (NumberFormatException e) {
            id_movie = 0;
        }
    }

    /**
     * Clears only the video and ID inputs; the title view and the fetched fields keep their
     * values.
     */
    public void ClearEdittext()
    {
        video.getText().clear();
        Movie_ID.getText().clear();

    }
}
