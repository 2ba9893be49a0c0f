/*
 * Runs one recording per start. onStartCommand goes to the foreground, turns the consent extras
 * into a MediaProjection, sets up a MediaRecorder from the ScreenRecorder in settings, mirrors the
 * display into the recorder's surface and starts. Static fields share state with the rest of the
 * app: recorder is the handoff from ScreenRecorder and active marks a live recording. Stopping the
 * service, or the projection ending, finishes the recording in onDestroy, which reports to the
 * listener.
 */
package com.alledor.screen.recorder.free.rec;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.alledor.screen.recorder.free.R;

import capture.ScreenRecorder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Records the screen: a virtual display of the chosen size into a MediaRecorder, set up from the
 * ScreenRecorder that started it. Stopping the service ends the recording.
 */
public class ScreenRecordService extends Service {
    /**
     * Set only when output goes to a path, so it keeps its previous value when the media store is
     * used.
     */
    public static String filePath;
    /** The recorder whose settings the next start uses. */
    public static ScreenRecorder recorder;
    /** The service while it records. */
    public static ScreenRecordService active;

    /**
     * 8,000,000 bits per second, used when settings.bitRate is 0 or less.
     */
    public static final int DEFAULT_BIT_RATE = 8000000;

    public MediaRecorder mediaRecorder;
    public MediaProjection projection;
    public VirtualDisplay virtualDisplay;
    /**
     * Held open for the whole recording and closed in release.
     */
    public ParcelFileDescriptor outputDescriptor;
    public ScreenRecorder settings;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The reference is copied, so a later start that replaces recorder does not change this
        // recording's settings or listener.
        settings = recorder;
        // Must run before getMediaProjection, which needs a running foreground service of the
        // media-projection type.
        startForegroundProjection(this, 1);
        try {
            MediaProjectionManager manager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
            projection = manager.getMediaProjection(intent.getIntExtra("code", 0), intent.getParcelableExtra("data"));
            // When the projection is ended from outside, the service stops, and with it the
            // recording.
            projection.registerCallback(new MediaProjection.Callback() {
                @Override
                public void onStop() {
                    stopSelf();
                }
            }, new Handler(Looper.getMainLooper()));
            DisplayMetrics metrics = new DisplayMetrics();
            ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(metrics);
            // A size of zero or less means the screen's own size, taken per side: width 720 with
            // height 0 gives 720 by the screen's height.
            int width = settings.screenWidth > 0 ? settings.screenWidth : metrics.widthPixels;
            int height = settings.screenHeight > 0 ? settings.screenHeight : metrics.heightPixels;
            mediaRecorder = new MediaRecorder();
            // MediaRecorder expects the sources before the output format, and the format before
            // the size, rate, bit rate and encoders; setting them in another order throws
            // IllegalStateException.
            if (settings.recordAudio) mediaRecorder.setAudioSource(audioSource(settings.audioSource));
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            mediaRecorder.setOutputFormat(outputFormat(settings.outputFormat));
            mediaRecorder.setVideoSize(width, height);
            mediaRecorder.setVideoFrameRate(settings.frameRate);
            mediaRecorder.setVideoEncodingBitRate(settings.bitRate > 0 ? settings.bitRate : DEFAULT_BIT_RATE);
            mediaRecorder.setVideoEncoder(videoEncoder(settings.videoEncoder));
            if (settings.recordAudio) {
                // WebM takes Vorbis audio; every other container gets AAC.
                mediaRecorder.setAudioEncoder("WEBM".equals(settings.outputFormat)
                        ? MediaRecorder.AudioEncoder.VORBIS : MediaRecorder.AudioEncoder.AAC);
            }
            // The media-store branch needs Android 10 or later; on older releases useMediaStore
            // falls back to the path branch.
            if (settings.useMediaStore && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                outputDescriptor = getContentResolver().openFileDescriptor(settings.outputUri, "rw");
                mediaRecorder.setOutputFile(outputDescriptor.getFileDescriptor());
            } else {
                String dateName = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault()).format(new Date());
                // Example: with format WEBM the file is outputPath, a slash, the formatted time
                // and ".webm".
                filePath = settings.outputPath + "/" + dateName + extension(settings.outputFormat);
                mediaRecorder.setOutputFile(filePath);
            }
            // prepare must come before getSurface, because a surface video source has no surface
            // until then.
            mediaRecorder.prepare();
            virtualDisplay = projection.createVirtualDisplay("ScreenRecorder", width, height, metrics.densityDpi,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mediaRecorder.getSurface(), null, null);
            // active is set only after start succeeds, so isRecording, pause and resume see the
            // service only while it records.
            mediaRecorder.start();
            active = this;
            settings.listener.onRecordingStarted();
        } catch (Exception e) {
            // The partial setup is released and the error reported; onDestroy then finds active
            // unset and reports nothing more.
            release();
            settings.listener.onRecordingError(String.valueOf(e.getMessage()));
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // True only when onStartCommand reached its end, so a failed start is neither stopped
        // again nor reported as complete.
        boolean recorded = active == this;
        if (recorded) {
            try {
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                // Stopped before any frame was written: the file holds nothing playable.
                settings.listener.onRecordingError(String.valueOf(e.getMessage()));
                recorded = false;
            }
        }
        release();
        stopForeground(true);
        super.onDestroy();
        // Reported last, after the recorder has been stopped and released, so the file is finished
        // when the listener runs.
        if (recorded) settings.listener.onRecordingComplete();
    }

    /** Releases the recorder, the display, the projection and the output file. */
    public void release() {
        // Can run twice, as after a failed start followed by onDestroy: each field is checked and
        // then set to null.
        if (active == this) active = null;
        if (mediaRecorder != null) mediaRecorder.release();
        if (virtualDisplay != null) virtualDisplay.release();
        if (projection != null) projection.stop();
        try {
            if (outputDescriptor != null) outputDescriptor.close();
        } catch (java.io.IOException ignored) {
            // the recorder has already written and closed its output
        }
        mediaRecorder = null;
        virtualDisplay = null;
        projection = null;
        outputDescriptor = null;
    }

    /** Screen capture needs a foreground service of the media-projection type. */
    public static void startForegroundProjection(Service service, int id) {
        NotificationManager notifications = (NotificationManager) service.getSystemService(NOTIFICATION_SERVICE);
        // Creating a channel whose id already exists adds no second channel, so this can run on
        // every start.
        notifications.createNotificationChannel(new NotificationChannel("capture",
                service.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        Notification notification = new Notification.Builder(service, "capture")
                .setContentTitle(service.getString(R.string.app_name))
                .setSmallIcon(R.drawable.ic_record)
                .build();
        // This three-argument form, with the media-projection type, needs Android 10 or later.
        service.startForeground(id, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
    }

    public static int audioSource(String name) {
        // Names must match exactly; any other name gives DEFAULT.
        switch (name) {
            case "CAMCODER":
                return MediaRecorder.AudioSource.CAMCORDER;
            case "MIC":
                return MediaRecorder.AudioSource.MIC;
            default:
                return MediaRecorder.AudioSource.DEFAULT;
        }
    }

    public static int videoEncoder(String name) {
        switch (name) {
            case "H264":
                return MediaRecorder.VideoEncoder.H264;
            case "H263":
                return MediaRecorder.VideoEncoder.H263;
            case "HEVC":
                return MediaRecorder.VideoEncoder.HEVC;
            case "MPEG_4_SP":
                return MediaRecorder.VideoEncoder.MPEG_4_SP;
            case "VP8":
                return MediaRecorder.VideoEncoder.VP8;
            default:
                return MediaRecorder.VideoEncoder.DEFAULT;
        }
    }

    public static int outputFormat(String name) {
        switch (name) {
            case "MPEG_4":
                return MediaRecorder.OutputFormat.MPEG_4;
            case "THREE_GPP":
                return MediaRecorder.OutputFormat.THREE_GPP;
            case "WEBM":
                return MediaRecorder.OutputFormat.WEBM;
            default:
                return MediaRecorder.OutputFormat.DEFAULT;
        }
    }

    /**
     * MPEG_4, DEFAULT and any unknown name all get .mp4.
     */
    public static String extension(String outputFormat) {
        switch (outputFormat) {
            case "THREE_GPP":
                return ".3gp";
            case "WEBM":
                return ".webm";
            default:
                return ".mp4";
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
