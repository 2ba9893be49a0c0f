package interstitial;

import ads.LoadError;

/** Stand-in for the ad SDK (not served): told when a full-screen ad has loaded or failed to. */
public abstract class LoadCallback {
    public abstract void onAdFailedToLoad(LoadError error);

    public abstract void onAdLoaded(Object ad);
}
