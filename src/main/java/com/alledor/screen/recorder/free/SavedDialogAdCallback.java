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
         * Clears the static field, which is shared by every SavedDialog, then goes on as
         * onAdDismissed() does: loads the next ad and opens the player.
         */
        @Override
        public void onAdFailedToShow(ShowError  adError) {
            // Called when fullscreen content failed to show.
            SavedDialog.interstitialAd = null;
            Log.d("TAG", "The ad failed to show.");
            onAdDismissed();
        }
}
