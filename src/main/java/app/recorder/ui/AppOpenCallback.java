/*
 * Keeps AppOpenManager's static isShowingAd flag in step with the app-open ad on screen; on
 * dismissal it drops the used ad and fetches another.
 */
package app.recorder.ui;

import com.alledor.screen.recorder.free.AppOpenManager;

import ads.FullScreenCallback;

public class AppOpenCallback extends FullScreenCallback {
    public final AppOpenManager manager;

    @Override
    public void onAdDismissed() {
        manager.appOpenAd = null;
        AppOpenManager.isShowingAd = false;
        manager.fetchAd();
    }

    @Override
    public void onAdShown() {
        AppOpenManager.isShowingAd = true;
    }

    public AppOpenCallback(AppOpenManager manager){
        this.manager = manager;
    }
}
