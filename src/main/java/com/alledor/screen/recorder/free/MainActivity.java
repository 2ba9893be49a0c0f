/*
 * Entry screen that initializes the ad SDK, requests a native ad through a NativeLoader built
 * around a NativeAdLoader, and preloads an interstitial into a static field. Tapping the
 * card_screen view shows the interstitial if one has loaded, and otherwise opens HomeActivity
 * directly. When it loads, the interstitial gets a MainAdCallback that is built from the load
 * callback, which holds this activity.
 */
package com.alledor.screen.recorder.free;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import ads.AdsInitializer;
import ads.LoadError;
import ads.LoadRequest;
import adsutil.AdsLog;
import initialization.InitCompleteListener;
import initialization.InitStatus;
import interstitial.Interstitial;
import interstitial.LoadCallback;
import nativeads.NativeLoader;

import app.recorder.ui.NativeAdLoader;

public class MainActivity extends AppCompatActivity {
    public static Interstitial interstitialAd;
    private static String TAG =
        "Home Activity";




    public int launchRequested;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        AdsInitializer.initialize(this, new InitCompleteListener() {
            @Override
            public void onInitComplete(InitStatus initializationStatus) {

            }
        });

        // native ad loader built directly through the ads client
        String nativeAdUnitId = getString(R.string.native_ad_unit_id);
        NativeLoader.Builder adLoaderBuilder = new NativeLoader.Builder(this, nativeAdUnitId);

        NativeAdLoader nativeAd = new NativeAdLoader(this);
        try {
            // A failure to register the native listener is only logged; building continues.
            adLoaderBuilder.forNativeAd(nativeAd);
        } catch (RemoteException e) {
            AdsLog.logWarning("Failed to add google native ad listener", e);
        }
        NativeLoader adLoader;
        try {
            adLoader = adLoaderBuilder.build();
        }catch (RemoteException e) {
            AdsLog.logError("Failed to build AdLoader.", e);
            // If building fails, a loader is constructed directly with null as its third argument,
            // so that load below still has an object to call.
            adLoader =  new NativeLoader(this, nativeAdUnitId, null);
        }

        LoadRequest.Builder builder = new LoadRequest.Builder();
        builder.testDeviceIds.add("B3EEABB8EE11C2BE770B684D95219ECB");
        LoadRequest adRequest = new LoadRequest(builder);
        try {
            adLoader.load(adRequest);
        } catch (RemoteException e) {
            AdsLog.logError("Failed to load ad.", e);
        }

        // Preloading here lets an interstitial be ready by the time the card is tapped; until
        // then, taps go straight to HomeActivity.
        loadInterstitialAd();

        findViewById(R.id.card_screen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // launchRequested is set just before the check, so when no interstitial is loaded
                // the else branch opens HomeActivity.
                launchRequested = 1;
                if (interstitialAd != null) {
                    // This listener does not start HomeActivity after showing the ad; what follows
                    // depends on the MainAdCallback set at load time.
                    interstitialAd.show(MainActivity.this);
                }
                else if (launchRequested == 1)
                {
                    startActivity(new Intent(getApplicationContext(), HomeActivity.class));
                }

            }
        });


    }

    /**
     * Stores the loaded ad in the static interstitialAd, which is shared by every instance of this
     * activity; on failure the field is reset to null, so taps fall through to opening
     * HomeActivity.
     */
    public void loadInterstitialAd() {
        LoadRequest.Builder builder = new LoadRequest.Builder();
        LoadRequest request = new LoadRequest(builder);
        Interstitial.load(this, getString(R.string.intercitial_ad_unit_id),
            request, new AdLoadCallback(this) {
                @Override
                public void onAdFailedToLoad(LoadError loadAdError) {
                    Log.i(TAG, loadAdError.message);
                    interstitialAd = null;
                }

                @Override
                public void onAdLoaded(Object interstitialAdLoad) {
                    interstitialAd = (Interstitial)interstitialAdLoad;
                    Log.i(TAG, "onAdLoaded");
                    // Here this is the anonymous load callback, not the activity.
                    interstitialAd.setCallback(new MainAdCallback(this));
                }
            });
    }



    /**
     * The interstitial's load callback; MainAdCallback reaches the activity through it.
     */
    public abstract static class AdLoadCallback extends LoadCallback {
        /**
         * Set once in the constructor; loadInterstitialAd passes the activity that started the
         * load.
         */
        public final MainActivity mainActivity;

        public AdLoadCallback(MainActivity mainActivity) {
            this.mainActivity = mainActivity;
        }
    }

    @Override
    @SuppressLint("MissingSuperCall")
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only request code 7 is handled, and only when at least one result was returned.
        switch(requestCode) {
            case 7: {
                if(grantResults.length > 0) {
                    int getStoragePermission = grantResults[0];
                    int getMicrophone = grantResults[1];
                    int thirdPermission = grantResults[2];
                    int requestToken = grantResults[3];

                }
            }
        }
    }


}
