/*
 * Dialog screen after a recording is saved, offering to play the video or close. An interstitial
 * load starts in onCreate and its result lands in the static interstitialAd, which the play button
 * checks. The player opens at once when no ad has loaded yet or the load failed.
 */
package com.alledor.screen.recorder.free;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import ads.LoadError;
import ads.LoadRequest;
import interstitial.Interstitial;
import interstitial.LoadCallback;

/**
 * Shown as a dialog once a recording is saved: play it (after the interstitial when one is
 * loaded) or close.
 */
public class SavedDialog extends AppCompatActivity {
    /**
     * Static, so every instance shares it and it outlives this dialog.
     */
    public static Interstitial interstitialAd;
    public View contentView;
    public String videoPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read from the "uri" extra and handed on to the player as its "path" extra.
        videoPath = getIntent().getStringExtra("uri");
        contentView = getLayoutInflater().inflate(R.layout.saved_dialog, null);
        setContentView(contentView);
        loadInterstitialAd();
        contentView.findViewById(R.id.play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (interstitialAd != null) {
                    // SavedDialogAdCallback opens the player when the ad is dismissed.
                    interstitialAd.show(SavedDialog.this);
                } else {
                    startActivity(new Intent(SavedDialog.this, PlayerActivity.class).putExtra("path", videoPath));
                    // Finished after launching the player, so back does not return to the dialog.
                    finish();
                }
            }
        });
        contentView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void loadInterstitialAd() {
        LoadRequest request = new LoadRequest(new LoadRequest.Builder());
        Interstitial.load(this, getString(R.string.intercitial_ad_unit_id), request, new AdLoadCallback(this));
    }

    /**
     * The interstitial's load callback; SavedDialogAdCallback reaches the dialog through it.
     */
    public static class AdLoadCallback extends LoadCallback {
        public final SavedDialog savedDialog;

        public AdLoadCallback(SavedDialog savedDialog) {
            this.savedDialog = savedDialog;
        }

        @Override
        public void onAdFailedToLoad(LoadError loadAdError) {
            Log.i("SavedDialog", loadAdError.message);
            // Cleared on failure so play goes straight to the player.
            interstitialAd = null;
        }

        @Override
        public void onAdLoaded(Object ad) {
            interstitialAd = (Interstitial) ad;
            // Set as soon as the ad loads, so the dismissal handling is in place before play can
            // show it.
            interstitialAd.setCallback(new SavedDialogAdCallback(this));
        }
    }
}
