package com.alledor.screen.recorder.free;

import android.app.Application;

import j5.m_2;

import app.recorder.ui.EmptyInitListener;

public class MyApplication extends Application {

    public final static int DEFAULT_FLAGS = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        // Ads are initialized once at process start with a listener that does nothing.
        m_2.a(this, EmptyInitListener.INSTANCE);


        // Constructed for its side effects; no reference is kept.
        new AppOpenManager(this);
    }


}
