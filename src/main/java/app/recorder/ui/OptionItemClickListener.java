/*
 * Handles a tap in an option sheet's list by storing the row position as a string under the
 * sheet's key, closing the sheet, then redrawing the fragment's values.
 */
package app.recorder.ui;

import android.view.View;
import android.widget.AdapterView;

import com.alledor.screen.recorder.free.HomeActivity;

public class OptionItemClickListener implements AdapterView.OnItemClickListener {
  public final SettingsFragment fragment;
  public final String key;
  public final ContentSheetFragment sheet;

  public OptionItemClickListener(SettingsFragment fragment, String key, ContentSheetFragment sheet) {
    this.fragment = fragment;
    this.key = key;
    this.sheet = sheet;
  }

  @Override
  public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    HomeActivity.putSetting(fragment.getContext(), key, String.valueOf(position));
    sheet.dismiss();
    // Runs after the write, so refreshValues reads the new position; tapping the first row stores
    // "0" and shows that list's first entry.
    fragment.refreshValues();
  }
}
