package adsutil;

import android.util.Log;

/** Stand-in for the ad SDK (not served): its log. */
public final class AdsLog {
    private AdsLog() {
    }

    public static void logException(String message, Throwable t) {
        Log.e("Ads", message, t);
    }

    public static void logError(String message, Throwable t) {
        Log.e("Ads", message, t);
    }

    public static void logWarning(String message, Throwable t) {
        Log.w("Ads", message, t);
    }
}
