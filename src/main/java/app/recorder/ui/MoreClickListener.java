/*
 * Runs the per-row overflow menu of the video list. A tap builds a two-item popup, and the chosen
 * item acts on the file at the position fixed when the listener was built. Sharing hands a content
 * URI to a chooser, and deleting removes the file and then its list entry.
 */
package app.recorder.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.alledor.screen.recorder.free.R;

import java.io.File;

/**
 * The row's "more" menu: share the video, or delete it from disk and from the list.
 */
public class MoreClickListener implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {
    public final VideosFragment.VideoAdapter adapter;
    public final VideosFragment.VideoViewHolder holder;
    public final int position;

    public MoreClickListener(VideosFragment.VideoAdapter adapter, VideosFragment.VideoViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        PopupMenu popup = new PopupMenu(adapter.context, view);
        // Order values 0 and 1 keep share above delete.
        popup.getMenu().add(0, R.id.share, 0, R.string.share);
        popup.getMenu().add(0, R.id.delete, 1, R.string.delete);
        popup.setOnMenuItemClickListener(this);
        popup.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        File file = new File(adapter.items.get(position).path);
        if (item.getItemId() == R.id.share) {
            // The authority is the package name plus ".files", which has to match a declared
            // FileProvider or getUriForFile throws.
            Uri uri = FileProvider.getUriForFile(adapter.context, adapter.context.getPackageName() + ".files", file);
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("video/*");
            send.putExtra(Intent.EXTRA_STREAM, uri);
            // Lets the receiving app read this one URI, which it could not open otherwise.
            send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            adapter.context.startActivity(Intent.createChooser(send, adapter.context.getString(R.string.share)));
        } else if (file.delete()) {
            adapter.items.remove(position);
            adapter.notifyDataSetChanged();
            if (adapter.items.isEmpty()) {
                // The fragment's reload, as after a scan, shows its empty view.
                ((Refreshable) VideosFragment.instance).onSelected();
            }
        } else {
            Toast.makeText(adapter.context, R.string.delete_failed, Toast.LENGTH_SHORT).show();
        }
        // Returning true marks the click as handled.
        return true;
    }
}
