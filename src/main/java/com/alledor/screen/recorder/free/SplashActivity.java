/*
 * Shows an animated spinner, applies the saved language, and then routes the user onward.
 * proceedToNext sends the user to OverDrawActivity on API 23 and later when drawing over other
 * apps is not allowed. Otherwise it posts SplashLauncher to run on the main thread after 3000 ms.
 * onCreate and onActivityResult both call proceedToNext on API 23 and later, and post the launcher
 * directly below that level.
 */
package com.alledor.screen.recorder.free;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ProgressBar;

import com.github.ybq.android.spinkit.style.DoubleBounce;

import java.util.Timer;

import util.LocaleHelper;
import app.recorder.ui.SplashLauncher;

public class SplashActivity extends Activity {
    public static final int defaultIndex = 0;

    Timer  mTimer  = new Timer ();

    public final void proceedToNext() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            Intent intent = new Intent(this, OverDrawActivity.class);
            // CLEAR_TASK removes the splash, so Back from the permission screen cannot return
            // here.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        } else {
            // The 3000 ms delay keeps the splash on screen before SplashLauncher runs.
            new Handler(Looper.getMainLooper()).postDelayed(new SplashLauncher(this), 3000);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // This checks the overlay permission again, so a user who still has not allowed it is
            // sent back to OverDrawActivity.
            proceedToNext();
        } else {
            new Handler(Looper.getMainLooper()).postDelayed(new SplashLauncher(this), 3000);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSharedPreferences("Settings", MODE_PRIVATE).getString("lang_b", "0");
        // The locale is applied before setContentView so that the layout loads its text in the
        // saved language. If none is saved, it uses "en".
        LocaleHelper.setLocale(this, getSharedPreferences("Settings", MODE_PRIVATE).getString("lang_code", "en"));
        setContentView(R.layout.activity_splash);


        ProgressBar progressBar = findViewById(R.id.spin_kit);
        DoubleBounce doubleBounce = new DoubleBounce();
        progressBar.setIndeterminateDrawable(doubleBounce);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            proceedToNext();
        } else {
            new Handler(Looper.getMainLooper()).postDelayed(new SplashLauncher(this), 3000);
        }

    }
}
