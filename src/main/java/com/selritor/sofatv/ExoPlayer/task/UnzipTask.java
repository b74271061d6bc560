/*
 * Peeks at the archive's first two bytes to choose gzip or zip, streams the chosen content through
 * copy into a fixed-name file in the target folder, and returns that file's path or null;
 * onPostExecute turns the result into the success or error callback. Because the output name never
 * changes, each run overwrites the previous result. A file that is neither gzip nor zip, a zip
 * with no subtitle entry, or an IOException all end in unzipError.
 */
package com.selritor.sofatv.ExoPlayer.task;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.selritor.sofatv.ExoPlayer.callback.UnzipGZcallback;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a downloaded subtitle. Params: the archive and the folder to unpack into. A gzip file
 * is gunzipped; a zip archive gives its first .srt/.vtt entry. The file unpacked before (the
 * constructor's path) is removed first. The callback runs on the main thread.
 */
public class UnzipTask extends AsyncTask<String, Void, String> {

    /**
     * The name keeps its .srt suffix even when the unpacked zip entry was a .vtt file.
     */
    private static final String OUTPUT_NAME = "subtitle_tplayer.srt";
    private final String previousFile;
    private final UnzipGZcallback callback;

    public UnzipTask(String previousFile, UnzipGZcallback callback) {
        this.previousFile = previousFile;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... params) {
        // The old file is removed before unpacking starts, and the result of delete is ignored, so
        // a missing file is no error.
        if (!TextUtils.isEmpty(previousFile)) {
            new File(previousFile).delete();
        }
        File output = new File(params[1], OUTPUT_NAME);
        try (InputStream in = new BufferedInputStream(new FileInputStream(params[0]))) {
            // The mark lets reset rewind after the two-byte peek, so the decompressor still reads
            // the stream from its first byte.
            in.mark(2);
            int first = in.read();
            int second = in.read();
            in.reset();
            // These two bytes open every gzip stream; an empty file reads -1 twice, matches
            // neither branch and yields null.
            if (first == 0x1f && second == 0x8b) {
                copy(new GZIPInputStream(in), output);
                return output.getAbsolutePath();
            }
            // "PK" opens a zip local file header.
            if (first == 'P' && second == 'K') {
                ZipInputStream zip = new ZipInputStream(in);
                // Entries are read in archive order, so the first .srt or .vtt wins and any later
                // ones are ignored; copy reads the zip stream only up to the end of that entry.
                for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                    String name = entry.getName().toLowerCase();
                    if (!entry.isDirectory() && (name.endsWith(".srt") || name.endsWith(".vtt"))) {
                        copy(zip, output);
                        return output.getAbsolutePath();
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Closes only the output; the input stays open for the caller's try-with-resources to close.
     */
    private static void copy(InputStream in, File output) throws IOException {
        try (OutputStream out = new FileOutputStream(output)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) out.write(buffer, 0, count);
        }
    }

    @Override
    protected void onPostExecute(String path) {
        // A null path means nothing was unpacked.
        if (path != null) {
            callback.unzipGZSuccess(path);
        } else {
            callback.unzipError();
        }
    }
}
