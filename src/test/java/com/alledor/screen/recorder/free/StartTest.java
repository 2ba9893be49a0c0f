/*
 * Starts the app as a launcher would and checks the two screens it passes through, then checks the
 * home tab titles in the default language.
 */
package com.alledor.screen.recorder.free;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import static java.util.concurrent.TimeUnit.SECONDS;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;

/** The app's start, as the launcher starts it; also the README's example. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherReachesMainActivity() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        // The launcher activity is resolved from the manifest instead of being named, so the test
        // follows whatever the manifest declares.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Robolectric does not follow started activities; after three seconds of main-looper time
        // the splash's next launch is built from its recorded intent.
        Activity screen = Robolectric.buildActivity(
                Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
        System.out.println(screen.getClass().getSimpleName());
        ShadowLooper.idleMainLooper(3, SECONDS);
        Intent next = shadowOf(screen).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        System.out.println(main.getClass().getSimpleName());
        // Asserted only after both prints, so both class names are printed even when a check
        // fails.
        assertEquals(SplashActivity.class, screen.getClass());
        assertEquals(MainActivity.class, main.getClass());
    }

    @Test
    public void homeTabsReadVideosAndSettings() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TabLayout tabs = home.findViewById(R.id.tabview);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Videos", tabs.getTabAt(0).getText().toString());
        assertEquals("Settings", tabs.getTabAt(1).getText().toString());
    }
}
