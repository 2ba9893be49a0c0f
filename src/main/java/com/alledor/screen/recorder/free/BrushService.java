/*
 * Floating brush button, placed in row 2 below the rows of the other floating buttons.
 */
package com.alledor.screen.recorder.free;

import android.content.Intent;

/**
 * The floating brush button, on while the "brush" setting is on. A tap opens PaintActivity and
 * takes the button away while painting; PaintActivity brings it back.
 */
public class BrushService extends OverlayService {

    @Override
    public int layout() {
        return R.layout.floating_brush;
    }

    @Override
    public int row() {
        return 2;
    }

    @Override
    public void onTap() {
        startActivity(new Intent(this, PaintActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // Stopping the service removes the overlay view through OverlayService.onDestroy.
        stopSelf();
    }
}
