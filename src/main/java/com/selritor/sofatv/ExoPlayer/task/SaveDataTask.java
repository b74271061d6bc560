package com.selritor.sofatv.ExoPlayer.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.selritor.sofatv.ExoPlayer.database.DatabaseHelper;
import com.selritor.sofatv.ExoPlayer.model.MediaData;
import com.selritor.sofatv.ExoPlayer.model.Recent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * Saves where playback stopped. Params: the source tag and the media id. For "teatv" and
 * "vivatv" the data is written back into that app's data file, so the next open resumes there;
 * without data, a known id is stored as a Recent in the player's database.
 */
public class SaveDataTask extends AsyncTask<String, Void, Void> {

    private final MediaData data;
    private final long duration;
    private final Context context;
    private final long currentPos;

    public SaveDataTask(MediaData data, long duration, Context context, long currentPos) {
        this.data = data;
        this.duration = duration;
        this.context = context;
        this.currentPos = currentPos;
    }

    @Override
    protected Void doInBackground(String... params) {
        String source = params[0];
        String mediaId = params.length > 1 ? params[1] : null;
        if (isCancelled()) {
            return null;
        }
        if (data != null && ("teatv".equals(source) || "vivatv".equals(source))) {
            data.setCurrentPosPlay(currentPos);
            data.setDuration(duration);
            File file = new File(Environment.getExternalStorageDirectory()
                    + ("teatv".equals(source) ? "/Teatv/data.txt" : "/VivaTV/data.txt"));
            try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
                writer.write(new Gson().toJson(data));
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (!TextUtils.isEmpty(mediaId)) {
            Recent recent = new Recent();
            recent.setId(mediaId);
            recent.setCurrentPos(String.valueOf(currentPos));
            recent.setDuration(String.valueOf(duration));
            DatabaseHelper databaseHelper = new DatabaseHelper(context);
            databaseHelper.addRecent(recent);
            databaseHelper.close();
        }
        return null;
    }
}
