/*
 * Sends the user to the system overlay-permission settings for this package, and restarts the
 * app's start flow once the permission is granted.
 */
package com.alledor.screen.recorder.free;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

/**
 * Asks for the permission to draw over other apps. Once the user comes back with it, the start
 * goes on through SplashActivity; without it, this screen stays.
 */
public class OverDrawActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_over_draw);
        findViewById(R.id.allow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName())), 1);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The permission is checked directly instead of relying on the result code from the
        // settings screen.
        if (requestCode == 1 && Settings.canDrawOverlays(this)) {
            // Starting a new task and clearing the old one means back does not return to this
            // screen.
            startActivity(new Intent(this, SplashActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            finish();
        }
    }
}
