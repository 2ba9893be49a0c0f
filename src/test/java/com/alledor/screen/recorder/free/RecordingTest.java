/*
 * Drives the recording flow under Robolectric, from stored settings to the player:
 * ScreenRecActivity checks permissions through Dexter, asks for capture consent and counts down.
 * It then starts ScreenRecordService, whose MediaRecorder shadow shows the configuration the
 * settings produced, and PlayingService, whose floating controls time and stop the recording.
 * Robolectric only records the activities and services that are started, so each step is built by
 * hand from the intent the previous one queued. Fake main-looper time stands in for waiting. Every
 * test writes its settings first and then calls askConsent to reach the consent request.
 */
package com.alledor.screen.recorder.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.widget.TextView;

import com.alledor.screen.recorder.free.rec.ScreenRecordService;
import com.karumi.dexter.DexterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import static java.util.concurrent.TimeUnit.SECONDS;

import app.recorder.ui.RecordingOptions;

@RunWith(RobolectricTestRunner.class)
public class RecordingTest {
    /**
     * The application of the current test; every setting below is written to it through
     * HomeActivity.putSetting.
     */
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Granted before any activity starts, so the Dexter step in askConsent finds all three
        // permissions already held and moves on to the consent request instead of stopping.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Starts ScreenRecActivity and lets Dexter report the permissions, up to the consent request. */
    ScreenRecActivity askConsent() {
        // setup() runs create, start, resume and first layout, so every activity the screen starts
        // in those callbacks is already queued on its shadow.
        ScreenRecActivity rec = Robolectric.buildActivity(ScreenRecActivity.class).setup().get();
        // Robolectric never launches a started activity, so the permission check only runs because
        // DexterActivity is built here from the intent ScreenRecActivity queued.
        Robolectric.buildActivity(DexterActivity.class, shadowOf(rec).getNextStartedActivity()).setup();
        // peek leaves the request in the queue, so callers can still take it with
        // getNextStartedActivityForResult and deliver the consent result to it.
        assertEquals(777, shadowOf(rec).peekNextStartedActivityForResult().requestCode);
        return rec;
    }

    @Test
    public void recordsWithStoredSettingsThenOffersThePlayer() throws Exception {
        // Kept so that, after the stop, the test can check that the first entry of media.files
        // exists and was handed to the media scanner.
        Host.MediaStoreProvider media = Host.mediaStore();
        // Settings are stored as index strings and must be written before askConsent, because
        // ScreenRecActivity reads them while starting; their effect is checked on the recorder's
        // shadow below.
        HomeActivity.putSetting(app, "Resolution", "5");
        HomeActivity.putSetting(app, "Frame Rate", "3");
        HomeActivity.putSetting(app, "Bit Rate", "2");
        HomeActivity.putSetting(app, "Output Format", "2");
        HomeActivity.putSetting(app, "Audio Source", "2");
        // Turns the countdown on with a value of 2, which is the first text the countdown view
        // must show.
        HomeActivity.putSetting(app, "iscountdowm", "true");
        HomeActivity.putSetting(app, "countdownvalue", "2");
        ScreenRecActivity rec = askConsent();
        // Answers the consent request that askConsent left queued with RESULT_OK; Host.consent()
        // supplies the result data.
        shadowOf(rec).receiveResult(shadowOf(rec).getNextStartedActivityForResult().intent, Activity.RESULT_OK, Host.consent());

        TextView countdown = rec.findViewById(R.id.countdown);
        // Running the tasks that are due now puts the first countdown value on screen without
        // advancing the clock.
        ShadowLooper.idleMainLooper();
        assertEquals("2", countdown.getText().toString());
        // Three seconds of fake time is more than the countdown value of 2, so the countdown has
        // run out and ScreenRecordService must have been started.
        ShadowLooper.idleMainLooper(3, SECONDS);
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(ScreenRecordService.class.getName(), start.getComponent().getClassName());

        // The service is built from the exact intent the activity sent, so it sees the same
        // extras; startCommand(0, 1) passes flags 0 and start id 1, and is what starts recording.
        ServiceController<ScreenRecordService> service = Robolectric.buildService(ScreenRecordService.class, start)
                .create().startCommand(0, 1);
        // The shadow records every value the service passed to the real MediaRecorder setters, so
        // the stored indexes can be checked here as concrete sizes, rates and constants.
        ShadowMediaRecorder recorder = shadowOf(service.get().mediaRecorder);
        assertEquals(720, recorder.getVideoWidth());
        assertEquals(1280, recorder.getVideoHeight());
        assertEquals(48, recorder.getVideoFrameRate());
        assertEquals(8000000, recorder.getVideoEncodingBitRate());
        assertEquals(MediaRecorder.VideoEncoder.H264, recorder.getVideoEncoder());
        assertEquals(MediaRecorder.OutputFormat.THREE_GPP, recorder.getOutputFormat());
        assertEquals(MediaRecorder.AudioSource.MIC, recorder.getAudioSource());
        // STATE_RECORDING on the shadow means start() was reached on the recorder.
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());

        // ScreenRecordService's intent was taken at the first getNextStartedService call, so the
        // next intent in the queue must be PlayingService's.
        PlayingService controls = Robolectric.buildService(PlayingService.class,
                shadowOf(app).getNextStartedService()).create().get();
        // One second of fake time must advance the elapsed-time text by one tick, shown in h:mm:ss
        // form.
        ShadowLooper.idleMainLooper(1, SECONDS);
        assertEquals("0:00:01", ((TextView) controls.view.findViewById(R.id.duration)).getText().toString());

        // The stop button must stop ScreenRecordService; Robolectric only records the stop, so
        // destroy() is called by hand to run the service's teardown.
        controls.view.findViewById(R.id.stop).performClick();
        assertEquals(ScreenRecordService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        // STATE_RELEASED shows that teardown released the recorder. The file must then exist and
        // its path must be among those passed to MediaScannerConnection.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
        assertTrue(media.files.get(0).exists());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(media.files.get(0).getPath()));

        // The saved-video dialog is started from the recording activity, not from either service.
        Intent saved = shadowOf(rec).getNextStartedActivity();
        assertEquals(SavedDialog.class.getName(), saved.getComponent().getClassName());
        SavedDialog dialog = Robolectric.buildActivity(SavedDialog.class, saved).setup().get();
        dialog.contentView.findViewById(R.id.play).performClick();
        Intent player = shadowOf(dialog).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        // The player receives the media store content uri of the saved video in the "path" extra,
        // not a file path.
        assertEquals("content://media/external/video/media/0", player.getStringExtra("path"));

        // An ad that fails to show still opens the player.
        dialog = Robolectric.buildActivity(SavedDialog.class, saved).setup().get();
        // Host.failingToShow wraps the ad that the fresh dialog left in the static field, so only
        // the show step fails.
        SavedDialog.interstitialAd = Host.failingToShow(SavedDialog.interstitialAd);
        dialog.contentView.findViewById(R.id.play).performClick();
        assertEquals("content://media/external/video/media/0", shadowOf(dialog).getNextStartedActivity().getStringExtra("path"));
    }

    @Test
    public void storedIndexesGiveWhatSettingsShowsAndRefusedConsentLeaves() {
        // Only these two video encoders exist on the device, both advertising COLOR_FormatSurface;
        // which stored encoder choices survive depends on this list.
        String[][] encoders = {{"c2.android.hevc.encoder", "video/hevc"}, {"c2.android.mpeg4.encoder", "video/mp4v-es"}};
        for (String[] encoder : encoders) {
            ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder()
                    .setName(encoder[0]).setIsEncoder(true)
                    .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setIsEncoder(true)
                            .setColorFormats(new int[] {MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface})
                            .setMediaFormat(MediaFormat.createVideoFormat(encoder[1], 1280, 720)).build()).build());
        }
        // Stored index 9 for resolution, frame rate and bit rate must give 0, 0, 30 and 0 in the
        // checks below.
        HomeActivity.putSetting(app, "Resolution", "9");
        HomeActivity.putSetting(app, "Frame Rate", "9");
        HomeActivity.putSetting(app, "Bit Rate", "9");
        HomeActivity.putSetting(app, "Video Encoder", "5");
        ScreenRecActivity rec = askConsent();
        // RecordingOptions.recorder is static and is filled while ScreenRecActivity starts, so it
        // can be checked before any consent result is given.
        assertEquals(0, RecordingOptions.recorder.screenWidth);
        assertEquals(0, RecordingOptions.recorder.screenHeight);
        assertEquals(30, RecordingOptions.recorder.frameRate);
        assertEquals(0, RecordingOptions.recorder.bitRate);
        // The device has no VP8 encoder.
        assertEquals("H264", RecordingOptions.recorder.videoEncoder);

        // A cancelled consent with no data must finish the activity and must not start any
        // service.
        shadowOf(rec).receiveResult(shadowOf(rec).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(rec.isFinishing());
        assertEquals(null, shadowOf(app).getNextStartedService());

        // Row 6 reads 24 FPS; HEVC is found under a lower-case encoder name; the output format
        // left untouched is the MPEG_4 that Settings shows.
        HomeActivity.putSetting(app, "Frame Rate", "6");
        HomeActivity.putSetting(app, "Video Encoder", "3");
        // Each askConsent builds a new ScreenRecActivity, which reads the settings into
        // RecordingOptions.recorder again; the earlier stored values stay in place.
        askConsent();
        assertEquals(24, RecordingOptions.recorder.frameRate);
        assertEquals("HEVC", RecordingOptions.recorder.videoEncoder);
        assertEquals("MPEG_4", RecordingOptions.recorder.outputFormat);
        // MPEG-4 encoders are named with "mpeg4".
        HomeActivity.putSetting(app, "Video Encoder", "4");
        askConsent();
        assertEquals("MPEG_4_SP", RecordingOptions.recorder.videoEncoder);
    }

    @Test
    public void pauseHoldsTheElapsedTimeUntilResumed() {
        // Built without an intent and without ScreenRecordService, so only the timer text and the
        // pause button are exercised.
        PlayingService controls = Robolectric.buildService(PlayingService.class).create().get();
        TextView duration = controls.view.findViewById(R.id.duration);
        TextView pause = controls.view.findViewById(R.id.pause);
        // All timing comes from fake main-looper time, so the expected texts are exact.
        ShadowLooper.idleMainLooper(1, SECONDS);
        pause.performClick();
        ShadowLooper.idleMainLooper(3, SECONDS);
        assertEquals("0:00:02", duration.getText().toString());
        // While paused, the same button must read Resume.
        assertEquals("Resume", pause.getText().toString());
        pause.performClick();
        ShadowLooper.idleMainLooper(2, SECONDS);
        assertEquals("0:00:03", duration.getText().toString());
    }
}
