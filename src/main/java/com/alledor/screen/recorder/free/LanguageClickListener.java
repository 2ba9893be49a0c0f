/*
 * Handles a tap on one row of the language list. It saves the row's position and language code
 * through HomeActivity.putSetting, applies that locale at once, and restarts MainActivity in a new
 * task. The position field indexes RecordingOptions.languages, so it must lie within that list.
 */
package com.alledor.screen.recorder.free;

import android.content.Intent;
import android.view.View;

import app.recorder.ui.RecordingOptions;
import util.LocaleHelper;

public class LanguageClickListener implements View.OnClickListener {
    public final int position;
    public final LanguageActivity.LanguageAdapter adapter;

    public LanguageClickListener(LanguageActivity.LanguageAdapter adapter, int position) {
        this.position = position;
        this.adapter = adapter;

    }

    @Override
    public void onClick(View v) {

        adapter.notifyDataSetChanged();
        HomeActivity.putSetting(adapter.context, "lang_b", "1");
        HomeActivity.putSetting(adapter.context, "lang_pos", String.valueOf(position));
        // An out-of-range position makes get() throw IndexOutOfBoundsException before the locale
        // is applied or the restart happens.
        HomeActivity.putSetting(adapter.context, "lang_code", RecordingOptions.languages.get(position).code);
        // Applied now, so the restarted screens show the chosen language.
        LocaleHelper.setLocale(adapter.context, RecordingOptions.languages.get(position).code);

        Intent intent = new Intent(adapter.context, MainActivity.class);
        // NEW_TASK with CLEAR_TASK closes every activity already open, so none of them stays in
        // the old language.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        adapter.context.startActivity(intent);

    }
}
