/*
 * Checks, under Robolectric, the screens around recording: the main screen's native ad and card,
 * HomeActivity's services, drawer and tabs, the language picker with its restart into the chosen
 * locale, painting, the video player's lifecycle and the app-open ad manager. Each test stores any
 * settings through HomeActivity.putSetting before building its activity, because the screens read
 * them while starting. The tests then read the shadows' queues of started activities and services,
 * since Robolectric records those launches but does not perform them. Static fields such as
 * MainActivity.interstitialAd and PaintView.strokeColor are set directly to reach the branch under
 * test.
 */
package com.alledor.screen.recorder.free;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.util.Locale;

import appopen.AppOpen;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * JUnit makes a new instance for each test, so this is always the application of the running
     * test.
     */
    Application app = RuntimeEnvironment.getApplication();

    /**
     * Takes the next started activity off the queue, so each call uses up one launch and callers
     * must expect launches in order.
     */
    String started(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void mainShowsTheNativeAdAndTheCardOpensHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FrameLayout placeholder = main.findViewById(R.id.fl_adplaceholder);
        TextView headline = placeholder.findViewById(R.id.ad_headline);
        // NativeAdImpl's headline is "Ad: " plus its ad unit id, so this shows the native ad was
        // loaded and bound into fl_adplaceholder during setup.
        assertEquals("Ad: " + main.getString(R.string.native_ad_unit_id), headline.getText().toString());

        // The card must open HomeActivity both with an interstitial loaded and with none; the
        // static field is cleared to force the second path.
        assertTrue(MainActivity.interstitialAd != null);
        main.findViewById(R.id.card_screen).performClick();
        assertEquals(HomeActivity.class.getName(), started(main));
        MainActivity.interstitialAd = null;
        main.findViewById(R.id.card_screen).performClick();
        assertEquals(HomeActivity.class.getName(), started(main));
    }

    @Test
    public void homeServicesFollowTheStoredSettings() {
        // "TRUE" must turn the screenshot service on, while "yes" for brush must leave
        // BrushService unstarted and stopped.
        HomeActivity.putSetting(app, "screenshot", "TRUE");
        HomeActivity.putSetting(app, "brush", "yes");
        Robolectric.buildActivity(HomeActivity.class).setup();
        Intent intent;
        boolean screenshotStarted = false;
        // Drains every started service, since HomeActivity may start several and their order is
        // not fixed here.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            screenshotStarted |= intent.getComponent().getClassName().equals(ScreenShotService.class.getName());
            assertTrue(!intent.getComponent().getClassName().equals(BrushService.class.getName()));
        }
        assertTrue(screenshotStarted);
        assertEquals(BrushService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void drawerOpensAndItsItemOpensTheLanguagePicker() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        DrawerLayout drawer = home.findViewById(R.id.drawerlay);
        home.findViewById(R.id.drwopen).performClick();
        // Robolectric does not draw: settle the opening by hand, as a frame would.
        ShadowLooper.idleMainLooper(1, SECONDS);
        drawer.computeScroll();
        assertTrue(drawer.isDrawerVisible(Gravity.START));
        NavigationView nav = home.findViewById(R.id.nav_view);
        // performIdentifierAction runs the same selection listener as a tap on the item, without
        // hit-testing the drawer.
        nav.getMenu().performIdentifierAction(R.id.nav_language, 0);
        assertEquals(LanguageActivity.class.getName(), started(home));
    }

    @Test
    public void languagePickerStoresTheChoiceAndRestartsInIt() {
        // Row 3 is stored as the current choice, so its card must get the selected background and
        // the other cards the plain one.
        HomeActivity.putSetting(app, "lang_pos", "3");
        LanguageActivity picker = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        RecyclerView grid = picker.findViewById(R.id.langrecycler);
        // RecyclerView binds rows only during layout; a 1000 by 4000 area is expected to hold all
        // 8, so the holders for positions 0, 3 and 6 exist.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 4000);
        assertEquals(8, grid.getAdapter().getItemCount());
        // getCreatedFromResId gives the drawable resource the background was inflated from.
        assertEquals(R.drawable.selectedcard, shadowOf(grid.findViewHolderForAdapterPosition(3).itemView.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.ggcard, shadowOf(grid.findViewHolderForAdapterPosition(0).itemView.getBackground()).getCreatedFromResId());

        grid.findViewHolderForAdapterPosition(6).itemView.performClick();
        // Tapping row 6 must store its position, the code "de" and lang_b "1", then restart at
        // MainActivity in a cleared task.
        assertEquals("6", HomeActivity.getSetting(app, "lang_pos", null));
        assertEquals("de", HomeActivity.getSetting(app, "lang_code", null));
        assertEquals("1", HomeActivity.getSetting(app, "lang_b", null));
        Intent restart = shadowOf(picker).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
        // Building from the restart intent checks that fresh activities pick up the stored
        // language: the first child of the screen card must read "Bildschirm aufnehmen".
        MainActivity main = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        assertEquals("Bildschirm aufnehmen", ((TextView) ((ViewGroup) main.findViewById(R.id.card_screen)).getChildAt(0)).getText().toString());
        TabLayout tabs = Robolectric.buildActivity(HomeActivity.class).setup().get().findViewById(R.id.tabview);
        assertEquals("Einstellungen", tabs.getTabAt(1).getText().toString());
        // Overlay permission is set before SplashActivity is built, as in the other tests that
        // build it.
        ShadowSettings.setCanDrawOverlays(true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(new Locale("de"), splash.getResources().getConfiguration().getLocales().get(0));
    }

    @Test
    public void backFromTheLanguagePickerStoresLangB() {
        ActivityController<LanguageActivity> picker = Robolectric.buildActivity(LanguageActivity.class).setup();
        // Leaving with back and no choice must still store lang_b "1" and finish the picker.
        picker.get().onBackPressed();
        assertEquals("1", HomeActivity.getSetting(app, "lang_b", null));
        assertTrue(picker.get().isFinishing());
    }

    MotionEvent touch(int action, float x, float y) {
        // A one-pointer event with downTime 0, meta state 0 and the current uptime as its event
        // time.
        return MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
    }

    @Test
    public void paintingStrokesFollowTheirColourAndClearEmptiesThem() {
        PaintActivity paint = Robolectric.buildActivity(PaintActivity.class).setup().get();
        PaintView view = paint.paintView;
        // strokeColor is static and is set before initCanvas each time; the second pass with BLUE
        // checks that earlier strokes keep RED.
        PaintView.strokeColor = Color.RED;
        paint.paintView.initCanvas(paint.metrics);
        view.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        // The 2 px move must leave lastX at 10 while the 20 px move to x 30 updates it, so moves
        // shorter than some distance are not recorded.
        view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 12, 12));
        assertEquals(10f, view.lastX, 0);
        view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 30, 10));
        assertEquals(30f, view.lastX, 0);
        view.onTouchEvent(touch(MotionEvent.ACTION_UP, 30, 10));
        assertEquals(1, view.strokes.size());
        assertEquals(Color.RED, view.strokes.get(0).color);
        // 10 is the width expected when no stroke width has been chosen.
        assertEquals(10, view.strokes.get(0).strokeWidth);

        PaintView.strokeColor = Color.BLUE;
        view.initCanvas(paint.metrics);
        // ACTION_DOWN alone must start the second stroke, already carrying BLUE.
        view.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 1, 1));
        assertEquals(Color.RED, view.strokes.get(0).color);
        assertEquals(Color.BLUE, view.strokes.get(1).color);

        // clear_paint is a click handler and gets null for its View argument.
        paint.clear_paint(null);
        assertEquals(0, view.strokes.size());
    }

    @Test
    public void playerPlaysThePathAndBackStopsItAndClosingReleasesIt() throws InterruptedException {
        // The "path" extra here is a plain file path; the player must use it unchanged as the
        // media item's uri.
        ActivityController<PlayerActivity> screen = Robolectric.buildActivity(PlayerActivity.class,
                new Intent().putExtra("path", "/sdcard/Movies/a.mp4")).setup();
        PlayerActivity player = screen.get();
        Player exo = player.playerView.getPlayer();
        assertEquals("/sdcard/Movies/a.mp4", exo.getCurrentMediaItem().localConfiguration.uri.toString());
        assertTrue(exo.getPlayWhenReady());
        // Back must stop playback, leaving the player idle, while the activity is still alive.
        player.onBackPressed();
        assertEquals(Player.STATE_IDLE, exo.getPlaybackState());
        // ExoPlayer's playback thread is captured before destroy; release() ends that thread, so
        // its death within the 5 second join shows the player was released.
        Thread playback = ((ExoPlayer) exo).getPlaybackLooper().getThread();
        screen.pause().stop().destroy();
        playback.join(5000);
        assertTrue(!playback.isAlive());
    }

    @Test
    public void appOpenAdShowsOnceWhenTheAppComesToTheForegroundAndFetchesTheNext() {
        // Built by hand on the application; AppOpen.load reports the ad loaded at once, so the
        // first ad is present as soon as the constructor returns.
        AppOpenManager manager = new AppOpenManager(app);
        AppOpen first = manager.appOpenAd;
        ShadowSettings.setCanDrawOverlays(true);
        // Starting SplashActivity must show the first ad, which sets its callback, and must fetch
        // a replacement. FullScreenAd.show reports shown and then dismissed at once, so
        // isShowingAd is false again.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(first.callback != null);
        assertNotSame(first, manager.appOpenAd);
        assertTrue(!AppOpenManager.isShowingAd);
        AppOpen next = manager.appOpenAd;
        // Moving on to MainActivity is not a return to the foreground, so the waiting ad must be
        // neither shown nor replaced.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertSame(next, manager.appOpenAd);
        assertNull(next.callback);
        // Stopping every activity and then starting one again is the foreground return that must
        // show the waiting ad.
        splash.stop();
        main.stop();
        main.start();
        assertTrue(next.callback != null);
    }
}
