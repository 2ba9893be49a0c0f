/*
 * Robolectric tests, with native graphics, for the overlay services and the screens around them:
 * the floating record button, the brush button, the screenshot flow and the overlay-permission
 * screen. shown checks whether a service's view is among the views held by the shadow window
 * manager. startedFromHome skips started-service intents until one names the wanted class, then
 * builds that service from it. tapped clicks an overlay and returns the class of the activity it
 * started.
 */
package com.alledor.screen.recorder.free;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Surface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OverlayTest {
    Application app = RuntimeEnvironment.getApplication();

    boolean shown(OverlayService service) {
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE)))
                .getViews().contains(service.view);
    }

    <T extends OverlayService> ServiceController<T> startedFromHome(Class<T> type) {
        Intent intent;
        do {
            // If the queue runs out before a matching intent appears, this throws
            // NullPointerException.
            intent = shadowOf(app).getNextStartedService();
        } while (!intent.getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildService(type, intent).create();
    }

    String tapped(OverlayService service) {
        service.view.performClick();
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void homeShowsTheRecordButtonWhoseTapRecords() {
        // Building HomeActivity alone must start the floating button service.
        Robolectric.buildActivity(HomeActivity.class).setup();
        ServiceController<FloatingViewService> button = startedFromHome(FloatingViewService.class);
        assertTrue(shown(button.get()));
        assertEquals(ScreenRecActivity.class.getName(), tapped(button.get()));
        button.destroy();
        assertFalse(shown(button.get()));
    }

    @Test
    public void brushButtonOpensPaintingAndGoesAway() {
        // Set before the activity starts, so home also starts BrushService.
        HomeActivity.putSetting(app, "brush", "true");
        Robolectric.buildActivity(HomeActivity.class).setup();
        ServiceController<BrushService> brush = startedFromHome(BrushService.class);
        assertTrue(shown(brush.get()));
        assertEquals(PaintActivity.class.getName(), tapped(brush.get()));
        // After the tap, the brush service must have stopped itself.
        assertTrue(shadowOf(brush.get()).isStoppedBySelf());
    }

    @Test
    public void screenshotSavesAPngOfTheDisplaysSize() throws Exception {
        // Registered first, so the saved PNG ends up as media.files entry 0.
        Host.MediaStoreProvider media = Host.mediaStore();
        ScreenShotService camera = Robolectric.buildService(ScreenShotService.class).create().get();
        camera.view.performClick();
        Intent consentScreen = shadowOf(app).getNextStartedActivity();
        // The consent activity is built from the intent the tap started, then given a granted
        // result carrying the projection token from Host.consent.
        Activity consent = Robolectric.buildActivity(ShotConsentActivity.class, consentScreen).setup().get();
        shadowOf(consent).receiveResult(shadowOf(consent).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, Host.consent());
        // Delivers the service intent that the consent activity started to the same camera
        // instance.
        camera.onStartCommand(shadowOf(app).getNextStartedService(), 0, 2);
        Surface surface = camera.reader.getSurface();
        // Drawing one frame into the reader's surface gives it an image. Idling the looper then
        // runs whatever handles that image.
        Canvas canvas = surface.lockCanvas(null);
        canvas.drawColor(Color.BLUE);
        surface.unlockCanvasAndPost(canvas);
        ShadowLooper.idleMainLooper();

        DisplayMetrics metrics = new DisplayMetrics();
        // Real metrics give the full display size, which the saved PNG must match.
        camera.windowManager.getDefaultDisplay().getRealMetrics(metrics);
        Bitmap png = BitmapFactory.decodeFile(media.files.get(0).getPath());
        assertEquals(metrics.widthPixels, png.getWidth());
        assertEquals(metrics.heightPixels, png.getHeight());
    }

    @Test
    public void refusedScreenshotConsentSavesNothing() {
        Activity consent = Robolectric.buildActivity(ShotConsentActivity.class).setup().get();
        shadowOf(consent).receiveResult(shadowOf(consent).getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);
        // On refusal the consent screen finishes and starts no service.
        assertTrue(consent.isFinishing());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void overlayPermissionScreenGoesOnOnlyOnceGranted() {
        ShadowSettings.setCanDrawOverlays(false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(OverDrawActivity.class.getName(), next.getComponent().getClassName());
        OverDrawActivity overDraw = Robolectric.buildActivity(OverDrawActivity.class, next).setup().get();
        overDraw.findViewById(R.id.allow).performClick();
        Intent settings = shadowOf(overDraw).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());

        // The result code is the same both times. Only the permission changes whether the screen
        // finishes.
        shadowOf(overDraw).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertFalse(overDraw.isFinishing());
        assertNull(shadowOf(overDraw).getNextStartedActivity());

        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(overDraw).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertTrue(overDraw.isFinishing());
        splash = Robolectric.buildActivity(SplashActivity.class, shadowOf(overDraw).getNextStartedActivity()).setup().get();
        // Idling 3 seconds runs any work posted with a delay up to that long, such as the move on
        // to MainActivity.
        ShadowLooper.idleMainLooper(3, SECONDS);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
