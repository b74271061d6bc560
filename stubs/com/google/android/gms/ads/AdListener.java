// Stand-in for the AdMob SDK: an ad service, never has an ad, so no event ever arrives here.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
