/*
 * Floating record button, kept in the default row 0, which is the top slot.
 */
package com.alledor.screen.recorder.free;

import android.content.Intent;

/**
 * The floating record button; a tap starts a recording.
 */
public class FloatingViewService extends OverlayService {

    @Override
    public int layout() {
        return R.layout.floating_record;
    }

    @Override
    public void onTap() {
        // NEW_TASK is needed to start an activity from a service.
        startActivity(new Intent(this, ScreenRecActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
