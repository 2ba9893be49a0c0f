/*
 * Builds the main screen: a banner ad, a tabbed pager holding a videos page and a settings page,
 * and a navigation drawer in which every item opens the language screen. On creation it also
 * starts the floating overlay service when the activity manager does not list it as running. It
 * then starts or stops the screenshot and brush services according to boolean flags that are kept
 * as strings in the "Settings" shared preferences. The banner is created in onCreate and is
 * paused, resumed and destroyed along with the activity. The static getSetting and putSetting
 * helpers are the preference accessors that the other screens call.
 */
package com.alledor.screen.recorder.free;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import androidx.appcompat.app.AppCompatActivity;

import ads.AdsInitializer;
import ads.BannerSize;
import ads.BannerView;
import ads.LoadRequest;
import initialization.InitCompleteListener;
import initialization.InitStatus;

import java.util.ArrayList;
import java.util.List;

import app.recorder.ui.SettingsFragment;
import app.recorder.ui.VideosFragment;

public class HomeActivity extends AppCompatActivity  {

    public TabLayout tabLayout;
    public ViewPager viewPager;
    public DrawerLayout drawerLayout;
    public NavigationView navigationView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // The listener does nothing, so the banner load below does not wait for initialization to
        // finish.
        AdsInitializer.initialize(this, new InitCompleteListener() {
            @Override
            public void onInitComplete(InitStatus initializationStatus) {

            }
        });
        // adContainer must be assigned before loadBanner, which adds the banner to it and reads
        // its width.
        adContainer = findViewById(R.id.ad_view_container);
        loadBanner();

        tabLayout = findViewById(R.id.tabview);
        viewPager = findViewById(R.id.viewpager);

        // Keeps up to two pages on each side alive, so with two tabs neither fragment is torn down
        // when the user switches between them.
        viewPager.setOffscreenPageLimit(2);
        final HomePagerAdapter adapter = new HomePagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT);
       // Pages follow insertion order: position 0 is videos and position 1 is settings.
       adapter.addFragment(new VideosFragment(), getString(R.string.videos));

        adapter.addFragment(new SettingsFragment(), getString(R.string.mysettings));

        viewPager.setAdapter(adapter);
        // With false, the tabs are not rebuilt on adapter changes; their labels come from
        // getPageTitle.
        tabLayout.setupWithViewPager(viewPager, false);

        drawerLayout = findViewById(R.id.drawerlay);
        navigationView = findViewById(R.id.nav_view);

        findViewById(R.id.drwopen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(Gravity.START);
            }
        });
        // The selected item is not inspected, so any drawer entry leads to the language screen.
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                startActivity(new Intent(HomeActivity.this, LanguageActivity.class));
                drawerLayout.closeDrawers();
                return true;
            }
        });
        // Looks for FloatingViewService by class name so that no second start request is sent
        // while it runs.
        boolean serviceRunning = false;
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE))
        {
            if (FloatingViewService.class.getName().equals(service.service.getClassName())) {
                serviceRunning = true;
                break;
            }
        }
        if (!serviceRunning)
        {
            startService(new Intent(this, FloatingViewService.class));
        }




        // A missing key defaults to "false"; parseBoolean is true only for "true" in any letter
        // case, so any other stored text stops the service.
        if (Boolean.parseBoolean(getSetting(this,"screenshot","false")))
                {
                    startService(new Intent(this, ScreenShotService.class));
                }
                else {
                    stopService(new Intent(this, ScreenShotService.class));
                }
        if (Boolean.parseBoolean(getSetting(this,"brush","false")))
        {
            startService(new Intent(this, BrushService.class));
        }
        else {
            stopService(new Intent(this, BrushService.class));
        }

    }

    public BannerView adView;
    public FrameLayout adContainer;
    public final static int DEFAULT_POSITION = 0;

    /**
     * Replaces the container's contents with a fresh banner, sizes it and requests an ad marked
     * with a test device identifier.
     */
    private void loadBanner() {

        adView = new BannerView(this);
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        adView.setBackgroundColor(getResources().getColor(android.R.color.holo_blue_light));


        // Clearing first ensures the container holds only this banner if loadBanner runs again.
        adContainer.removeAllViews();
        adContainer.addView(adView);

        // The size is set before loadAd and after the view is attached.
        BannerSize adSize = getAdSize();

        adView.setAdSizes(adSize);

        LoadRequest.Builder adRequestBuilder = new LoadRequest.Builder();
        adRequestBuilder.testDeviceIds.add("B3EEABB8EE11C2BE770B684D95219ECB");
        LoadRequest adRequest = new LoadRequest(adRequestBuilder);
        adView.loadAd(adRequest);

    }

    /**
     * Converts the available width from pixels to dp. Before layout, as in onCreate, getWidth is 0
     * and the display width is used instead; for example, 1080 px at density 2.75 gives (int)
     * 392.7 = 392 dp, because the cast truncates.
     */
    private BannerSize getAdSize() {

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = adContainer.getWidth();

        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);

        return BannerSize.forWidth(this, adWidth);
    }

    /**
     * Backed by two parallel lists, and addFragment appends to both, so index i of fragments
     * matches index i of titles. Fragments must be added before setAdapter because addFragment
     * does not notify the adapter.
     */
    public class HomePagerAdapter extends FragmentPagerAdapter {

        public final List<Fragment> fragments = new ArrayList<>();
        public final List<String> titles = new ArrayList<>();

        public HomePagerAdapter(FragmentManager fm, int behavior) {
            super(fm, behavior);
        }

        void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the pre-built instance; the fragment manager calls this only when no
            // fragment is attached for that position.
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }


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
        // The banner resumes after the activity does and is paused before it in onPause.
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Reads from the private "Settings" file and returns value when key is absent; every setting,
     * numbers and booleans included, is stored as text.
     */
    public static String getSetting(Context context, String key, String value) {
        return context.getSharedPreferences("Settings", MODE_PRIVATE)
            .getString(key, value);
    }

    /**
     * apply makes the value visible to getSetting at once and writes it to disk later.
     */
    public static void putSetting(Context context, String key,
                                  String value) {
        context.getSharedPreferences("Settings", MODE_PRIVATE).edit().
            putString(key, value).apply();
    }



}
