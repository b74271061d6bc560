/*
 * Shows a progress dialog while a page loads. After each page finishes, it injects script that
 * sends the whole document's HTML to the JavaScript bridge whenever the URL contains a fixed host
 * string.
 */
package com.selritor.sofatv.GetLink;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Handler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class webclient extends WebViewClient {

    private Handler handler = new Handler();
    private ProgressDialog progressdialog;

    public webclient(ProgressDialog progressDialog){
        this.progressdialog = progressDialog;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

        if(progressdialog!=null)
            progressdialog.show();

        // Hides the dialog after 3000 ms even if the page is still loading, so a slow page can't
        // hold it open.
        handler.postDelayed (new Runnable()
        {
            @Override
            public void run() {
                if(progressdialog!=null && progressdialog.isShowing())
                    progressdialog.dismiss();
            }
        }, 3000);

    }

    @Override
    public void onPageFinished(WebView view, String url) {

        if (progressdialog.isShowing()) {
            progressdialog.dismiss();
        }
        // This runs for every finished page, after the dialog is closed.
        ejecutar(view, url);
    }

    public void ejecutar(WebView view, String url) {
        if(url.contains("openload.co"))
            view.loadUrl("javascript:window.android.findUrlFromOpenload('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');");
    }
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loads each link in this same WebView instead of handing it to another app.
        view.loadUrl(url);
        return true;
    }
}
