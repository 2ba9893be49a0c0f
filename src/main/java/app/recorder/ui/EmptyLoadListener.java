/*
 * Initialization listener whose constructor ignores the adapter it gets and whose callback does
 * nothing.
 */
package app.recorder.ui;

import initialization.InitCompleteListener;
import initialization.InitStatus;

public class EmptyLoadListener implements InitCompleteListener {

    public EmptyLoadListener(VideosFragment.VideoAdapter adOwner){
    }

    @Override
    public void onInitComplete(InitStatus initializationStatus) {
    }
}
