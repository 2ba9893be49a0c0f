/*
 * Shared listener for initialization completion; its one callback checks
 * MyApplication.DEFAULT_FLAGS and does nothing in either case.
 */
package app.recorder.ui;

import com.alledor.screen.recorder.free.MyApplication;

import initialization.InitCompleteListener;
import initialization.InitStatus;

public final class EmptyInitListener implements InitCompleteListener {

    public static final EmptyInitListener INSTANCE = new EmptyInitListener();

    @Override
    public final void onInitComplete(InitStatus status) {
        if (MyApplication.DEFAULT_FLAGS == 0) {
            // empty init callback
        }
    }
}
