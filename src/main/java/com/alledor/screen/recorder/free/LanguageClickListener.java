package com.alledor.screen.recorder.free;

import android.content.Intent;
import android.view.View;

import app.recorder.ui.RecordingOptions;
import util.LocaleHelper;

/**
 * Saves the chosen language by its list position and code, then restarts the app from
 * MainActivity.
 */
public class LanguageClickListener implements View.OnClickListener {
    public final int position;
    public final LanguageActivity.LanguageAdapter holder;

    public LanguageClickListener(LanguageActivity.LanguageAdapter holder, int position) {
        this.position = position;
        this.holder = holder;

    }

    @Override
    public void onClick(View v) {

        holder.notifyDataSetChanged();
        HomeActivity.putSetting(holder.context, "lang_b", "1");
        HomeActivity.putSetting(holder.context, "lang_pos", String.valueOf(position));
        // position must be a valid index into RecordingOptions.languages.
        HomeActivity.putSetting(holder.context, "lang_code", RecordingOptions.languages.get(position).code);
        // Applied now, so the restarted screens show the chosen language.
        LocaleHelper.setLocale(holder.context, RecordingOptions.languages.get(position).code);

        Intent intent = new Intent(holder.context, MainActivity.class);
        // Clearing the task removes screens that were built under the previous language.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        holder.context.startActivity(intent);

    }
}
