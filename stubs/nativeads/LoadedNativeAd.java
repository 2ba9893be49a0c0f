package nativeads;

import android.graphics.drawable.Drawable;

import ads.AdMediaContent;

/** Stand-in for the ad SDK (not served): a loaded native ad and its assets. */
public abstract class LoadedNativeAd {
    public abstract AdMediaContent getMediaContent();

    public abstract String getPrice();

    public abstract String getStore();

    public abstract Double getStarRating();

    public abstract String getAdvertiser();

    public static class Image {
        public final Drawable drawable;

        public Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }

    public interface LoadedListener {
        void onNativeAdLoaded(LoadedNativeAd nativeAd);
    }
}
