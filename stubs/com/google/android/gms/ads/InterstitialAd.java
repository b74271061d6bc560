// Stand-in for the AdMob SDK: an ad service, never has an ad. A full-screen ad that never loads, so
// it never shows and its listener never hears of it.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
    }
}
