/*
 * Starts a screen recording from saved settings and hands the finished video to SavedDialog.
 * onCreate puts a new ScreenRecorder in the static RecordingOptions.recorder and asks for audio
 * and storage permissions. Once all of them are granted, it copies the "Settings" preferences into
 * the recorder's fields and asks for screen capture under request code 777. onActivityResult
 * chooses the output: a MediaStore entry on Android 10 and later, or a folder path before that. It
 * then runs an optional countdown and starts recording. The recorder's callbacks drive the rest,
 * and stopRecording depends on the videoUri and contentValues set in onActivityResult, so that
 * order must hold.
 */
package com.alledor.screen.recorder.free;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaScannerConnection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import capture.RecorderListener;
import capture.ScreenRecorder;

import com.alledor.screen.recorder.free.rec.ScreenRecordService;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.recorder.ui.RecordingOptions;
import util.ScanCompletedListener;

public class ScreenRecActivity extends AppCompatActivity implements RecorderListener {
    public static final int defaultIndex = 0;

    /**
     * Set only on Android 10 and later, in onActivityResult. stopRecording later marks this same
     * entry finished and passes it to SavedDialog.
     */
    public Uri videoUri;

    public ContentResolver contentResolver;
    /**
     * Filled when the MediaStore row is inserted. stopRecording clears it and reuses it for the
     * IS_PENDING update, so it is null if that update runs before onActivityResult has.
     */
    public ContentValues contentValues;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_rec);

        // Each onCreate replaces the shared recorder. Any other code that reads
        // RecordingOptions.recorder sees this instance until stopRecording sets it to null.
        RecordingOptions.recorder=new ScreenRecorder (
                this,
                this);

        if (!RecordingOptions.recorder.isRecording()) {


            // All three permissions are asked for together. The listener goes on only when every
            // one is granted; otherwise nothing further happens and this screen stays open.
            // Because of onSameThread, the callbacks run on the thread that called check(), which
            // is the main thread here.
            Dexter.withContext(ScreenRecActivity.this)

                    .withPermissions(
                            Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )

                    .withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            if (report.areAllPermissionsGranted()) {


                                // This is <external storage>/Movies/<app name>, the same folder
                                // that the pre-Android 10 outputPath and the MediaStore
                                // RELATIVE_PATH name.
                                File appDirectory = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Movies/" , getString(R.string.app_name));


                                if (!appDirectory.exists()) {

                                    // A failed mkdirs is only left unlogged; the settings are
                                    // still applied and capture is still requested.
                                    boolean success = appDirectory.mkdirs();
                                    if (success) {
                                        Log.i("Folder ", "created");
                                    }
                                }


                                RecordingOptions.recorder.customSettingsEnabled=true;

                                SharedPreferences preferences = ScreenRecActivity.this.getSharedPreferences("Settings", MODE_PRIVATE);

                                // Audio
                                String stringValue = preferences.getString("isrecordaudio", "true");
                                // The flag is stored as text. parseBoolean returns true only for
                                // "true" in any case, so a missing key gives true (the default)
                                // and any other text gives false.
                                boolean booleanValue = Boolean.parseBoolean(stringValue);
                                RecordingOptions.recorder.recordAudio = booleanValue;

                                // Keys "0" to "2" choose a source name. Any other stored value
                                // leaves the recorder's own audio source unchanged.
                                String audioSource = preferences.getString("Audio Source", "0");
                                if (audioSource != null) {
                                    switch (audioSource) {
                                        case "0":
                                            RecordingOptions.recorder.audioSource = "DEFAULT";
                                            break;
                                        case "1":
                                            RecordingOptions.recorder.audioSource = "CAMCODER";
                                            break;
                                        case "2":
                                            RecordingOptions.recorder.audioSource = "MIC";
                                            break;
                                    }
                                }

                                // Encoders
                                String videoEncoder = preferences.getString("Video Encoder", "1");
                                if (videoEncoder != null) {
                                    switch (videoEncoder) {
                                        case "0":
                                        case "1":
                                            RecordingOptions.recorder.videoEncoder = "H264";
                                            break;
                                        case "2":
                                            if (!isEncoderSupported("H263"))
                                                RecordingOptions.recorder.videoEncoder = "H264";
                                            else
                                                RecordingOptions.recorder.videoEncoder = "H263";
                                            break;
                                        case "3":
                                            if (!isEncoderSupported("HEVC"))
                                                RecordingOptions.recorder.videoEncoder = "H264";
                                            else
                                                RecordingOptions.recorder.videoEncoder = "HEVC";
                                            break;
                                        case "4":
                                            // MPEG-4 encoders are named "mpeg4", e.g. c2.android.mpeg4.encoder.
                                            if (!isEncoderSupported("MPEG4"))
                                                RecordingOptions.recorder.videoEncoder = "H264";
                                            else
                                                RecordingOptions.recorder.videoEncoder = "MPEG_4_SP";
                                            break;
                                        case "5":
                                            if (!isEncoderSupported("VP8"))
                                                RecordingOptions.recorder.videoEncoder = "H264";
                                            else
                                                RecordingOptions.recorder.videoEncoder = "VP8";
                                            break;
                                    }
                                }

                                // Resolutions
                                String resolution = preferences.getString("Resolution", "0");
                                if (resolution != null) {
                                    switch (resolution) {
                                        case "1":
                                            RecordingOptions.recorder.screenHeight = 426;
                                            RecordingOptions.recorder.screenWidth = 240;
                                            break;
                                        case "2":
                                            RecordingOptions.recorder.screenHeight = 640;
                                            RecordingOptions.recorder.screenWidth = 360;
                                            break;
                                        case "3":
                                            RecordingOptions.recorder.screenHeight = 854;
                                            RecordingOptions.recorder.screenWidth = 480;
                                            break;
                                        case "4":
                                            RecordingOptions.recorder.screenHeight = 960;
                                            RecordingOptions.recorder.screenWidth = 540;
                                            break;
                                        case "5":
                                            RecordingOptions.recorder.screenHeight = 1280;
                                            RecordingOptions.recorder.screenWidth = 720;
                                            break;
                                        case "6":
                                            RecordingOptions.recorder.screenHeight = 1920;
                                            RecordingOptions.recorder.screenWidth = 1080;
                                            break;
                                    }
                                }

                                // Fps
                                String frameRate = preferences.getString("Frame Rate", "0");
                                if (frameRate != null) {
                                    // Each key is the row of RecordingOptions.frameRates: the
                                    // default "0" (AUTO) and "1" both give the highest rate, 60
                                    // fps. An unknown key leaves the recorder's own rate.
                                    switch (frameRate) {
                                        case "0":
                                        case "1":
                                            RecordingOptions.recorder.frameRate = 60;
                                            break;
                                        case "2":
                                            RecordingOptions.recorder.frameRate = 50;
                                            break;
                                        case "3":
                                            RecordingOptions.recorder.frameRate = 48;
                                            break;
                                        case "4":
                                            RecordingOptions.recorder.frameRate = 30;
                                            break;
                                        case "5":
                                            RecordingOptions.recorder.frameRate = 25;
                                            break;
                                        case "6":
                                            RecordingOptions.recorder.frameRate = 24;
                                            break;
                                    }
                                }

                                //Bit Rate
                                String bitRate = preferences.getString("Bit Rate", "0");
                                if (bitRate != null) {
                                    switch (bitRate) {
                                        case "1":
                                            RecordingOptions.recorder.bitRate = 12000000;
                                            break;
                                        case "2":
                                            RecordingOptions.recorder.bitRate = 8000000;
                                            break;
                                        case "3":
                                            RecordingOptions.recorder.bitRate = 7500000;
                                            break;
                                        case "4":
                                            RecordingOptions.recorder.bitRate = 5000000;
                                            break;
                                        case "5":
                                            RecordingOptions.recorder.bitRate = 4000000;
                                            break;
                                        case "6":
                                            RecordingOptions.recorder.bitRate = 2500000;
                                            break;
                                        case "7":
                                            RecordingOptions.recorder.bitRate = 1500000;
                                            break;
                                        case "8":
                                            RecordingOptions.recorder.bitRate = 1000000;
                                            break;
                                    }
                                }

                                // Output Formats
                                String outputFormat = preferences.getString("Output Format", "1");
                                if (outputFormat != null) {
                                    switch (outputFormat) {
                                        case "0":
                                            RecordingOptions.recorder.outputFormat = "DEFAULT";
                                            break;
                                        case "1":
                                            RecordingOptions.recorder.outputFormat = "MPEG_4";
                                            break;
                                        case "2":
                                            RecordingOptions.recorder.outputFormat = "THREE_GPP";
                                            break;
                                        case "3":
                                            RecordingOptions.recorder.outputFormat = "WEBM";
                                            break;
                                    }
                                }


                                MediaProjectionManager manager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                                // Request code 777 ties the capture dialog's answer to the
                                // matching check in onActivityResult, which starts the recording.
                                startActivityForResult(manager != null ? manager.createScreenCaptureIntent() : null, 777);
                            }
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                            // The request goes on to the system prompt without showing a rationale
                            // of its own.
                            token.continuePermissionRequest();
                        }
                    }).onSameThread().check();
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        final int sdkVersion = Build.VERSION.SDK_INT;

        if (requestCode == 777) {
            if (resultCode == RESULT_OK) {
                // The name is the current time as year-month-day-hour-minute-second joined by
                // dashes, so recordings sort by when they started. The pattern itself contains no
                // spaces.
                String dateName = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault()).format(new Date(System.currentTimeMillis())).replace(" ","");


                //Setup Save Location
                if (sdkVersion >= Build.VERSION_CODES.Q) {
                    // On Android 10 and later the video is written through MediaStore. A row under
                    // Movies/<app name> is inserted, and the recorder writes to its URI instead of
                    // to a file path.
                    contentResolver = getContentResolver();
                    contentValues = new ContentValues();
                    String RELATIVE_FILE_PATH = "Movies/" + getString(R.string.app_name);
                    contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, RELATIVE_FILE_PATH);
                    contentValues.put(MediaStore.MediaColumns.TITLE, dateName);
                    contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, dateName);
                    contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");

                    videoUri = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);

                    RecordingOptions.recorder.fileName=dateName;
                    RecordingOptions.recorder.useMediaStore=true;
                    RecordingOptions.recorder.outputUri=videoUri;

                }
                else {
                    // Older versions write into the plain folder made in onCreate, so no
                    // MediaStore row or videoUri exists for them.
                    RecordingOptions.recorder.outputPath = Environment.getExternalStorageDirectory().getPath() + "/Movies/" + getString(R.string.app_name);

                }


                SharedPreferences preferences = getSharedPreferences("Settings", MODE_PRIVATE);
                // The default "false" skips the countdown and starts recording at once.
                String stringValue = preferences.getString("iscountdowm", "false");

                if (Boolean.parseBoolean(stringValue)) {
                    TextView countdown = findViewById(R.id.countdown);
                    countdown.setVisibility(View.VISIBLE);


                    SharedPreferences sharedPreferences = getSharedPreferences("Settings", MODE_PRIVATE);
                    String countdownvalue = sharedPreferences.getString("countdownvalue", "3");

                    // Appending "000" turns seconds into milliseconds, so "3" becomes "3000",
                    // which is 3000 ms. A non-numeric value makes parseInt throw
                    // NumberFormatException.
                    int milliseconds = Integer.parseInt(countdownvalue + "000");

                    // The extra 500 ms keeps small tick delays from dropping the shown number by
                    // one. The first tick sees about 3500 ms, and 3500 / 1000 gives 3 instead of
                    // 2.
                    new CountDownTimer(milliseconds + 500, 1000) {
                        public void onTick(long millisUntilFinished) {
                            TextView countdown =findViewById(R.id.countdown);
                            countdown.setText(String.valueOf(millisUntilFinished / 1000));
                        }

                        public void onFinish() {
                            findViewById(R.id.countdown).setVisibility(View.GONE);
                            // The capture grant (data and resultCode) from the dialog is handed on
                            // only when the countdown ends.
                            RecordingOptions.recorder.startScreenRecording(data,resultCode,ScreenRecActivity.this);

                        }
                    }.start();


                } else {
                    RecordingOptions.recorder.startScreenRecording(data,resultCode,ScreenRecActivity.this);
                    findViewById(R.id.countdown).setVisibility(View.GONE);
                }


            } else {
                // If capture is declined, the screen is left as if Back were pressed, and nothing
                // is recorded.
                onBackPressed();
            }
        }
    }


    /**
     * Runs from onRecordingComplete. It stops the three services, makes the file visible, opens
     * SavedDialog with its location, and then drops the shared recorder.
     */
    public void stopRecording() {
        stopService(new Intent(ScreenRecActivity.this, PlayingService.class));
        stopService(new Intent(ScreenRecActivity.this, BrushService.class));
        stopService(new Intent(ScreenRecActivity.this, ScreenShotService.class));

        if(RecordingOptions.recorder.useMediaStore) {
            Log.e("ExternalStorage","true");
            // Clearing first removes the columns used at insert, so the update changes only
            // IS_PENDING. Setting IS_PENDING to 0 makes the finished entry visible to other apps.
            contentValues.clear();
            contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0);
            getContentResolver().update(videoUri, contentValues, null, null);
            // The scanner takes the entry's file path; the content URI's path names no file.
            try (Cursor cursor = getContentResolver().query(videoUri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                // A null or empty cursor skips the scan. The try-with-resources closes the cursor
                // in every case.
                if (cursor != null && cursor.moveToFirst())
                    MediaScannerConnection.scanFile(ScreenRecActivity.this, new String[]{cursor.getString(0)}, null, new ScanCompletedListener(ScreenRecActivity.this));
            }
        }
        else {
            // Before Android 10 the file path comes from the static ScreenRecordService.filePath,
            // not from this activity.
            MediaScannerConnection.scanFile(ScreenRecActivity.this, new String[]{ScreenRecordService.filePath}, null, new ScanCompletedListener(ScreenRecActivity.this));
        }
        // The "uri" extra is the content URI as text on Android 10 and later, or the file path
        // otherwise. This is decided by the SDK level, not by useMediaStore.
        startActivity(new Intent(this, SavedDialog.class).putExtra("uri", Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? String.valueOf(videoUri): ScreenRecordService.filePath));
        // After this, RecordingOptions.recorder is null until the next onCreate builds another
        // one.
        RecordingOptions.recorder =null;
    }


    @Override
    public void onRecordingStarted() {
        // The controls float over other apps while this screen leaves the display to the user.
        startService(new Intent(this, PlayingService.class));
        // Passing true lets the task move back even if this activity is not its root.
        moveTaskToBack(true);
    }

    @Override
    public void onRecordingComplete() {
        stopRecording();
    }

    @Override
    public void onRecordingError(String message) {
        // The error path stops only the controls service, opens no SavedDialog, and finishes this
        // screen. The message is inserted into the recording_failed text.
        stopService(new Intent(this, PlayingService.class));
        Toast.makeText(this, getString(R.string.recording_failed, message), Toast.LENGTH_LONG).show();
        finish();
    }

    /**
     * Returns true if any encoder's name contains the given text, ignoring case, e.g. "HEVC"
     * matches c2.android.hevc.encoder. Decoders are skipped.
     */
    public final boolean isEncoderSupported(String videoEncoder) {
        // Walks every codec on the device and returns at the first encoder match, so the result is
        // false only after all of them are checked.
        int count = MediaCodecList.getCodecCount();
        for (int i = 0; i < count; i++) {

            MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);

            // Only encoders are considered
            if (!info.isEncoder())
                continue;


            if (info.getName() != null) {
                // Both sides are lowercased with Locale.ROOT, so matching does not change under
                // locales with unusual case rules.
                if (info.getName().toLowerCase(Locale.ROOT).contains(videoEncoder.toLowerCase(Locale.ROOT)))
                    return true;
            }
        }
        return false;
    }


}
