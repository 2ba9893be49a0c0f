package appopen;

import android.content.Context;

import ads.FullScreenAd;
import ads.LoadRequest;
import interstitial.LoadCallback;

/** Stand-in for the ad SDK (not served): the app-open ad; every load succeeds at once. */
public class AppOpen extends FullScreenAd {
    public AppOpen(String adUnitId) {
        super(adUnitId);
    }

    public static void load(Context context, String adUnitId, LoadRequest request, LoadCallback callback) {
        callback.onAdLoaded(new AppOpen(adUnitId));
    }
}
