/*
 * Plays the media named by the "path" string extra in an ExoPlayer attached to a styled player
 * view, starting as soon as it is prepared. The player is stopped on back press, and stopped and
 * released when the activity is destroyed.
 */
package com.alledor.screen.recorder.free;

import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.google.android.exoplayer2.ui.StyledPlayerView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;

import java.util.Collections;

public class PlayerActivity extends AppCompatActivity {

    public String mediaPath;
    public StyledPlayerView playerView;
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        playerView.getPlayer().stop();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        Bundle b = getIntent().getExtras();
        // The intent must carry a "path" extra: getExtras returns null when there are no extras,
        // and Uri.parse below needs a non-null string.
        mediaPath = b.getString("path");

        setContentView(R.layout.activity_player);

        Toolbar toolbar = findViewById(R.id.toolbar);

        playerView = findViewById(R.id.mediaplayer);

        SimpleExoPlayer.Builder builder = new SimpleExoPlayer.Builder(this);
        SimpleExoPlayer player = builder.build();
        playerView.setPlayer(player);


        Uri mediaUri = Uri.parse(mediaPath);
        MediaItem.Builder mediaItemBuilder = new MediaItem.Builder();
        mediaItemBuilder.setUri(mediaUri);
        MediaItem mediaItem = mediaItemBuilder.build();
        // A one-item playlist; prepare starts loading, and setPlayWhenReady(true) begins playback
        // once enough is buffered.
        player.setMediaItems(Collections.singletonList(mediaItem));
        player.prepare();
        player.setPlayWhenReady(true);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is also stopped on back press, and here again after super.onDestroy, then
        // released.
        playerView.getPlayer().stop();
        // Release frees the player's decoders and other resources; the player must not be used
        // afterwards.
        playerView.getPlayer().release();
    }
}
