/*
 * Builds the recorder settings screen, where each row either opens a bottom sheet of choices from
 * RecordingOptions or flips a switch, and each change is written as a string through
 * HomeActivity.putSetting. Option rows store the chosen list position under the same key text that
 * selects the sheet, and refreshValues reads those keys back with matching defaults to redraw
 * labels and switches. The screenshot and brush switches also start or stop a service. The
 * countdown switch depends on the overlay permission, and onActivityResult settles it when the
 * system permission screen returns. The countdown length is typed into a separate sheet and saved
 * as raw text.
 */
package app.recorder.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alledor.screen.recorder.free.BrushService;
import com.alledor.screen.recorder.free.HomeActivity;
import com.alledor.screen.recorder.free.R;
import com.alledor.screen.recorder.free.ScreenShotService;

/**
 * Views are reached only through settingsView, so refreshValues and onActivityResult work only
 * after onCreateView has run.
 */
public class SettingsFragment extends Fragment {
  public View settingsView;
  /**
   * Holds the adapter of the most recently opened option sheet; each showOptionSheet call with a
   * known key replaces it.
   */
  public ArrayAdapter<String> optionAdapter;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Assigned before anything else because refreshValues and every listener below look up views
    // through this field.
    settingsView = inflater.inflate(R.layout.settings, container, false);
    // Called before any switch listener is attached, so restoring the stored switch states here
    // stores nothing and starts or stops no service.
    refreshValues();
    settingsView
        .findViewById(R.id.audiosource)
        .setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                // The key string is both the switch case in showOptionSheet and the storage key,
                // so it must match the key refreshValues reads exactly.
                showOptionSheet(SettingsFragment.this, "Audio Source");
              }
            });
    ((Switch) settingsView.findViewById(R.id.isrecordaudio))
        .setOnCheckedChangeListener(
            new CompoundButton.OnCheckedChangeListener() {
              @Override
              public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Stored as "true" or "false" so refreshValues can read it back with
                // Boolean.parseBoolean.
                String data = String.valueOf(isChecked);
                HomeActivity.putSetting(getContext(), "isrecordaudio", data);
              }
            });
    ((Switch) settingsView.findViewById(R.id.screenshot))
        .setOnCheckedChangeListener(
            new CompoundButton.OnCheckedChangeListener() {
              @Override
              public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                String data = String.valueOf(isChecked);
                HomeActivity.putSetting(getContext(), "screenshot", data);
                // The stored flag and the running service are changed together, so the screenshot
                // service runs exactly when the switch was last turned on here.
                Activity activity = getActivity();
                if (isChecked) {
                  activity.startService(new Intent(getActivity(), ScreenShotService.class));
                } else activity.stopService(new Intent(getActivity(), ScreenShotService.class));
              }
            });
    ((Switch) settingsView.findViewById(R.id.brusher))
        .setOnCheckedChangeListener(
            new CompoundButton.OnCheckedChangeListener() {
              @Override
              public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                String data = String.valueOf(isChecked);
                // Stored under "brush", which is the key refreshValues reads for the brusher
                // switch.
                HomeActivity.putSetting(getContext(), "brush", data);
                Activity activity = getActivity();
                if (isChecked) {
                  activity.startService(new Intent(getActivity(), BrushService.class));
                } else activity.stopService(new Intent(getActivity(), BrushService.class));
              }
            });
    ((Switch) settingsView.findViewById(R.id.iscountdowm))
        .setOnCheckedChangeListener(
            new CompoundButton.OnCheckedChangeListener() {
              @Override
              public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // From API 23 on, drawing over other apps needs a permission granted in system
                // settings. Turned on without it, the switch is forced off, nothing is stored, and
                // the user is asked.
                if (isChecked && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && !Settings.canDrawOverlays(getContext())) {
                  ((Switch) settingsView.findViewById(R.id.iscountdowm)).setChecked(false);
                  // Forcing the switch off above fires this same listener again with false, which
                  // takes the else branch and writes "false" before this dialog is built.
                  AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                  builder.setMessage(
                      "Please turn on the Draw over others apps authorization to ensure the proper use of SZ Screen Recorder");
                  builder.setPositiveButton(
                      "Allow",
                      new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                          dialogInterface.dismiss();
                          Intent intent =
                              new Intent(
                                  Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                  Uri.parse("package:" + getContext().getPackageName()));
                          // Request code 1 is what onActivityResult matches to recheck the
                          // permission when the user comes back.
                          startActivityForResult(intent, 1);
                        }
                      });
                  builder.setNegativeButton(
                      "Cancel",
                      new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                          dialogInterface.dismiss();
                        }
                      });
                  builder.show();
                } else {
                  // Reached when turned off, below API 23, where no runtime overlay grant exists,
                  // or once the permission is held.
                  String data = String.valueOf(isChecked);
                  // The following setChecked passes the state the switch already has, so it
                  // changes nothing and does not call this listener again.
                  HomeActivity.putSetting(getContext(), "iscountdowm", data);
                  ((Switch) settingsView.findViewById(R.id.iscountdowm)).setChecked(isChecked);
                }
              }
            });
    settingsView
        .findViewById(R.id.resolution)
        .setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                showOptionSheet(SettingsFragment.this, "Resolution");
              }
            });
    settingsView
        .findViewById(R.id.bitrate)
        .setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                showOptionSheet(SettingsFragment.this, "Bit Rate");
              }
            });
    settingsView
        .findViewById(R.id.framerate)
        .setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                showOptionSheet(SettingsFragment.this, "Frame Rate");
              }
            });
    settingsView
        .findViewById(R.id.videoencoder)
        .setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                showOptionSheet(SettingsFragment.this, "Video Encoder");
              }
            });
    settingsView
        .findViewById(R.id.orientation)
        .setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                showOptionSheet(SettingsFragment.this, "Orientation");
              }
            });
    settingsView
        .findViewById(R.id.videoformat)
        .setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                showOptionSheet(SettingsFragment.this, "Output Format");
              }
            });
    settingsView
        .findViewById(R.id.entercountdown)
        .setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                // Inflated with no parent because the ContentSheetFragment created next hosts the
                // view.
                View view1 =
                    LayoutInflater.from(getContext()).inflate(R.layout.countdown_dialog, null);
                ContentSheetFragment cf = new ContentSheetFragment(view1);
                cf.show(getActivity().getSupportFragmentManager(), cf.getTag());
                // The current value goes in as a hint rather than text, so the field starts empty
                // and the user must type a new value for save to do anything.
                String value = HomeActivity.getSetting(getContext(), "countdownvalue", "3");
                ((EditText) view1.findViewById(R.id.countdownedit)).setHint(value);
                view1
                    .findViewById(R.id.close)
                    .setOnClickListener(
                        new View.OnClickListener() {
                          @Override
                          public void onClick(View view) {
                            cf.dismiss();
                          }
                        });
                view1
                    .findViewById(R.id.cancel)
                    .setOnClickListener(
                        new View.OnClickListener() {
                          @Override
                          public void onClick(View view) {
                            cf.dismiss();
                          }
                        });
                view1
                    .findViewById(R.id.save)
                    .setOnClickListener(
                        new View.OnClickListener() {
                          @Override
                          public void onClick(View view) {
                            EditText editText = view1.findViewById(R.id.countdownedit);
                            // Empty input is ignored and the sheet stays open; the text is not
                            // checked to be a number and is stored as typed, so "10" later shows
                            // as "10 seconds".
                            if (!editText.getText().toString().isEmpty()) {
                              HomeActivity.putSetting(
                                  getContext(), "countdownvalue", editText.getText().toString());
                              cf.dismiss();
                              // Redraws after the write so the countdown row shows the new value
                              // at once.
                              refreshValues();
                            }
                          }
                        });
              }
            });
    return settingsView;
  }

  /**
   * Redraws every row from stored settings. Each option value is a list position parsed with
   * Integer.parseInt and used to index its RecordingOptions list, so a non-numeric value throws
   * NumberFormatException and a position past the list's end throws an index error. Once listeners
   * are attached, a switch whose stored state differs from what it shows fires its listener here,
   * which for screenshot and brush starts or stops the service.
   */
  public final void refreshValues() {
    String value;
    value = HomeActivity.getSetting(getContext(), "Audio Source", "0");
    ((TextView) settingsView.findViewById(R.id.audiosourcevalue))
        .setText(RecordingOptions.audioSources.get(Integer.parseInt(value)));
    value = HomeActivity.getSetting(getContext(), "isrecordaudio", "true");
    ((Switch) settingsView.findViewById(R.id.isrecordaudio)).setChecked(Boolean.parseBoolean(value));
    // Choosing the third row in the resolution sheet stores "2", so this line then shows
    // RecordingOptions.resolutions.get(2).
    value = HomeActivity.getSetting(getContext(), "Resolution", "0");
    ((TextView) settingsView.findViewById(R.id.resolutionvalue))
        .setText(RecordingOptions.resolutions.get(Integer.parseInt(value)));
    value = HomeActivity.getSetting(getContext(), "Bit Rate", "0");
    ((TextView) settingsView.findViewById(R.id.biratevalue))
        .setText(RecordingOptions.videoBitrates.get(Integer.parseInt(value)));
    value = HomeActivity.getSetting(getContext(), "Frame Rate", "0");
    ((TextView) settingsView.findViewById(R.id.frameratevalue))
        .setText(RecordingOptions.frameRates.get(Integer.parseInt(value)));
    // The default "1" here and for Output Format must match the defaults in showOptionSheet, or
    // with nothing stored the label and the checked row would name different entries.
    value = HomeActivity.getSetting(getContext(), "Video Encoder", "1");
    ((TextView) settingsView.findViewById(R.id.videoencodervalue))
        .setText(RecordingOptions.videoEncoders.get(Integer.parseInt(value)));
    value = HomeActivity.getSetting(getContext(), "Orientation", "0");
    ((TextView) settingsView.findViewById(R.id.orientationvalue))
        .setText(RecordingOptions.orientations.get(Integer.parseInt(value)));
    value = HomeActivity.getSetting(getContext(), "Output Format", "1");
    ((TextView) settingsView.findViewById(R.id.videoformatvalue))
        .setText(RecordingOptions.videoFormats.get(Integer.parseInt(value)));
    // The countdown flag is stored under the key spelled "iscountdowm", the same spelling its
    // listener and onActivityResult write.
    value = HomeActivity.getSetting(getContext(), "iscountdowm", "false");
    ((Switch) settingsView.findViewById(R.id.iscountdowm)).setChecked(Boolean.parseBoolean(value));
    value = HomeActivity.getSetting(getContext(), "brush", "false");
    ((Switch) settingsView.findViewById(R.id.brusher)).setChecked(Boolean.parseBoolean(value));
    value = HomeActivity.getSetting(getContext(), "screenshot", "false");
    ((Switch) settingsView.findViewById(R.id.screenshot)).setChecked(Boolean.parseBoolean(value));
    // Default "3" matches the hint default in the countdown sheet, so both show the same length
    // before anything is saved.
    value = HomeActivity.getSetting(getContext(), "countdownvalue", "3");
    ((TextView) settingsView.findViewById(R.id.countdownvalue)).setText(value + " seconds");
  }

  /**
   * Shows a bottom sheet for one option key. The switch picks the RecordingOptions list and title
   * for that key and reads the stored position with the same defaults as refreshValues. The same
   * key is handed to OptionItemClickListener, so a tap stores its row position under the key read
   * here and then refreshes the container's labels.
   */
  public static void showOptionSheet(SettingsFragment container, String key) {
    View view = LayoutInflater.from(container.getContext()).inflate(R.layout.bottomsheet, null);
    ArrayAdapter<String> adapter = null;
    String optionValue = null;
    switch (key) {
      case "Frame Rate":
        optionValue = HomeActivity.getSetting(container.getContext(), "Frame Rate", "0");
        adapter =
            new ArrayAdapter<String>(
                container.getContext(), R.layout.listsample, R.id.textii, RecordingOptions.frameRates);
        ((TextView) view.findViewById(R.id.titlemode))
            .setText(container.getString(R.string.framerate));
        break;
      case "Bit Rate":
        optionValue = HomeActivity.getSetting(container.getContext(), "Bit Rate", "0");
        adapter =
            new ArrayAdapter<String>(
                container.getContext(), R.layout.listsample, R.id.textii, RecordingOptions.videoBitrates);
        ((TextView) view.findViewById(R.id.titlemode)).setText(container.getString(R.string.bitrate));
        break;
      case "Resolution":
        optionValue = HomeActivity.getSetting(container.getContext(), "Resolution", "0");
        adapter =
            new ArrayAdapter<String>(
                container.getContext(), R.layout.listsample, R.id.textii, RecordingOptions.resolutions);
        ((TextView) view.findViewById(R.id.titlemode))
            .setText(container.getString(R.string.resolution));
        break;
      case "Output Format":
        optionValue = HomeActivity.getSetting(container.getContext(), "Output Format", "1");
        adapter =
            new ArrayAdapter<String>(
                container.getContext(), R.layout.listsample, R.id.textii, RecordingOptions.videoFormats);
        ((TextView) view.findViewById(R.id.titlemode))
            .setText(container.getString(R.string.outputformat));
        break;
      case "Audio Source":
        optionValue = HomeActivity.getSetting(container.getContext(), "Audio Source", "0");
        adapter =
            new ArrayAdapter<String>(
                container.getContext(), R.layout.listsample, R.id.textii, RecordingOptions.audioSources);
        ((TextView) view.findViewById(R.id.titlemode)).setText(container.getString(R.string.audiosource));
        break;
      case "Orientation":
        optionValue = HomeActivity.getSetting(container.getContext(), "Orientation", "0");
        adapter =
            new ArrayAdapter<String>(
                container.getContext(), R.layout.listsample, R.id.textii, RecordingOptions.orientations);
        ((TextView) view.findViewById(R.id.titlemode)).setText(container.getString(R.string.orientation));
        break;
      case "Video Encoder":
        optionValue = HomeActivity.getSetting(container.getContext(), "Video Encoder", "1");
        adapter =
            new ArrayAdapter<String>(
                container.getContext(), R.layout.listsample, R.id.textii, RecordingOptions.videoEncoders);
        ((TextView) view.findViewById(R.id.titlemode)).setText(container.getString(R.string.videoencoder));
        break;
      default:
        break;
    }
    // An unknown key still shows the sheet, only without a filled list
    if (adapter != null) {
      // The stored position marks the current choice, so a stored "1" checks the second row; it is
      // parsed only when the adapter is set, because optionValue stays null for an unknown key.
      container.optionAdapter = adapter;
      ((ListView) view.findViewById(R.id.modelist)).setAdapter(container.optionAdapter);
      ((ListView) view.findViewById(R.id.modelist))
          .setItemChecked(Integer.parseInt(optionValue), true);
    }
    // The sheet wraps the view inflated above, so the list and close listeners set just after show
    // act on the view it displays.
    ContentSheetFragment cf = new ContentSheetFragment(view);
    cf.show(container.getActivity().getSupportFragmentManager(), cf.getTag());
    ((ListView) view.findViewById(R.id.modelist))
        .setOnItemClickListener(new OptionItemClickListener(container, key, cf));
    // Closing this way only dismisses; the stored value stays as it was.
    view.findViewById(R.id.close).setOnClickListener(new DialogCloseListener(container, cf));
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  /**
   * The choice rests on Settings.canDrawOverlays, not on resultCode, so the switch follows whether
   * the permission is actually held when the user returns.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request code 1 is the overlay permission screen
    if (requestCode == 1) {
      // Below API 23 nothing is done here; the listener only launches this request on API 23 and
      // above.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        if (Settings.canDrawOverlays(getContext())) {
          // Checking the switch fires its listener, which now finds the permission held and writes
          // "true" again through its else branch.
          HomeActivity.putSetting(getContext(), "iscountdowm", "true");
          ((Switch) settingsView.findViewById(R.id.iscountdowm)).setChecked(true);
        } else {
          // If the switch already shows off, setChecked(false) changes nothing and calls no
          // listener.
          HomeActivity.putSetting(getContext(), "iscountdowm", "false");
          ((Switch) settingsView.findViewById(R.id.iscountdowm)).setChecked(false);
        }
      }
    }
  }
}
