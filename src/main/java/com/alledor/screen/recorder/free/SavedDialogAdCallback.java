package com.alledor.screen.recorder.free;

import android.content.Intent;
import android.util.Log;

import ads.FullScreenCallback;
import ads.ShowError;

/**
 * Interstitial callbacks for SavedDialog.
 */
public  class SavedDialogAdCallback extends FullScreenCallback {
    public final SavedDialog.AdLoadCallback outer;    public SavedDialogAdCallback(SavedDialog.AdLoadCallback outer) {
        super();
        this.outer = outer;
    }
    @Override
    public void onAdShown() {
    // Called when fullscreen content is shown.
    Log.d("TAG", "The ad was shown.");
}

        /**
         * Loads the next ad, then opens the player on the saved video. finish() removes the dialog
         * so that back from the player skips it.
         */
        @Override
        public void onAdDismissed() {
                outer.savedDialog.loadInterstitialAd();

                Intent intent = new Intent(outer.savedDialog.contentView.getContext(), PlayerActivity.class);
                intent.putExtra("path",outer.savedDialog.videoPath);
                outer.savedDialog.startActivity(intent);
                outer.savedDialog.finish();

                }

        /**
         * Unlike onAdDismissed(), this opens no player and loads no new ad. The static field is shared by
         * every SavedDialog.
         */
        @Override
        public void onAdFailedToShow(ShowError  adError) {
            // Called when fullscreen content failed to show.
            SavedDialog.interstitialAd = null;
            Log.d("TAG", "The ad failed to show.");
        }
}
