/*
 * Background task that fetches a replacement extraction pattern into App.openloadRegex, then calls
 * the callback on the main thread whether or not the fetch worked.
 */
package com.selritor.sofatv.GetLink;

import android.os.AsyncTask;

import org.json.JSONObject;

public class execute extends AsyncTask {

    private Interface callback;
    private boolean regExpUpdated = false;

    public execute(Interface<execute> callback){
        this.callback = callback;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        try {
            JSONObject response = okhttp.getInstance().get();
            // Only a response whose result equals "success" changes the pattern, and a missing
            // regExp keeps the current one.
            if(response.optString("result", "").equals("success"))
            {
                App.openloadRegex = response.optString("regExp", App.openloadRegex);
                regExpUpdated = true;
            }
        } catch (Exception ex) {
            // Any failure is only printed, and onPostExecute still runs the callback.
            ex.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object object) {
        super.onPostExecute(object);
        if (this.callback != null)
            this.callback.onComplete(this);
    }
}
