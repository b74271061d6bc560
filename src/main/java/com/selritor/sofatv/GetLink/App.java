/*
 * Holds process-wide static settings: a policy link and the extraction pattern, which the refresh
 * task may replace while the app runs.
 */
package com.selritor.sofatv.GetLink;

import android.app.Application;

public class App extends Application {

    public static String privacyPolicyUrl = "https://app.example/privacy";
    public static String openloadRegex = "([a-zA-Z0-9-_]{11}~[0-9]{10}~[0-9]{1,3}.[0-9]{1,3}.[0-9]{1,3}.[0-9]{1,3}~[a-zA-Z0-9-_]{8})";
}
