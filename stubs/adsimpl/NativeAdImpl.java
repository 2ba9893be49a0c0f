package adsimpl;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.RemoteException;

import java.util.Collections;
import java.util.List;

import ads.AdMediaContent;
import nativeads.LoadedNativeAd;

/**
 * Stand-in for the ad SDK (not served): a plain placeholder native ad whose headline names its ad
 * unit id; one grey image, no icon, price, store, rating or advertiser.
 */
public class NativeAdImpl extends LoadedNativeAd {
    public final String adUnitId;
    public final List<LoadedNativeAd.Image> images =
            Collections.singletonList(new LoadedNativeAd.Image(new ColorDrawable(Color.LTGRAY)));
    public LoadedNativeAd.Image icon;
    public final MediaContentImpl mediaContent = new MediaContentImpl();

    public final Delegate delegate = new Delegate() {
        @Override
        public String getHeadline() {
            return "Ad: " + adUnitId;
        }

        @Override
        public String getCallToAction() {
            return "Open";
        }

        @Override
        public void destroy() {
        }
    };

    public NativeAdImpl(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    @Override
    public AdMediaContent getMediaContent() {
        return mediaContent;
    }

    @Override
    public String getPrice() {
        return null;
    }

    @Override
    public String getStore() {
        return null;
    }

    @Override
    public Double getStarRating() {
        return null;
    }

    @Override
    public String getAdvertiser() {
        return null;
    }

    public interface Delegate {
        String getHeadline() throws RemoteException;

        String getCallToAction() throws RemoteException;

        void destroy() throws RemoteException;
    }
}
