/*
 * Robolectric tests for the videos list that HomeActivity builds from the recordings folder on
 * external storage. Each test writes files into that folder and then opens the activity with or
 * without storage permissions. open idles the main looper so the list has loaded before the
 * RecyclerView is read. The helpers derive the expected row order from the folder itself, force a
 * layout so view holders exist, read the player intent that a tap starts, and drive a row's
 * overflow menu.
 */
package app.recorder.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alledor.screen.recorder.free.HomeActivity;
import com.alledor.screen.recorder.free.Host;
import com.alledor.screen.recorder.free.PlayerActivity;
import com.alledor.screen.recorder.free.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideosTest {
    Application app = RuntimeEnvironment.getApplication();
    /**
     * The folder the list reads. setUp creates it, so writes succeed and an empty folder still
     * exists.
     */
    File folder = new File(Environment.getExternalStorageDirectory(), "Movies/Screen Recorder");
    HomeActivity home;
    RecyclerView list;

    @Before
    public void setUp() {
        folder.mkdirs();
    }

    void write(String name, int bytes) throws IOException {
        try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
            // The content is all zero bytes. Only the length matters, because rows show the file
            // size.
            out.write(new byte[bytes]);
        }
    }

    void open(boolean granted) {
        if (granted) {
            // Granted before the activity is built, so the permissions are already in place when
            // it starts.
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        list = home.findViewById(R.id.videoslist);
    }

    /** The rows as shown: the folder's listing, last first. */
    List<String> listing() {
        // File.list gives no guaranteed order, so the expected order is taken from the same
        // listing. Reversing it matches the list's last-first order.
        List<String> names = new ArrayList<>(Arrays.asList(folder.list()));
        Collections.reverse(names);
        return names;
    }

    View row(int position) {
        // RecyclerView creates view holders only during layout. Measuring and laying out at
        // 1000x2000 makes sure the requested position has one; otherwise
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    String played() {
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Every tap must open PlayerActivity. The test then compares only the path extra.
        assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("path");
    }

    PopupMenu more(int position) {
        row(position).findViewById(R.id.more).performClick();
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    void choose(PopupMenu menu, int item) {
        // Calls the popup's item listener directly with the item found by id, as tapping that item
        // would.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
    }

    @Test
    public void withoutStoragePermissionThePermissionLayoutShows() throws IOException {
        write("a.mp4", 10);
        open(false);
        assertEquals(View.VISIBLE, home.findViewById(R.id.permissionlayout).getVisibility());
        // With no permission, no adapter is set at all.
        assertEquals(null, list.getAdapter());
    }

    @Test
    public void listsTheFolderLastFirstWithNameAndSize() throws IOException {
        write("first.mp4", 1536);
        write("second.mp4", 100);
        // A file the retriever cannot read is listed with the rest.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(new File(folder, "second.mp4").getAbsolutePath()),
                new IllegalArgumentException("not a video"));
        open(true);
        assertEquals(View.GONE, home.findViewById(R.id.permissionlayout).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.emptymedia).getVisibility());
        List<String> names = listing();
        assertEquals(2, list.getAdapter().getItemCount());
        for (int i = 0; i < 2; i++) {
            assertEquals(names.get(i), ((TextView) row(i).findViewById(R.id.name)).getText().toString());
            // 1536 bytes is 1.5 × 1024, so first.mp4 reads "1.5 KB". 100 bytes is below 1024 and
            // reads "100 B".
            assertEquals(names.get(i).equals("first.mp4") ? "1.5 KB" : "100 B",
                    ((TextView) row(i).findViewById(R.id.size)).getText().toString());
        }
    }

    @Test
    public void anEmptyFolderShowsTheEmptyView() {
        open(true);
        assertEquals(View.VISIBLE, home.findViewById(R.id.emptymedia).getVisibility());
    }

    @Test
    public void durationsUnderAndOverAnHour() {
        // 65000 ms is 65 s, or 1 min 5 s, which gives 01:05. 3725000 ms is 3725 s, or 1 h 2 min 5
        // s, so the hour field appears.
        assertEquals("01:05", VideosFragment.formatDuration(65000));
        assertEquals("01:02:05", VideosFragment.formatDuration(3725000));
    }

    @Test
    public void tappingARowPlaysItWithAnInterstitialShownOrFailedAndWithout() throws IOException {
        write("one.mp4", 10);
        write("two.mp4", 10);
        open(true);
        // The expected path comes from listing index 1, the same position that is tapped.
        String second = new File(folder, listing().get(1)).getAbsolutePath();
        row(1).performClick();
        assertEquals(second, played());
        View tapped = row(1);
        // Replaces the static loaded ad with one that reports a show failure through the app's own
        // callback. Playback must still start.
        VideosFragment.VideoAdapter.interstitialAd = Host.failingToShow(VideosFragment.VideoAdapter.interstitialAd);
        tapped.performClick();
        assertEquals(second, played());
        // With no interstitial at all, a tap must still start playback.
        VideosFragment.VideoAdapter.interstitialAd = null;
        row(1).performClick();
        assertEquals(second, played());
    }

    @Test
    public void shareOffersTheVideo() throws IOException {
        write("one.mp4", 10);
        open(true);
        choose(more(0), R.id.share);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        // The chooser carries the actual ACTION_SEND intent inside EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Only the end of the path is checked, so the test does not depend on the Uri's authority
        // or prefix.
        assertTrue(stream.getPath().endsWith("/one.mp4"));
    }

    @Test
    public void deleteRemovesTheFileAndRowKeepsOneThatCannotGoAndEndsOnTheEmptyView() throws IOException {
        write("one.mp4", 10);
        write("two.mp4", 10);
        // A non-empty directory named busy.mp4. File.delete returns false for a non-empty
        // directory, so deleting this row must fail.
        new File(folder, "busy.mp4/part").mkdirs();
        open(true);
        List<String> names = listing();
        int busy = names.indexOf("busy.mp4");
        // Deletes whichever of positions 0 and 1 is not the busy row.
        int gone = busy == 0 ? 1 : 0;
        choose(more(gone), R.id.delete);
        assertFalse(new File(folder, names.get(gone)).exists());
        assertEquals(2, list.getAdapter().getItemCount());

        // Rows after a removed row move up by one. For example, with names [two, one, busy], gone
        // is 0, so busy moves from position 2 to 1.
        busy = names.indexOf("busy.mp4") - (gone < names.indexOf("busy.mp4") ? 1 : 0);
        choose(more(busy), R.id.delete);
        assertTrue(new File(folder, "busy.mp4").exists());
        assertEquals(2, list.getAdapter().getItemCount());
        // The failed delete keeps the row and shows the delete_failed toast.
        assertEquals(app.getString(R.string.delete_failed), ShadowToast.getTextOfLatestToast());

        // Emptying the directory lets both remaining rows be deleted from position 0 in turn,
        // which ends on the empty view.
        new File(folder, "busy.mp4/part").delete();
        choose(more(0), R.id.delete);
        choose(more(0), R.id.delete);
        assertEquals(View.VISIBLE, home.findViewById(R.id.emptymedia).getVisibility());
    }
}
