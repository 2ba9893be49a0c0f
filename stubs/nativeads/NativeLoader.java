package nativeads;

import android.content.Context;
import android.os.RemoteException;

import ads.LoadRequest;
import adsimpl.NativeAdImpl;

/**
 * Stand-in for the ad SDK (not served): loads native ads for one ad unit id and hands each to its
 * listener. Every load succeeds at once with a placeholder ad.
 */
public class NativeLoader {
    public final Context context;
    public final String adUnitId;
    public final LoadedNativeAd.LoadedListener listener;

    public NativeLoader(Context context, String adUnitId, LoadedNativeAd.LoadedListener listener) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    public void load(LoadRequest request) throws RemoteException {
        if (listener != null) {
            listener.onNativeAdLoaded(new NativeAdImpl(adUnitId));
        }
    }

    public static class Builder {
        public final Context context;
        public final String adUnitId;
        public LoadedNativeAd.LoadedListener listener;

        public Builder(Context context, String adUnitId) {
            this.context = context;
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(LoadedNativeAd.LoadedListener listener) throws RemoteException {
            this.listener = listener;
            return this;
        }

        public NativeLoader build() throws RemoteException {
            return new NativeLoader(context, adUnitId, listener);
        }
    }
}
