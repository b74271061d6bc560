/*
 * Forwards the URI that launched this activity to MainActivity as the "url" extra, then closes
 * itself.
 */
package com.selritor.sofatv.GetLink;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.selritor.sofatv.MainActivity;

public class RedirectActivity extends Activity {

    private Context hostContext = this;

    private void openMainActivity(Intent intent) {
        // Falls back to an empty string when there is no intent or no data URI, so the extra is
        // never null.
        String link = intent != null && intent.getDataString() != null ? intent.getDataString() : "";

        Intent mainActivity = new Intent(hostContext, MainActivity.class);
        mainActivity.putExtra("url", link);

        startActivity(mainActivity);
        // finish removes this activity from the back stack, so Back from MainActivity skips it.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openMainActivity(this.getIntent());
    }
}
