/*
 * Opens the video player for one row of the video list, or first shows the shared interstitial
 * when one is loaded. The adapter and the row's position are fixed when the listener is built, so
 * the position is the one the row had when it was bound.
 */
package app.recorder.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alledor.screen.recorder.free.PlayerActivity;

import java.io.File;

/**
 * Plays the tapped row: after the interstitial when one is loaded (AdDisplayCallback opens the
 * player when it is dismissed), else at once.
 */
public class ItemClickListener implements View.OnClickListener {
    public final VideosFragment.VideoAdapter adapter;
    public final int position;

    public ItemClickListener(VideosFragment.VideoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.selectedPosition = position;
        // The interstitial needs an Activity to show in, so with any other context the row opens
        // at once.
        if (VideosFragment.VideoAdapter.interstitialAd != null && adapter.context instanceof Activity) {
            VideosFragment.VideoAdapter.interstitialAd.show((Activity) adapter.context);
            return;
        }
        Intent intent = new Intent(adapter.context, PlayerActivity.class);
        intent.putExtra("path", new File(adapter.items.get(position).path).getAbsolutePath());
        adapter.context.startActivity(intent);
    }
}
