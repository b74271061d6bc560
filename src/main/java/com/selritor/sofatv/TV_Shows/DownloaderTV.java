/*
 * download starts a DownloadFileFromURL task for the model's URL and cookie. onPreExecute shows a
 * horizontal dialog that cannot be cancelled; doInBackground streams the response into Downloads
 * under a name guessed from the URL and publishes percentages; onPostExecute closes the dialog and
 * passes the path to the listener set through OnDownloadFinishedListerner. A failed download tries
 * to remove the partial file and calls no listener.
 */
package com.selritor.sofatv.TV_Shows;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.webkit.URLUtil;

import com.htetznaing.xgetter.Model.XModel;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Saves a resolved video link, with its cookie, to the public Downloads folder while a progress
 * dialog shows, then reports the saved file's path. The movie screens' downloaders extend it.
 */
public class DownloaderTV {

    /**
     * The progress dialog is built on this context, so it must be able to show a window, such as
     * an activity.
     */
    protected final Context context;
    /**
     * Optional: while null, a finished download is reported to no one.
     */
    private OnDownloadFinished listener;

    public DownloaderTV(Context context) {
        this.context = context;
    }

    public interface OnDownloadFinished {
        void onCompleted(String path);
    }

    /**
     * Read only in onPostExecute, so it can be set any time before the download ends.
     */
    public void OnDownloadFinishedListerner(OnDownloadFinished listener) {
        this.listener = listener;
    }

    public void download(XModel model) {
        new DownloadFileFromURL(model.getCookie()).execute(model.getUrl());
    }

    class DownloadFileFromURL extends AsyncTask<String, Integer, String> {
        private final String cookie;
        private ProgressDialog pDialog;

        DownloadFileFromURL(String cookie) {
            this.cookie = cookie;
        }

        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(context);
            pDialog.setMessage("Downloading file. Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setMax(100);
            pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pDialog.setCancelable(false);
            pDialog.setCanceledOnTouchOutside(false);
            pDialog.show();
        }

        /**
         * Returns the saved file's path, or null if the download failed.
         */
        @Override
        protected String doInBackground(String... f_url) {
            int count;
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            // The name comes from the URL alone; a second download with the same guessed name
            // overwrites the first.
            File file = new File(dir, URLUtil.guessFileName(f_url[0], null, null));
            try {
                dir.mkdirs();
                URLConnection connection = new URL(f_url[0]).openConnection();
                // The cookie from the resolved link is sent only when there is one.
                if (cookie != null) connection.setRequestProperty("Cookie", cookie);
                connection.connect();
                // -1 when the server doesn't say, and then no percentage is shown
                int lenghtOfFile = connection.getContentLength();
                InputStream input = new BufferedInputStream(connection.getInputStream(), 8192);
                OutputStream output = new FileOutputStream(file);
                byte data[] = new byte[1024];
                long total = 0;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // total is a long, so total * 100 cannot overflow for large files; 512000 of
                    // 1024000 bytes gives 50.
                    if (lenghtOfFile > 0) publishProgress((int) ((total * 100) / lenghtOfFile));
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();
                return file.getAbsolutePath();
            } catch (Exception e) {
                Log.e("DownloaderTV", "download failed: " + e);
                // Any exception, including failing to create the file, lands here; the partial
                // file is removed and null marks the failure.
                file.delete();
                return null;
            }
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            // Runs on the main thread, where the dialog may be updated.
            pDialog.setProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(String path) {
            pDialog.dismiss();
            // On failure, or with no listener set, the only visible effect is the closed dialog.
            if (path != null && listener != null) listener.onCompleted(path);
        }
    }
}
