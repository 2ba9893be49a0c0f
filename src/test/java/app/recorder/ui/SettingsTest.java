/*
 * Robolectric tests that drive HomeActivity's settings page through its views and check what gets
 * stored through HomeActivity.getSetting and which services or activities get started. setUp seeds
 * a stored Resolution, builds the activity and takes the settings fragment from index 1 of the
 * pager adapter's fragment list. The sheet helper taps a row, lets posted work run, and then finds
 * the bottom sheet that the row added to the fragment manager.
 */
package app.recorder.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alledor.screen.recorder.free.BrushService;
import com.alledor.screen.recorder.free.HomeActivity;
import com.alledor.screen.recorder.free.OverlayService;
import com.alledor.screen.recorder.free.R;
import com.alledor.screen.recorder.free.ScreenShotService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    Application app = RuntimeEnvironment.getApplication();
    HomeActivity home;
    SettingsFragment settings;

    @Before
    public void setUp() {
        // Stored before the activity is built, so the resolution sheet can expect row 4 to be
        // checked.
        HomeActivity.putSetting(app, "Resolution", "4");
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewPager pager = home.findViewById(R.id.viewpager);
        settings = (SettingsFragment) ((HomeActivity.HomePagerAdapter) pager.getAdapter()).fragments.get(1);
        // Clears whatever HomeActivity started while it was built, so getNextStartedService
        // returns only the services that a toggle starts.
        shadowOf(app).clearStartedServices();
    }

    View view(int id) {
        return settings.settingsView.findViewById(id);
    }

    /** Taps a settings row and returns the sheet it opens. */
    ContentSheetFragment sheet(int row) {
        view(row).performClick();
        // Idling the main looper runs posted work, such as the fragment transaction that adds the
        // sheet, before the manager is searched.
        ShadowLooper.idleMainLooper();
        ContentSheetFragment sheet = null;
        // If several sheets are present, the last one in the list is returned. Null means no sheet
        // opened.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof ContentSheetFragment) sheet = (ContentSheetFragment) f;
        }
        return sheet;
    }

    @Test
    public void optionSheetShowsTheStoredRowAndStoresTheTappedOne() {
        ContentSheetFragment sheet = sheet(R.id.resolution);
        ListView list = sheet.contentView.findViewById(R.id.modelist);
        assertEquals("Resolution", ((TextView) sheet.contentView.findViewById(R.id.titlemode)).getText().toString());
        assertEquals(RecordingOptions.resolutions.size(), list.getCount());
        assertEquals(4, list.getCheckedItemPosition());
        // Tapping position 2 should store the string "2", show that row's label 640x360, and
        // dismiss the sheet.
        list.performItemClick(null, 2, 2);
        ShadowLooper.idleMainLooper();
        assertEquals("2", HomeActivity.getSetting(app, "Resolution", null));
        assertEquals("640x360", ((TextView) view(R.id.resolutionvalue)).getText().toString());
        assertFalse(sheet.isAdded());

        sheet = sheet(R.id.videoformat);
        assertEquals("MPEG_4", ((TextView) view(R.id.videoformatvalue)).getText().toString());
        // Closing without a choice leaves Output Format unset, so the MPEG_4 shown before was only
        // the displayed default.
        sheet.contentView.findViewById(R.id.close).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(sheet.isAdded());
        assertNull(HomeActivity.getSetting(app, "Output Format", null));
    }

    @Test
    public void countdownSheetIgnoresAnEmptyFieldAndStoresATypedValue() {
        ContentSheetFragment sheet = sheet(R.id.entercountdown);
        // Saving while the field is empty must keep the sheet open and store nothing.
        sheet.contentView.findViewById(R.id.save).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(sheet.isAdded());
        assertNull(HomeActivity.getSetting(app, "countdownvalue", null));
        ((EditText) sheet.contentView.findViewById(R.id.countdownedit)).setText("7");
        sheet.contentView.findViewById(R.id.save).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("7", HomeActivity.getSetting(app, "countdownvalue", null));
        assertEquals("7 seconds", ((TextView) view(R.id.countdownvalue)).getText().toString());
        assertFalse(sheet.isAdded());
    }

    @Test
    public void switchesStoreTheirStateAndServicesFollow() {
        ((Switch) view(R.id.isrecordaudio)).performClick();
        assertEquals("false", HomeActivity.getSetting(app, "isrecordaudio", null));

        // Each row holds the switch id, the setting key, and the OverlayService subclass that the
        // switch should start.
        Object[][] buttons = {{R.id.screenshot, "screenshot", ScreenShotService.class},
                {R.id.brusher, "brush", BrushService.class}};
        for (Object[] button : buttons) {
            Switch toggle = (Switch) view((Integer) button[0]);
            toggle.performClick();
            assertEquals("true", HomeActivity.getSetting(app, (String) button[1], null));
            Intent start = shadowOf(app).getNextStartedService();
            assertEquals(((Class<?>) button[2]).getName(), start.getComponent().getClassName());
            @SuppressWarnings("unchecked")
            ServiceController<? extends OverlayService> service =
                    Robolectric.buildService((Class<? extends OverlayService>) button[2], start).create();
            assertTrue(service.get().view.isAttachedToWindow());
            toggle.performClick();
            assertEquals("false", HomeActivity.getSetting(app, (String) button[1], null));
            // Turning the switch off must stop the same component that turning it on started.
            assertEquals(start.getComponent(), shadowOf(app).getNextStoppedService().getComponent());
            service.destroy();
            assertFalse(service.get().view.isAttachedToWindow());
        }
    }

    @Test
    public void countdownSwitchNeedsTheOverlayPermission() {
        // Without the overlay permission the tap is refused: the switch stays off, nothing is
        // stored, and a dialog offers the permission screen.
        ShadowSettings.setCanDrawOverlays(false);
        Switch countdown = (Switch) view(R.id.iscountdowm);
        countdown.performClick();
        assertFalse(countdown.isChecked());
        assertNull(HomeActivity.getSetting(app, "iscountdowm", null));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent overlay = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());

        // The result is passed in by hand with request code 1. The stored value depends only on
        // the overlay permission, because the same result code 0 gives "false" without the
        // permission and "true" with it.
        settings.onActivityResult(1, 0, null);
        assertEquals("false", HomeActivity.getSetting(app, "iscountdowm", null));
        ShadowSettings.setCanDrawOverlays(true);
        settings.onActivityResult(1, 0, null);
        assertEquals("true", HomeActivity.getSetting(app, "iscountdowm", null));
        assertTrue(countdown.isChecked());
    }
}
