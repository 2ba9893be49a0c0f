/*
 * Hosts a PaintView sized to the display's real metrics, with handlers to clear strokes, pick a
 * stroke color in a dialog, and go back. After a clear or a color pick, the view's backing bitmap
 * is rebuilt from the same metrics. Closing through the back control re-reads the brush setting
 * and starts or stops BrushService accordingly.
 */
package com.alledor.screen.recorder.free;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.skydoves.colorpickerview.ColorEnvelope;
import com.skydoves.colorpickerview.ColorPickerDialog;
import com.skydoves.colorpickerview.ColorPickerView;
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener;

public class PaintActivity extends AppCompatActivity {
    public PaintView paintView;
    public DisplayMetrics metrics;


    /**
     * Empties the stroke list, schedules a redraw and allocates a fresh bitmap; metrics must
     * already have been filled in onCreate.
     */
    public void clear_paint(View view) {
        paintView.strokes.clear();
        paintView.invalidate();
        paintView.initCanvas(metrics);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Zero for both resources turns off the exit animation.
        overridePendingTransition(0, 0);
    }

    /**
     * By the time the brush setting is read, onBackPressed has already begun finishing this
     * activity.
     */
    public void onbackpress(View view) {
        onBackPressed();

        if (Boolean.parseBoolean(HomeActivity.getSetting(this,"brush","false")))
        {
            startService(new Intent(this, BrushService.class));
        }
        else {
            stopService(new Intent(this, BrushService.class));
        }

    }

    public void select_color(View view) {

        final ColorPickerDialog.Builder dialog = new ColorPickerDialog.Builder(this);
        dialog.setTitle(getString(R.string.colorpicker));
        ColorPickerView colorPickerView = dialog.getColorPickerView();
        if (colorPickerView != null) {
            // Under this name the picker library saves and restores its own last state.
            colorPickerView.setPreferenceName("MyColorPickerDialog");
        }
        String confirmText = getString(R.string.confirm);
        ColorEnvelopeListener colorListener = new ColorEnvelopeListener() {
            @Override
            public void onColorSelected(ColorEnvelope envelope, boolean isFromUser) {
                // The color goes into the static strokeColor, and initCanvas copies it into
                // currentColor for new strokes; the replaced bitmap loses nothing, because onDraw
                // repaints every stroke.
                PaintView.strokeColor = envelope.getColor();
                paintView.initCanvas(metrics);
            }
        };
        // positive button: forwards the picked color to the listener
        dialog.setPositiveButton(confirmText, colorListener);
        String cancelText = getString(R.string.cancel);
        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
        dialog.setNegativeButton(cancelText, cancelListener);
        dialog.attachAlphaSlideBar(true);
        dialog.attachBrightnessSlideBar(true);
        dialog.setBottomSpace(12);

        dialog.create().show();

    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paint);
        paintView = findViewById(R.id.paintview);
        metrics = new DisplayMetrics();
        // Context.getDisplay needs API level 30; real metrics include system bar areas, so the
        // bitmap covers the whole physical screen.
        getDisplay().getRealMetrics(metrics);
        paintView.initCanvas(metrics);

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        overridePendingTransition(0, 0);
    }
}
