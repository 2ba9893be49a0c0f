/*
 * Handles interstitial ad events for the video list. When the ad is dismissed, or fails to show,
 * it requests the next interstitial and then opens PlayerActivity for the item at the adapter's
 * selectedPosition. A show failure first clears the adapter's shared static interstitial and then
 * takes the same path as a dismissal.
 */
package app.recorder.ui;

import android.content.Intent;
import android.util.Log;

import com.alledor.screen.recorder.free.PlayerActivity;

import ads.FullScreenCallback;
import ads.ShowError;

import java.io.File;

public class AdDisplayCallback extends FullScreenCallback {
    public final VideosFragment.VideoAdapter adOwner;

    @Override
    public void onAdDismissed() {
            adOwner.loadInterstitialAd();
            // selectedPosition must index an entry still present in items; otherwise get throws
            // before the player starts.
            File file = new File(adOwner.items.get(adOwner.selectedPosition).path);
            Intent intent = new Intent(adOwner.context, PlayerActivity.class);
            intent.putExtra("path", file.getAbsolutePath());
            adOwner.context.startActivity(intent);
    }

    @Override
    public void onAdFailedToShow(ShowError adError) {
        // Called when ad fails to show.
        VideosFragment.VideoAdapter.interstitialAd = null;
        Log.d("TAG", "The ad failed to show.");
        onAdDismissed();
    }

    @Override
    public void onAdShown() {
        // Called when ad is showed.
        Log.d("TAG", "The ad was shown.");
    }

    public AdDisplayCallback(VideosFragment.VideoAdapter adOwner){
        this.adOwner = adOwner;
    }
}
