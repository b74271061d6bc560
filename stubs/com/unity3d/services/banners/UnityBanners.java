// Stand-in for the Unity Ads banner API: an ad service, never has an ad ready.
package com.unity3d.services.banners;

import android.app.Activity;

public final class UnityBanners {

    private static IUnityBannerListener listener;

    private UnityBanners() {
    }

    public static void setBannerListener(IUnityBannerListener bannerListener) {
        listener = bannerListener;
    }

    /** There is never a banner to fill the placement, so the load reports an error. */
    public static void loadBanner(Activity activity, String placementId) {
        if (listener != null) {
            listener.onUnityBannerError("No fill for placement " + placementId);
        }
    }
}
