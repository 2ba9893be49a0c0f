/*
 * Lists the recordings saved under Movies/<app_name> on external storage. onCreateView inflates
 * the layout, runs checkPermissions and wires the grant button to a Dexter request for storage
 * read and write. That request's listener calls checkPermissions again once all permissions are
 * granted. When both permissions are held, loadVideos scans the folder, builds one VideoItem per
 * file with size, duration and resolution, reverses the list and hands it to a new VideoAdapter.
 * The adapter loads interstitials into a static slot shared by all adapters; AdDisplayCallback
 * then opens the player after an ad closes.
 */
package app.recorder.ui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alledor.screen.recorder.free.R;
import com.bumptech.glide.Glide;
import com.karumi.dexter.Dexter;

import ads.AdsInitializer;
import ads.LoadError;
import ads.LoadRequest;
import androidx.core.content.ContextCompat;
import interstitial.Interstitial;
import interstitial.LoadCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public class VideosFragment extends Fragment implements Refreshable  {
    public View root;
    public ArrayList<VideoItem> videos = new ArrayList<>();
    public RecyclerView videosList;
    public File media;
    /**
     * Points at the fragment whose view was most recently created in onCreateView.
     */
    public static Fragment instance;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        root = inflater.inflate(R.layout.videos, container, false);
        videosList = root.findViewById(R.id.videoslist);
        // Runs before the button is wired; if both permissions are already held, the list loads at
        // once.
        checkPermissions();
        root.findViewById(R.id.grantpermission).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {

                Dexter.withContext(root.getContext())
                        .withPermissions(
                                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .withListener(new PermissionsListener(VideosFragment.this)).onSameThread().check();

            }

        });
        instance = this;

        return root;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Called from onCreateView and from PermissionsListener after a grant. Loading needs both
     * permissions; with read granted but write not, the permission layout is shown.
     */
    public final void checkPermissions(){
        // With read missing, the permission layout keeps its inflated visibility.
        if (ContextCompat.checkSelfPermission(root.getContext(), android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            if (ContextCompat.checkSelfPermission(root.getContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                root.findViewById(R.id.permissionlayout).setVisibility(View.GONE);
                loadVideos();
            } else {
                root.findViewById(R.id.permissionlayout).setVisibility(View.VISIBLE);
            }

        }
    }

    public final void loadVideos(){
        videos.clear();
        videosList.setVisibility(View.VISIBLE);
        media = new File(Environment.getExternalStorageDirectory(), "Movies/" + getString(com.karumi.dexter.R.string.app_name));
        File[] files = media.listFiles();
        // A missing folder, a folder that cannot be listed (null) and an empty folder all show the
        // empty-media view and return before any adapter is set.
        if (!media.exists() || files == null || files.length == 0){
            root.findViewById(R.id.emptymedia).setVisibility(View.VISIBLE);
            return;
        }
        root.findViewById(R.id.emptymedia).setVisibility(View.GONE);
        for (File file : files){
            Log.e("filepath", file.getPath());
            VideoItem videoItem = new VideoItem();
            videoItem.name = file.getName();
            videoItem.path = file.getPath();
            long bytes = file.length();
            String formattedSize;

            if (bytes < 1024) {
                formattedSize = bytes + " B";
            } else {
                // Power of 1024 that fits the size
                int exp = (63 - Long.numberOfLeadingZeros(bytes)) / 10;
                // String.format without a locale uses the default locale, so the decimal separator
                // can vary by device.
                formattedSize = String.format("%.1f %sB", (double) bytes / (1L << (10 * exp)), " KMGTPE".charAt(exp));
            }
            videoItem.size = formattedSize;

            MediaMetadataRetriever retriever = new MediaMetadataRetriever();

            // If the file cannot be read or its metadata fails, resolution and duration stay null,
            // but finally still releases the retriever and adds the item.
            try {
                retriever.setDataSource(String.valueOf(Uri.parse(file.getAbsolutePath())));
                // A missing metadata key makes the parse throw, so this jumps to the catch with
                // duration and resolution unset.
                long duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                int width = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                int height = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                // Resolution is stored as height x width; for example, a recording 1080 wide and
                // 1920 tall shows "1920 x 1080".
                videoItem.resolution =  String.valueOf(height) + " x " + String.valueOf(width);
                videoItem.duration = formatDuration(duration);


            } catch (Exception e) {
                e.printStackTrace();
            }
            finally {
                try {
                    retriever.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Every listed entry becomes an item, whether or not its metadata could be read.
                videos.add(videoItem);
            }


        }
        // This reverses the listing order; File.listFiles gives no ordering guarantee, so the
        // result is not a sort by date.
        Collections.reverse(videos);
        // Each load builds a fresh adapter, whose items is the same videos list object.
        VideoAdapter adapter = new VideoAdapter(root.getContext(), videos);
        videosList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSelected() {
        // Loads only while attached, because loadVideos reads a string resource, which needs the
        // fragment's context.
        if (getActivity() != null)
            loadVideos();
    }

    public static class VideoAdapter extends RecyclerView.Adapter {
        /**
         * AdDisplayCallback reads this to choose which file to open after an ad.
         */
        public int selectedPosition;
        public Context context;
        public ArrayList<VideoItem> items = new ArrayList<>();
        /**
         * Static, so one interstitial slot is shared by all adapters; it is null after a failed
         * load or a failed show.
         */
        public static Interstitial interstitialAd;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.video_list_item, parent, false);
            // Requests an interstitial for each view holder created, and again on each bind below,
            // so scrolling starts many requests.
            loadInterstitialAd();
            return new VideoViewHolder(view);

        }
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            VideoViewHolder videoHolder = (VideoViewHolder) holder;
            // Ads initialization runs on every bind, with a listener that ignores the result.
            AdsInitializer.initialize(context,new EmptyLoadListener(VideoAdapter.this));
            loadInterstitialAd();
            Glide.with(context).load(items.get(position).path).into(videoHolder.thumbnail);
            videoHolder.durationView.setText(items.get(position).duration);
            videoHolder.sizeView.setText(items.get(position).size);
            videoHolder.nameView.setText(items.get(position).name);
            videoHolder.resolutionView.setText(items.get(position).resolution);
            // Both click listeners capture the position as it was at bind time.
            videoHolder.itemView.setOnClickListener(new ItemClickListener(VideoAdapter.this, position));
            videoHolder.itemView.findViewById(R.id.more).setOnClickListener(new MoreClickListener(VideoAdapter.this,videoHolder,position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public VideoAdapter(Context context, ArrayList<VideoItem> items){
            this.context = context;
            this.items = items;
        }

        public void loadInterstitialAd() {
            LoadRequest.Builder builder = new LoadRequest.Builder();
            LoadRequest adRequest = new LoadRequest(builder);
            // On success the new ad replaces the shared slot and gets a callback tied to this
            // adapter, so dismissing it opens this adapter's selected item.
            Interstitial.load(context, context.getString(R.string.intercitial_ad_unit_id), adRequest, new LoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadError loadAdError) {
                    Log.i("Home Activity", loadAdError.message);
                    VideoAdapter.interstitialAd = null;
                }

                @Override
                public void onAdLoaded(Object ad) {
                    Interstitial iAd = (Interstitial) ad;
                    VideoAdapter.interstitialAd = iAd;
                    Log.i("Home Activity", "onAdLoaded");
                    iAd.setCallback(new AdDisplayCallback(VideoAdapter.this));
                }
            });
        }
    }

    public static class VideoItem{
        public String name, size, duration, path, resolution;
    }

    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public TextView resolutionView;
        public TextView nameView;
        public TextView durationView;
        public TextView sizeView;

        public VideoViewHolder(View view){
            super(view);
            thumbnail = view.findViewById(R.id.coverimage);
            nameView = view.findViewById(R.id.name);
            sizeView = view.findViewById(R.id.size);
            durationView = view.findViewById(R.id.duration);
            resolutionView = view.findViewById(R.id.resolution);
        }
    }

    /**
     * Example: 3,725,000 ms gives 1 hour, 2 minutes and 5 seconds, shown as "01:02:05"; 65,000 ms
     * has no hours and is shown as "01:05".
     */
    public static String formatDuration(long duration) {
        int hours = (int) (duration / (1000 * 60 * 60));
        int minutes = (int) (duration / (1000 * 60) % 60);
        int seconds = (int) (duration / 1000) % 60;

        if (hours > 0) {
            return String.format("%02d:%02d:%02d", hours, minutes, seconds);
        } else {
            return String.format("%02d:%02d", minutes, seconds);
        }
    }

}
