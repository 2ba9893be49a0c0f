package com.alledor.screen.recorder.free;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;

import androidx.cardview.widget.CardView;

import f.h_2;

import j5.d_2;
import j5.k_2;
import j5.m_2;

import j6.al;
import j6.in;
import j6.jn;
import j6.kk;
import j6.lw;
import j6.ql;
import j6.qn;
import j6.rn;
import j6.wk;
import j6.wy;
import j6.yk;

import app.recorder.ui.NativeAdLoader;

/**
 * Entry screen; the card opens HomeActivity, either directly or after an interstitial.
 */
public class MainActivity extends h_2 {
    /**
     * Static, so one loaded interstitial is shared by every instance of this activity.
     */
    public static s5.a_2 interstitialAd;
    private static String TAG =
        "Home Activity";




    public int launchRequested;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        m_2.a(this, new o5.c_2() {
            @Override
            public void a(o5.b_2 initializationStatus) {

            }
        });

        // native ad loader built directly through the ads client
        String nativeAdUnitId = getString(R.string.native_ad_unit_id);
        yk adClient = al.f.b;
        lw adapterCreator = new lw();
        ql adLoaderBuilder = (ql) new wk(adClient, this, nativeAdUnitId, adapterCreator).d(this, false);

        NativeAdLoader nativeAd = new NativeAdLoader(this);
        try {
            adLoaderBuilder.q3(new wy(nativeAd));
        } catch (RemoteException e) {
            y.a_2.o("Failed to add google native ad listener", e);
        }
        d_2 adLoader;
        try {
            adLoader = new d_2(this, adLoaderBuilder.b(), kk.a);
        }catch (RemoteException e) {
            y.a_2.l("Failed to build AdLoader.", e);
            // If building fails, a loader is still created so that the load call below always has
            // an object.
            adLoader =  new d_2(this, new qn(new rn()), kk.a);
        }

        in builder1 = new in();
        builder1.d.add("B3EEABB8EE11C2BE770B684D95219ECB");
        jn adRequest = new jn(builder1);
        try {
            // Load failures are only logged and the screen carries on without the native ad.
            adLoader.c.Z(adLoader.a.a(adLoader.b, adRequest));
        } catch (RemoteException e) {
            y.a_2.l("Failed to load ad.", e);
        }

        loadInterstitialAd();

        ((CardView) findViewById(R.id.card_screen)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchRequested = 1;
                // While an interstitial is loaded, this click shows it and does not start
                // HomeActivity here.
                if (interstitialAd != null) {
                    interstitialAd.d(MainActivity.this);
                }
                else if (launchRequested == 1)
                {
                    startActivity(new Intent(getApplicationContext(), HomeActivity.class));
                }

            }
        });


    }

    public void loadInterstitialAd() {
        j5.e_2.a_2 builder = new j5.e_2.a_2();
        j5.e_2 request = new j5.e_2(builder);
        s5.a_2.a(this, getString(R.string.intercitial_ad_unit_id),
            request, new s5.b_2() {
                @Override
                public void a(k_2 loadAdError) {
                    Log.i(TAG, loadAdError.b);
                    // Cleared on failure so the next click goes straight to HomeActivity.
                    interstitialAd = null;
                }

                @Override
                public void b(Object interstitialAdLoad) {
                    interstitialAd = (s5.a_2)interstitialAdLoad;
                    Log.i(TAG, "onAdLoaded");
                    // A callback is registered on every newly loaded ad.
                    interstitialAd.b(new MainAdCallback(this));
                }
            });
    }



    @Override
    @SuppressLint("MissingSuperCall")
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only request code 7 is handled; results for other codes are ignored.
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
