/*
 * WebViewClient that forwards page start and finish events to an optional listener and keeps link
 * navigation inside the same WebView.
 */
package com.selritor.sofatv.GetLink;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class webviewclient extends WebViewClient {

    public interface PageEventListener {
        void onStarted(WebView view, String url, Bitmap favicon);
        void onFinished(WebView view, String url);
    }

    private PageEventListener listener;

    public webviewclient(){
        // With no listener, page events are dropped and only in-view navigation remains.
        this(null);
    }

    public webviewclient(PageEventListener listener){
        this.listener = listener;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if(listener!=null)
            listener.onFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if(listener!=null)
            listener.onStarted(view, url, favicon);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Because the URL is loaded here, returning true stops the WebView from also loading it or
        // passing it to another app.
        view.loadUrl(url);
        return true;
    }
}
