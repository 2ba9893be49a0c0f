/*
 * Base for the floating buttons. onCreate inflates the subclass's layout and adds it to the window
 * manager as an unfocusable overlay window, and onDestroy removes it. One touch listener moves the
 * window while the finger drags and lets plain taps reach the click listener, which calls the
 * subclass's onTap.
 */
package com.alledor.screen.recorder.free;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

/**
 * A service that shows one view over other apps while it runs. The view can be dragged, and a
 * tap on it calls onTap.
 */
public abstract class OverlayService extends Service {
    public View view;
    public WindowManager windowManager;
    public WindowManager.LayoutParams params;

    public abstract int layout();

    public abstract void onTap();

    /** The button's row in the column of floating buttons, so that none starts over another. */
    public int row() {
        return 0;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        view = LayoutInflater.from(this).inflate(layout(), null);
        // Not focusable, so keys and touches outside the button go to the app beneath.
        params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.START;
        // The button sits 200 px from the top plus 72 dp per row: at density 2.0, row 2 gives 200
        // + 2 * 144 = 488 px.
        params.y = 200 + row() * (int) (72 * getResources().getDisplayMetrics().density);
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        windowManager.addView(view, params);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTap();
            }
        });
        view.setOnTouchListener(new View.OnTouchListener() {
            float downX, downY;
            int startX, startY;
            boolean dragging;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getRawX();
                        downY = event.getRawY();
                        startX = params.x;
                        startY = params.y;
                        dragging = false;
                        // Returning false lets the view's own handling track the press, so a touch
                        // that is not dragged still ends in a click.
                        return false;
                    case MotionEvent.ACTION_MOVE:
                        float dx = event.getRawX() - downX;
                        float dy = event.getRawY() - downY;
                        // A move under 10 px still counts as a tap.
                        if (dragging || Math.abs(dx) > 10 || Math.abs(dy) > 10) {
                            // Once dragging starts it lasts until the next down, so the window
                            // keeps following even if the finger returns within 10 px. Offsets are
                            // added to the position at touch down, not to the last move.
                            dragging = true;
                            params.x = startX + (int) dx;
                            params.y = startY + (int) dy;
                            windowManager.updateViewLayout(view, params);
                            return true;
                        }
                        return false;
                    default:
                        // Consuming the release after a drag keeps it from ending in a click;
                        // after a tap this returns false and the click fires.
                        return dragging;
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        windowManager.removeView(view);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
