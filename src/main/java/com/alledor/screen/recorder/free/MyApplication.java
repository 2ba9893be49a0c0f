/*
 * At process start, initializes the ad SDK with a shared listener and creates an AppOpenManager
 * for this application.
 */
package com.alledor.screen.recorder.free;

import android.app.Application;

import ads.AdsInitializer;

import app.recorder.ui.EmptyInitListener;

public class MyApplication extends Application {

    public final static int DEFAULT_FLAGS = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        AdsInitializer.initialize(this, EmptyInitListener.INSTANCE);


        new AppOpenManager(this);
    }


}
