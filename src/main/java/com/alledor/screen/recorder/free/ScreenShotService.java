/*
 * Floating screenshot button in row 1. A tap opens ShotConsentActivity, which asks for capture
 * consent and restarts this service with the result, and onStartCommand then runs capture. Capture
 * mirrors the display into a one-image ImageReader, turns the first frame into a bitmap, releases
 * every capture object and passes the bitmap to save.
 */
package com.alledor.screen.recorder.free;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.MediaScannerConnection;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.alledor.screen.recorder.free.rec.ScreenRecordService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The floating camera button, on while the "screenshot" setting is on. A tap asks for capture
 * consent through ShotConsentActivity, which hands the result back here; one frame of the screen
 * is then saved as a PNG in Pictures/<app name>.
 */
public class ScreenShotService extends OverlayService {
    /** Where the frame of a capture in progress arrives. */
    public ImageReader reader;

    @Override
    public int layout() {
        return R.layout.floating_screenshot;
    }

    @Override
    public int row() {
        return 1;
    }

    @Override
    public void onTap() {
        startActivity(new Intent(this, ShotConsentActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A plain start with no extras only keeps the button showing; a start from
        // ShotConsentActivity carries the consent and triggers one capture.
        if (intent != null && intent.hasExtra("data")) {
            capture(intent.getIntExtra("code", 0), intent.getParcelableExtra("data"));
        }
        return START_NOT_STICKY;
    }

    public void capture(int resultCode, Intent data) {
        // Id 2 keeps this notification apart from the recorder's id 1. The foreground start has to
        // come before getMediaProjection.
        ScreenRecordService.startForegroundProjection(this, 2);
        MediaProjectionManager manager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
        final MediaProjection projection = manager.getMediaProjection(resultCode, data);
        Handler handler = new Handler(Looper.getMainLooper());
        // The callback is empty, but recent Android releases require one to be registered before
        // createVirtualDisplay.
        projection.registerCallback(new MediaProjection.Callback() {
        }, handler);
        DisplayMetrics metrics = new DisplayMetrics();
        // Real metrics include the system bars, so the whole screen is captured at its native
        // size.
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        final int width = metrics.widthPixels;
        final int height = metrics.heightPixels;
        reader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 1);
        final VirtualDisplay display = projection.createVirtualDisplay("ScreenShot", width, height, metrics.densityDpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, reader.getSurface(), null, null);
        reader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
            @Override
            public void onImageAvailable(ImageReader imageReader) {
                Image image = imageReader.acquireLatestImage();
                if (image == null) return;
                Image.Plane plane = image.getPlanes()[0];
                ByteBuffer buffer = plane.getBuffer();
                // Rows may be padded past the screen's width.
                int rowWidth = plane.getRowStride() / plane.getPixelStride();
                // Example: width 1080, a row stride of 4352 bytes and a pixel stride of 4 give
                // rowWidth 1088. The bitmap is built 1088 wide to match the buffer's layout, then
                // cropped back to 1080 on the save call.
                Bitmap padded = Bitmap.createBitmap(rowWidth, height, Bitmap.Config.ARGB_8888);
                padded.copyPixelsFromBuffer(buffer);
                image.close();
                // The listener is removed first so that no second frame is handled while the
                // capture objects are released.
                reader.setOnImageAvailableListener(null, null);
                display.release();
                projection.stop();
                reader.close();
                // Drops the notification but leaves the service and its button running.
                stopForeground(true);
                save(Bitmap.createBitmap(padded, 0, 0, width, height));
            }
        }, handler);
    }

    /** Saves the PNG and publishes it to the media store, as ScreenRecActivity does for videos. */
    public void save(Bitmap bitmap) {
        String name = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault()).format(new Date()) + ".png";
        String folder = "Pictures/" + getString(R.string.app_name);
        try {
            // From Android 10 the image goes through the media store under RELATIVE_PATH. Earlier
            // releases write the file under the external storage root and then ask the media
            // scanner to index it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentResolver resolver = getContentResolver();
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, folder);
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
                values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
                Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                // When insert returns null, opening the stream fails and the catch below reports
                // it.
                try (OutputStream out = resolver.openOutputStream(uri)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            } else {
                File file = new File(Environment.getExternalStorageDirectory(), folder + "/" + name);
                // A folder that cannot be made shows up as an IOException when the stream opens.
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                MediaScannerConnection.scanFile(this, new String[]{file.getPath()}, null, null);
            }
            Toast.makeText(this, getString(R.string.screenshot_saved, folder + "/" + name), Toast.LENGTH_LONG).show();
        } catch (IOException | RuntimeException e) {
            // String.valueOf turns a null message into the text "null" instead of throwing.
            Toast.makeText(this, getString(R.string.screenshot_failed, String.valueOf(e.getMessage())), Toast.LENGTH_LONG).show();
        }
    }
}
