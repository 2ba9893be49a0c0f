/*
 * Three callbacks: a start, a normal completion, and a failure with its message.
 */
package capture;

/**
 * Told by ScreenRecorder how a recording goes.
 */
public interface RecorderListener {
    void onRecordingStarted();

    void onRecordingComplete();

    void onRecordingError(String message);
}
