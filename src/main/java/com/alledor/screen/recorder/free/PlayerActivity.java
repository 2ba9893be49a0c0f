package com.alledor.screen.recorder.free;

import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.google.android.exoplayer2.ui.StyledPlayerView;

import f.h_2;

import i3.j1_2;
import i3.m0_2;

import java.util.Collections;

public class PlayerActivity extends h_2 {

    public String mediaPath;
    public StyledPlayerView playerView;
    @Override
    public void onBackPressed() {
        k.b();
        playerView.getPlayer().stop();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        Bundle b = getIntent().getExtras();
        // The intent must carry extras with a "path" string; without any extras, b is null.
        mediaPath = b.getString("path");

        setContentView(R.layout.activity_player);

        Toolbar toolbar = findViewById(R.id.toolbar);

        playerView = findViewById(R.id.mediaplayer);

        // a player builder may only be built once
        j1_2.b_2 builder = new j1_2.b_2(this);
        g5.a_2.d(!builder.q);
        builder.q = true;
        j1_2 player = new j1_2(builder);
        playerView.setPlayer(player);


        Uri mediaUri = Uri.parse(mediaPath);
        m0_2.c_2 mediaItemBuilder = new m0_2.c_2();
        mediaItemBuilder.b = mediaUri;
        m0_2 mediaItem = mediaItemBuilder.a();
        player.d0();
        player.c.N(Collections.singletonList(mediaItem));
        player.d();
        player.f(true);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is also stopped on back press, and here again after super.onDestroy.
        playerView.getPlayer().stop();
    }
}
