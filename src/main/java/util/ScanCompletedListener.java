/*
 * Reacts to a finished media scan by telling the videos list to reload, whichever file or Uri was
 * scanned.
 */
package util;

import android.app.Activity;
import android.media.MediaScannerConnection;
import android.net.Uri;

import app.recorder.ui.Refreshable;
import app.recorder.ui.VideosFragment;

/**
 * Once the new recording is scanned, reloads the videos list on the activity's UI thread.
 */
public class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
    public final Activity activity;

    public ScanCompletedListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        // The scan callback may run off the main thread, so the refresh is posted to the
        // activity's UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The static instance may be null or may not be Refreshable. instanceof is false
                // for null, so nothing runs in either case.
                if (VideosFragment.instance instanceof Refreshable) {
                    ((Refreshable) VideosFragment.instance).onSelected();
                }
            }
        });
    }
}
