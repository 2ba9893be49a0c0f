/*
 * Close-button handler for an option sheet: a click dismisses the sheet it was given and stores
 * nothing.
 */
package app.recorder.ui;

import android.view.View;

public class DialogCloseListener implements View.OnClickListener {
  public final ContentSheetFragment sheet;

  public DialogCloseListener(SettingsFragment fragment, ContentSheetFragment sheet) {
    this.sheet = sheet;
  }

  @Override
  public void onClick(View view) {
    sheet.dismiss();
  }
}
