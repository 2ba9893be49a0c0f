/*
 * Overlay of recording controls whose buttons act on the shared recorder in RecordingOptions:
 * pause toggles between pause and resume, and stop ends the recording. A DurationTicker runs on
 * the main looper from creation until destruction. A tap on the overlay's root does nothing,
 * because its buttons take the clicks.
 */
package com.alledor.screen.recorder.free;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.recorder.ui.DurationTicker;
import app.recorder.ui.RecordingOptions;

/**
 * The recording controls over other apps: the elapsed time, pause / resume, and stop.
 */
public class PlayingService extends OverlayService {
    public int elapsedSeconds;
    public boolean isRunning;
    public Handler handler;
    public DurationTicker ticker;

    @Override
    public int layout() {
        return R.layout.recording_controls;
    }

    @Override
    public void onTap() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        isRunning = true;
        handler = new Handler(Looper.getMainLooper());
        ticker = new DurationTicker(this, handler);
        // Posted to the main looper; onDestroy removes it so it does not keep running after the
        // view is gone.
        handler.post(ticker);
        view.findViewById(R.id.pause).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flipped first; with no recorder only the flag and the label change. The label
                // shows the next action, so it reads resume while paused.
                isRunning = !isRunning;
                if (RecordingOptions.recorder != null) {
                    if (isRunning) RecordingOptions.recorder.resume();
                    else RecordingOptions.recorder.pause();
                }
                ((TextView) v).setText(isRunning ? R.string.pause : R.string.resume);
            }
        });
        view.findViewById(R.id.stop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The recorder reports completion, and ScreenRecActivity.stopRecording stops this
                // service.
                if (RecordingOptions.recorder != null) RecordingOptions.recorder.stop();
            }
        });
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(ticker);
        super.onDestroy();
    }
}
