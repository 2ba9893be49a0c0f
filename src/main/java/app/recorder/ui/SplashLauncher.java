/*
 * Runnable that leaves the splash screen: it opens MainActivity in a fresh task with a fade
 * transition, then stops and starts FloatingViewService.
 */
package app.recorder.ui;

import android.content.Intent;

import com.alledor.screen.recorder.free.FloatingViewService;
import com.alledor.screen.recorder.free.MainActivity;
import com.alledor.screen.recorder.free.R;
import com.alledor.screen.recorder.free.SplashActivity;

public class SplashLauncher implements Runnable {
  public final SplashActivity activity;

  public SplashLauncher(SplashActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    Intent intent = new Intent(activity, MainActivity.class);
    // CLEAR_TASK with NEW_TASK clears the existing task before MainActivity starts, so Back cannot
    // return to the splash.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    activity.startActivity(intent);
    activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    // Stopping before starting restarts the service if it is running; if not, the stop call has no
    // service to stop and the start launches it.
    activity.stopService(new Intent(activity, FloatingViewService.class));
    activity.startService(new Intent(activity, FloatingViewService.class));
  }
}
