/*
 * Exposes a method to page JavaScript that searches a page's HTML for the shared pattern and
 * passes the first capture group to a listener. On a first miss it starts the refresh task, which
 * may replace the pattern, and searches the same HTML once more when that task completes. Only a
 * miss on that second search reports not found.
 */
package com.selritor.sofatv.GetLink;

import android.content.Context;
import android.webkit.JavascriptInterface;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CustomJavascript{
    public static final String JS_TAG = "android";
    public interface CustomJavascriptListener {
        void onUrlFound(String url);
        void onUrlNotFound();
    }
    private Context context;
    private CustomJavascriptListener onFindUrlFromOpenloadListener;

    public CustomJavascript(Context context, CustomJavascriptListener listener){
        this.context = context;
        this.onFindUrlFromOpenloadListener = listener;
    }
    private void findUrl(String sourceCode, boolean execute){

        // The pattern is compiled on each call, so a pattern replaced by the refresh task is used
        // on the retry.
        Pattern pattern = Pattern.compile(App.openloadRegex , Pattern.DOTALL);
        Matcher matcher = pattern.matcher(sourceCode);

        if (matcher.find()) {
            try{
                if(onFindUrlFromOpenloadListener!= null) {
                    onFindUrlFromOpenloadListener.onUrlFound(matcher.group(1));
                }
                return;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // execute is false only on the retry, so onUrlNotFound fires at most once for each call of
        // findUrlFromOpenload.
        if(!execute) {
            if(onFindUrlFromOpenloadListener!= null) {
                onFindUrlFromOpenloadListener.onUrlNotFound();
            }
        }
        else
            // Refresh the pattern from the server, then retry once
            new execute(new Interface<execute>(){
                @Override
                public void onComplete(execute asynctask) {
                    findUrl(sourceCode, false);
                }
            }).execute();
    }

    @JavascriptInterface
    public void findUrlFromOpenload(final String sourceCode) {
        findUrl(sourceCode, true);
    }
}
