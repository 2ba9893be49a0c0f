/*
 * Holds the options one recording is made with and passes control to ScreenRecordService. Starting
 * publishes this object through the service's static recorder field, which the service reads in
 * onStartCommand. Pause, resume and isRecording act through the service's static active field, so
 * they only take effect between a successful start and the service's release.
 */
package capture;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.ContextCompat;

import com.alledor.screen.recorder.free.rec.ScreenRecordService;

/**
 * The settings of one recording, and its controls. The recording itself runs in
 * ScreenRecordService, which reports to the listener.
 */
public class ScreenRecorder {
    public final Context context;
    public final RecorderListener listener;

    public boolean customSettingsEnabled;
    public boolean recordAudio = true;
    public String audioSource = "DEFAULT";
    public String videoEncoder = "H264";
    /** 0 means the screen's own size. */
    public int screenHeight;
    public int screenWidth;
    public int frameRate = 30;
    /** 0 means ScreenRecordService's default. */
    public int bitRate;
    public String outputFormat = "DEFAULT";
    public String fileName;
    /**
     * When useMediaStore is set on Android 10 or later, output goes to outputUri; otherwise the
     * file goes into the outputPath directory.
     */
    public boolean useMediaStore;
    public Uri outputUri;
    public String outputPath;

    public ScreenRecorder(Context context, RecorderListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public boolean isRecording() {
        return ScreenRecordService.active != null;
    }

    /**
     * Starts the recording service with the capture consent (resultCode and data) and these
     * settings.
     */
    public void startScreenRecording(Intent data, int resultCode, Activity activity) {
        // Set before the service starts because onStartCommand reads it at once.
        ScreenRecordService.recorder = this;
        Intent intent = new Intent(activity, ScreenRecordService.class)
                .putExtra("code", resultCode)
                .putExtra("data", data);
        // The service calls startForeground itself, as a foreground start requires.
        ContextCompat.startForegroundService(activity, intent);
    }

    public void stop() {
        context.stopService(new Intent(context, ScreenRecordService.class));
    }

    public void pause() {
        if (ScreenRecordService.active != null) ScreenRecordService.active.mediaRecorder.pause();
    }

    public void resume() {
        if (ScreenRecordService.active != null) ScreenRecordService.active.mediaRecorder.resume();
    }
}
