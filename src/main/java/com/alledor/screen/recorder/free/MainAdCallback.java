package com.alledor.screen.recorder.free;

import android.content.Intent;
import android.util.Log;

import ads.FullScreenCallback;
import ads.ShowError;

/**
 * Interstitial callbacks for MainActivity.
 */
public  class MainAdCallback extends FullScreenCallback {
    public final MainActivity.AdLoadCallback outer;    public MainAdCallback(MainActivity.AdLoadCallback outer)
    {
        super();
        this.outer = outer;
    }
    @Override
    public void onAdShown() {
        // Called when fullscreen content is shown.
        Log.d("TAG", "The ad was shown.");

        }

        /**
         * Loads a new ad every time this runs. HomeActivity opens only when launchRequested equals
         * 1; any other value stays on MainActivity.
         */
        @Override
        public void onAdDismissed() {
            outer.mainActivity.loadInterstitialAd();

            if (outer.mainActivity.launchRequested == 1) {
                Intent intent = new Intent(outer.mainActivity.getApplicationContext(), HomeActivity.class);
                outer.mainActivity.startActivity(intent);
            }

        }

        /**
         * The ad field is static, so clearing it affects every MainActivity instance. Then goes on
         * as onAdDismissed() does: loads a replacement ad and opens HomeActivity if requested.
         */
        @Override
        public void onAdFailedToShow(ShowError  adError) {
            // Called when fullscreen content failed to show.
            MainActivity.interstitialAd = null;
            Log.d("TAG", "The ad failed to show.");
            onAdDismissed();

        }
}
