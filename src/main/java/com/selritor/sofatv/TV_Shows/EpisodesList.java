/*
 * Shows the episodes of one season of the show chosen in TVShowActivity and turns a tapped episode
 * into a playable link. onCreate reads the season number, the season name and an episode list from
 * the intent, then asks MoviesRepository_TV for the season's episodes. On success it attaches an
 * adapter whose click handler passes the episode's video value to XGetter. The XGetter result goes
 * through multipleQualityDialog when several qualities come back, then to done, which opens
 * alertdialog2 only for a model with a non-null URL. From that dialog the user plays the link,
 * hands it to another app, downloads it through DownloaderTV after a storage permission check, or
 * copies it.
 */
package com.selritor.sofatv.TV_Shows;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selritor.sofatv.ExoPlayer.PlayerActivity;
import com.selritor.sofatv.R;
import com.htetznaing.xgetter.Model.XModel;
import com.htetznaing.xgetter.XGetter;

import java.util.ArrayList;
import java.util.List;

public class EpisodesList extends AppCompatActivity {

    /**
     * Intent extra keys; onCreate reads the season number, season name and serialized episode list
     * under SEASON, SEASON_NAME and EPISODES.
     */
    public static final String SEASON = "season";
    public static final String EPISODES = "episodes";
    public static final String TITLE ="Title";
    public static final String MOVIE_ID ="movie_id";
    public static final String VIDEO_URL ="Video";
    public static final String SEASON_NAME = "season_name";

    RecyclerView episodeslist;
    String seasonName;

    private MoviesRepository_TV moviesRepository;
    private int tvId;
    private int season_number;
    private int episode_number;

    /**
     * Set to the tapped episode's name on each click; being static, it is shared by every instance
     * of this activity.
     */
    public static String titles;
    private String videos;
    EpisodesRecyclerAdapter episodesRecyclerAdapter;
    ArrayList<Episodes> episodesArrayList = new ArrayList<>();
    EpisodesAdapter episodesAdapter;

    /**
     * Shown while XGetter resolves a link and dismissed in both its finish and error callbacks;
     * the user can also cancel it.
     */
    ProgressDialog progressDialogmov;
    String subsearch;
    /**
     * Model most recently passed to downloadFile; it is assigned before the permission check, so
     * it stays set when that check returns false.
     */
    XModel current_Xmodel = null;
    DownloaderTV Downloader;
    String tvname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.episodes_layout);
        episodeslist = findViewById(R.id.episodeList);

        moviesRepository = MoviesRepository_TV.getInstance();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        progressDialogmov = new ProgressDialog(this ,  ProgressDialog.THEME_DEVICE_DEFAULT_DARK);
        progressDialogmov.setTitle("Please Wait");
        progressDialogmov.setMessage("Loading");
        progressDialogmov.setCancelable(true);
        // The download listener has an empty body, so a finished download changes nothing on this
        // screen.
        Downloader = new DownloaderTV(this);

        Downloader.OnDownloadFinishedListerner(new DownloaderTV.OnDownloadFinished() {
            @Override
            public void onCompleted(String result) {
            }
        });
        // The current field value is the fallback, which is 0 on a fresh activity, so an intent
        // without this extra loads season 0.
        season_number = getIntent().getIntExtra(SEASON , season_number);
        seasonName = getIntent().getStringExtra(SEASON_NAME);
        // Cast from Serializable; this list, built by the caller, is the one handed to the adapter
        // below.
        episodesArrayList = (ArrayList<Episodes>) getIntent().getSerializableExtra(EPISODES);
        setTitle(seasonName);

        // Requests the season's episodes for the show id held statically in TVShowActivity; the
        // list view is populated only inside onSuccess.
        moviesRepository.episodes(TVShowActivity.tvId, season_number , new OnGetEpisodeCallBack() {
            @Override
            public void onSuccess(ArrayList<Episodes> episodes) {
                episodesRecyclerAdapter = new EpisodesRecyclerAdapter(
                        episodesArrayList,
                        EpisodesList.this,
                        new OnGetEpisodesClickCallBack() {
                            @Override
                            public void onClick(Episodes episodes) {
                                // The tapped episode's values go into fields so that subsearch and
                                // the later dialogs see them.
                                titles = episodes.getName();
                                videos = episodes.getVideo();
                                episode_number = episodes.getEpisode_number() ;

                                final XGetter xGetter = new XGetter(EpisodesList.this);

                                // Becomes the player title; for example a show title of Show with
                                // season 2 and episode 5 gives "Show Season 2 Episode 5".
                                subsearch = TVShowActivity.title + " Season " + season_number + " Episode " + episode_number  ;
                                progressDialogmov.show();
                                xGetter.find(videos);

                                xGetter.onFinish(new XGetter.OnTaskCompleted() {
                                    @Override
                                    public void onTaskCompleted(final ArrayList<XModel> list, boolean multipleQuality) {
                                        progressDialogmov.dismiss();
                                        // With several qualities the user picks one, and a null
                                        // list goes to done(null), which shows nothing; otherwise
                                        // the first entry is used directly.
                                        if (multipleQuality){
                                            if (list != null) {
                                                multipleQualityDialog(list);
                                            }else  done(null);

                                        }else{
                                            done(list.get(0));
                                        }
                                    }

                                    @Override
                                    public void onError() {
                                        // On failure the dialog closes and done(null) leaves the
                                        // screen unchanged, so the tap has no visible result.
                                        progressDialogmov.dismiss();
                                        done(null);
                                    }
                                });
                            }
                        });
                episodeslist.setAdapter(episodesRecyclerAdapter);
                episodeslist.setLayoutManager(new LinearLayoutManager(EpisodesList.this));
                final Context context = episodeslist.getContext();
                // Rows are separated by the line_shape drawable instead of the default divider.
                final DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context,
                        LinearLayoutManager.VERTICAL);
                dividerItemDecoration.setDrawable(ContextCompat.getDrawable(EpisodesList.this,R.drawable.line_shape));
                episodeslist.addItemDecoration(dividerItemDecoration);

            }

            @Override
            public void onError() {

            }
        });

    }
    /**
     * Builds a quality picker in which item i shows the quality label of model i and tapping it
     * passes that same model to done, so the two indexes line up one to one. OK only closes the
     * dialog.
     */
    private void multipleQualityDialog(final ArrayList<XModel> model) {
        CharSequence[] items = new CharSequence[model.size()];
        for (int i = 0; i < model.size(); i++) items[i] = model.get(i).getQuality();
        new AlertDialog.Builder(this, ProgressDialog.THEME_DEVICE_DEFAULT_DARK)
                .setTitle("Select Quality!")
                .setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        done(model.get(item));
                    }
                }).setPositiveButton("OK" , null).show();
    }

    /**
     * A null model, or one with a null URL, ends here silently; any other model opens the options
     * dialog.
     */
    private void done(XModel model){
        String url = model != null ? model.getUrl() : null;
        if (url != null) {
            alertdialog2(model);
        }
    }

    /**
     * Returns true only when WRITE_EXTERNAL_STORAGE is already granted; otherwise it raises a
     * runtime permission request with code 1000 and returns false, so the caller starts no
     * download in that call.
     */
    private boolean checkPermissions() {
        int result = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (result != PackageManager.PERMISSION_GRANTED){
            listPermissionsNeeded.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!listPermissionsNeeded.isEmpty()){
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),1000);
            return false;
        }
        return true;
    }

    /**
     * The download starts only if the permission is granted at this moment; a denied or pending
     * permission starts nothing.
     */
    private void downloadFile(XModel model) {
        current_Xmodel = model;
        if(checkPermissions()){
            Downloader.download(current_Xmodel);
        }
    }

    private void alertdialog2(final XModel model) {
        // Array positions match the switch cases: 0 plays here, 1 plays with another app, 2
        // downloads, 3 copies, so reordering the array changes what each row does.
        String[] options = {"Play","Play With...","Download" ,"Copy to Clipboard"}; //Creating an array
        AlertDialog.Builder builder2 = new AlertDialog.Builder(EpisodesList.this ,  ProgressDialog.THEME_DEVICE_DEFAULT_DARK);
        builder2.setTitle("Select Options");
        builder2.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which){
                    case 0:
                        // PlayerActivity receives the direct URL under path and the subsearch
                        // title under titlemovie.
                        Intent intent = new Intent(getApplicationContext(), PlayerActivity.class);
                        intent.putExtra("path", model.getUrl());
                        intent.putExtra("titlemovie", subsearch);
                        startActivity(intent);
                        break;
                    case 1:
                        // ACTION_VIEW with type video/mp4 lets the system offer an installed
                        // player for the URL.
                        Intent intentt = new Intent(Intent.ACTION_VIEW);
                        intentt.setDataAndType(Uri.parse(model.getUrl()), "video/mp4");
                        startActivity(intentt);
                        dialog.dismiss();
                        break;
                    case 3:
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        clipboard.setText(model.getUrl());
                        // The Copied toast shows only if the clipboard reports text after the
                        // write.
                        if (clipboard.hasText())
                            Toast.makeText(EpisodesList.this, "Copied", Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        downloadFile(model);
                        dialog.dismiss();
                        break;
                }
            }
        });
        AlertDialog alertdisplay = builder2.create(); //create alert
        alertdisplay.show(); //Showing the alert dialog
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The action bar Up button behaves like Back and returns to the previous screen.
        onBackPressed();
        return true;
    }
}
