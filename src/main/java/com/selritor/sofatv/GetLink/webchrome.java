/*
 * Replaces the WebView's default JavaScript alert and confirm boxes with app dialogs titled with
 * the app name.
 */
package com.selritor.sofatv.GetLink;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.selritor.sofatv.R;

public class webchrome extends WebChromeClient {

    /**
     * Returning true tells the WebView the dialog is handled here, so the page's script waits
     * until result is answered.
     */
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        new AlertDialog.Builder(view.getContext())
                .setTitle(R.string.app_name)
                .setMessage(message)
                .setPositiveButton("YES", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                }).setCancelable(false).create().show();

        return true;
    }

    /**
     * The page's confirm() gets true from SI and false from NO, and the dialog can't be dismissed
     * without choosing one of them.
     */
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        new AlertDialog.Builder(view.getContext())
                .setTitle(R.string.app_name)
                .setMessage(message)
                .setPositiveButton("SI", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                })
                .setNegativeButton("NO", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        result.cancel();
                    }
                })
                .setCancelable(false)
                .create()
                .show();

        return true;
    }
}
