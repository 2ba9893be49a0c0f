/*
 * Shows a two-column grid of the entries in RecordingOptions.languages, each with a flag and a
 * name, beneath a banner ad. The stored "lang_code" is applied through LocaleHelper before the
 * layout is inflated. The card whose index equals the stored "lang_pos" is drawn with the selected
 * background. Leaving with the back button stores "lang_b" as "1". Banner creation, sizing and
 * lifecycle forwarding follow the same steps as the home screen.
 */
package com.alledor.screen.recorder.free;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import ads.AdsInitializer;
import ads.BannerSize;
import ads.BannerView;
import ads.LoadRequest;
import initialization.InitCompleteListener;
import initialization.InitStatus;

import util.LocaleHelper;
import app.recorder.ui.RecordingOptions;

public class LanguageActivity extends AppCompatActivity {
    public RecyclerView languageList;
    @Override
    public void onBackPressed() {
        // The flag is written before super.onBackPressed finishes the activity.
        HomeActivity.putSetting(this, "lang_b","1");
        super.onBackPressed();

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HomeActivity.getSetting(this, "lang_b", "0");
        // The locale is set before setContentView so that the inflated strings resolve in the
        // chosen language; "en" is used when no code has been saved.
        LocaleHelper.setLocale(this, getSharedPreferences("Settings", MODE_PRIVATE)
                .getString("lang_code", "en"));
        setContentView(R.layout.activity_language);
        AdsInitializer.initialize(this, new InitCompleteListener() {
            @Override
            public void onInitComplete(InitStatus initializationStatus) {

            }
        });
        adContainer = findViewById(R.id.ad_view_container);
        loadBanner();

        Toolbar toolbar = findViewById(R.id.toolbar);

        languageList = findViewById(R.id.langrecycler);
        // Two language cards per row.
        languageList.setLayoutManager(new GridLayoutManager(this, 2));
        // The adapter keeps this activity as its context, both for reading settings and for
        // inflating rows.
        LanguageAdapter languageAdapter = new LanguageAdapter(this);
        languageList.setAdapter(languageAdapter);




    }

    public BannerView adView;
    public FrameLayout adContainer;

    private void loadBanner() {

        adView = new BannerView(this);
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        adView.setBackgroundColor(getResources().getColor(android.R.color.holo_blue_light));


        adContainer.removeAllViews();
        adContainer.addView(adView);

        BannerSize adSize = getAdSize();

        adView.setAdSizes(adSize);

        LoadRequest.Builder adRequestBuilder = new LoadRequest.Builder();
        adRequestBuilder.testDeviceIds.add("B3EEABB8EE11C2BE770B684D95219ECB");
        LoadRequest adRequest = new LoadRequest(adRequestBuilder);
        adView.loadAd(adRequest);

    }

    private BannerSize getAdSize() {

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = adContainer.getWidth();

        // An unmeasured container reports width 0, so the full screen width is used; for example,
        // 720 px at density 2.0 gives 360 dp.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);

        return BannerSize.forWidth(this, adWidth);
    }


    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }


    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Caches the card container, flag image and name text of a row so that binding does not search
     * the view tree again.
     */
    public static class LanguageViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;
        public ImageView flagView;
        public TextView nameView;

        public LanguageViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.selectorl);
            flagView = itemView.findViewById(R.id.langflag);
            nameView = itemView.findViewById(R.id.langname);
        }
    }

    /**
     * A raw RecyclerView.Adapter, so binding receives the base holder type and casts it to
     * LanguageViewHolder, which onCreateViewHolder always returns.
     */
    public static class LanguageAdapter extends RecyclerView.Adapter {
        public Context context;
        public LanguageAdapter(Context context) {
            this.context = context;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            LanguageViewHolder holder = (LanguageViewHolder) viewHolder;
            // The selected index is read from preferences on every bind; parseInt throws
            // NumberFormatException if the stored text is not an integer.
            if (position == Integer.parseInt(HomeActivity.getSetting(context, "lang_pos", "0"))) {
                holder.container.setBackgroundResource(R.drawable.selectedcard);
            }
            else {
                // Both branches set a background because rows are recycled; otherwise a reused row
                // could keep the selected look.
                holder.container.setBackgroundResource(R.drawable.ggcard);
            }
            holder.flagView.setImageResource(RecordingOptions.languages.get(position).flag);
            holder.nameView.setText(RecordingOptions.languages.get(position).name);
            // A new listener carrying this adapter and the bound position is attached on each
            // bind, so the position stays correct for recycled rows.
            holder.itemView.setOnClickListener(new LanguageClickListener(this, position));
        }

        @Override
        public LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.langugesitem, parent, false);
            return new LanguageViewHolder(view);
        }

        @Override
        public int getItemCount() {
            // The count and the indices used in binding come from the same list, so positions stay
            // in range while the list is unchanged.
            return RecordingOptions.languages.size();
        }
    }




}
