package interstitial;

import android.content.Context;

import ads.FullScreenAd;
import ads.LoadRequest;

/** Stand-in for the ad SDK (not served): every load succeeds at once. */
public class Interstitial extends FullScreenAd {
    public Interstitial(String adUnitId) {
        super(adUnitId);
    }

    public static void load(Context context, String adUnitId, LoadRequest request, LoadCallback callback) {
        callback.onAdLoaded(new Interstitial(adUnitId));
    }
}
