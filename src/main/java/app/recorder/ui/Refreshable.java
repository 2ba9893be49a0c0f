/*
 * A callback that asks a screen to reload what it shows.
 */
package app.recorder.ui;

/**
 * A screen that reloads its content when it is selected again.
 */
public interface Refreshable {
    void onSelected();
}
