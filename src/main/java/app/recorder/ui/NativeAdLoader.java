/*
 * Fills MainActivity's native ad placeholder once a native ad has loaded. If the activity is
 * already destroyed, the ad is destroyed and nothing is shown. Otherwise an ad_unified view is
 * inflated. Only while a network connection is active is that view filled with the ad's media or
 * image, headline, call to action, icon, price, store, rating and advertiser, and then bound to
 * the ad. In either network case the inflated view replaces whatever the placeholder held.
 */
package app.recorder.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.RemoteException;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alledor.screen.recorder.free.MainActivity;
import com.alledor.screen.recorder.free.R;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;

import ads.AdMediaContent;
import adsimpl.MediaContentImpl;
import adsimpl.NativeAdImpl;
import adsutil.AdsLog;
import nativeads.LoadedNativeAd;

import java.util.List;

public class NativeAdLoader implements LoadedNativeAd.LoadedListener {
    public final MainActivity activity;

    @Override
    public void onNativeAdLoaded (LoadedNativeAd nativeAd){
        // The ad will never be bound to a view, so it is destroyed through its delegate; the
        // return keeps this code from touching the destroyed activity's views.
        if (activity.isDestroyed()) {
            try {
                ((NativeAdImpl) nativeAd).delegate.destroy();
            } catch (RemoteException e) {
                AdsLog.logException("", e);
            }
            return;
        }
        FrameLayout frameLayout = activity.findViewById(R.id.fl_adplaceholder);

        NativeAdView adView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.ad_unified, null);

        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the view is still added below, but its fields stay unfilled and
        // no ad is attached to it.
        if (connectivityManager.getActiveNetworkInfo() != null &&
                connectivityManager.getActiveNetworkInfo().isConnected()) {


            AdMediaContent mediaContent = nativeAd.getMediaContent();
            MediaView mediaView = adView.findViewById(R.id.ad_media);
            ImageView mainImage = adView.findViewById(R.id.ad_image);

            boolean hasVideo;
            try {
                // The video flag decides which of the two media slots is used; a remote failure
                // counts as no video.
                hasVideo = ((MediaContentImpl) mediaContent).delegate.hasVideoContent();
            } catch (RemoteException e) {
                AdsLog.logException("", e);
                hasVideo = false;
            }
            // Exactly one of MediaView and ImageView is registered with the ad view, and the other
            // is hidden.
            if (hasVideo) {
                adView.setMediaView(mediaView);
                mainImage.setVisibility(View.GONE);
            } else {
                adView.setImageView(mainImage);
                mediaView.setVisibility(View.GONE);

                List<LoadedNativeAd.Image> images = ((NativeAdImpl) nativeAd).images;
                // Only the first image is used; with a null or empty list the image view keeps no
                // drawable.
                if (images != null && images.size() > 0) {
                    mainImage.setImageDrawable(images.get(0).getDrawable());
                }
            }
            // These registrations tell the native ad view which child shows which asset; the
            // getters used below return these same views.
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
            adView.setIconView(adView.findViewById(R.id.ad_app_icon));
            adView.setPriceView(adView.findViewById(R.id.ad_price));
            adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
            adView.setStoreView(adView.findViewById(R.id.ad_store));
            adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));


            NativeAdImpl nativeAdImpl = (NativeAdImpl) nativeAd;
            String headline;
            try {
                // A remote failure leaves headline null, which gives the headline view empty text.
                headline = nativeAdImpl.delegate.getHeadline();
            } catch (RemoteException e) {
                AdsLog.logException("", e);
                headline = null;
            }
            ((TextView) adView.getHeadlineView()).setText(headline);
            String callToAction = null;
            try {
                callToAction = nativeAdImpl.delegate.getCallToAction();
            } catch (RemoteException e) {
                AdsLog.logException("", e);
            }
            ((Button) adView.getCallToActionView()).setText(callToAction);

            // The icon uses GONE so it takes no room, while price, store, rating and advertiser
            // use INVISIBLE and keep their layout space.
            if (nativeAdImpl.icon == null) {
                adView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(nativeAdImpl.icon.drawable);
                adView.getIconView().setVisibility(View.VISIBLE);
            }
            if (nativeAd.getPrice() == null) {
                adView.getPriceView().setVisibility(View.INVISIBLE);
            } else {
                adView.getPriceView().setVisibility(View.VISIBLE);
                ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
            }

            if (nativeAd.getStore() == null) {
                adView.getStoreView().setVisibility(View.INVISIBLE);
            } else {
                adView.getStoreView().setVisibility(View.VISIBLE);
                ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
            }

            if (nativeAd.getStarRating() == null) {
                adView.getStarRatingView().setVisibility(View.INVISIBLE);
            } else {
                ((RatingBar) adView.getStarRatingView())
                        .setRating(nativeAd.getStarRating().floatValue());
                adView.getStarRatingView().setVisibility(View.VISIBLE);
            }

            if (nativeAd.getAdvertiser() == null) {
                adView.getAdvertiserView().setVisibility(View.INVISIBLE);
            } else {
                ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
                adView.getAdvertiserView().setVisibility(View.VISIBLE);
            }
            // Binding happens only after every asset view has been registered and filled.
            adView.setNativeAd(nativeAd);




        }
        // Clearing first leaves the placeholder holding only this ad view.
        frameLayout.removeAllViews();
        frameLayout.addView(adView);
    }

    public NativeAdLoader(MainActivity activity){
        this.activity = activity;
    }
}
