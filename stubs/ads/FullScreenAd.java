package ads;

import android.app.Activity;

/**
 * Stand-in for the ad SDK (not served): a loaded full-screen ad. Showing it shows nothing; it
 * reports the ad as shown, then as dismissed.
 */
public abstract class FullScreenAd {
    public final String adUnitId;
    public FullScreenCallback callback;

    protected FullScreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setCallback(FullScreenCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        if (callback != null) {
            callback.onAdShown();
            callback.onAdDismissed();
        }
    }
}
