/*
 * Sits between the screenshot button and ScreenShotService: it opens the system capture-consent
 * dialog at once and forwards only an accepted result.
 */
package com.alledor.screen.recorder.free;

import android.app.Activity;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;

/**
 * Asks for screen capture consent on ScreenShotService's behalf (a service cannot), hands a
 * granted result to it, and closes. A refusal saves nothing.
 */
public class ShotConsentActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MediaProjectionManager manager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
        // 778 is only the request code that onActivityResult matches.
        startActivityForResult(manager.createScreenCaptureIntent(), 778);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 778 && resultCode == RESULT_OK) {
            startService(new Intent(this, ScreenShotService.class).putExtra("code", resultCode).putExtra("data", data));
        }
        // Finishes on every result, a refusal included, so this screen never stays open.
        finish();
    }
}
