/*
 * Shows an app-open ad when the app comes to the foreground. It registers itself for activity
 * lifecycle callbacks and counts started minus stopped activities, so a count rising from zero
 * marks a return to the foreground. The ad is loaded once, at construction, and kept in appOpenAd.
 */
package com.alledor.screen.recorder.free;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import ads.LoadError;
import ads.LoadRequest;
import app.recorder.ui.AppOpenCallback;
import appopen.AppOpen;
import interstitial.LoadCallback;

/**
 * Keeps one app-open ad loaded and shows it each time the app comes to the foreground, unless one
 * is already showing.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks {
    /**
     * Checked before showing, so no show is started while it is true.
     */
    public static boolean isShowingAd = false;
    public AppOpen appOpenAd;
    public final Application application;
    public int startedActivities;

    public AppOpenManager(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
        fetchAd();
    }

    public void fetchAd() {
        // Keeps at most one loaded ad, so a held ad makes this a no-op.
        if (appOpenAd != null) {
            return;
        }
        LoadRequest request = new LoadRequest(new LoadRequest.Builder());
        AppOpen.load(application, application.getString(R.string.app_open_ad_unit_id), request, new LoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadError loadAdError) {
                // A failed load is only logged; appOpenAd stays null and no ad is shown.
                Log.i("AppOpenManager", loadAdError.message);
            }

            @Override
            public void onAdLoaded(Object ad) {
                appOpenAd = (AppOpen) ad;
            }
        });
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The first started activity means the app has come to the foreground.
        if (startedActivities++ == 0 && appOpenAd != null && !isShowingAd) {
            // A fresh callback is set for each show. Moving between the app's activities starts
            // the new one before the old one stops, so the count runs 1, 2, 1 and this branch is
            // skipped.
            appOpenAd.setCallback(new AppOpenCallback(this));
            appOpenAd.show(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
