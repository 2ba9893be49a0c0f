/*
 * Holds the option lists offered for recording settings and the selectable languages, all filled
 * once in the static initializer. It also holds shared mutable state for the chosen language and
 * the current recorder. Each settings list starts with a DEFAULT or AUTO label, followed by
 * concrete values as text.
 */
package app.recorder.ui;

import com.alledor.screen.recorder.free.R;

import java.util.ArrayList;

public class RecordingOptions {
    /**
     * These lists are static and mutable, so every caller sees and can change the same instances.
     */
    public static ArrayList<String> audioSources = new ArrayList<>();
    public static ArrayList<String> resolutions = new ArrayList<>();
    public static ArrayList<String> videoBitrates = new ArrayList<>();
    public static ArrayList<String> frameRates = new ArrayList<>();
    public static ArrayList<String> videoEncoders = new ArrayList<>();
    public static ArrayList<String> videoFormats = new ArrayList<>();
    public static ArrayList<String> orientations = new ArrayList<>();
    public  static  ArrayList<Language> languages = new ArrayList<>();
    /**
     * Stays null until some code assigns it; nothing here sets a default language.
     */
    public static Language selectedLanguage;
    /**
     * The recorder that ScreenRecActivity sets up; null between recordings.
     */
    public static capture.ScreenRecorder recorder;

    static {
        // Index 0 of each list is its DEFAULT or AUTO entry.
        audioSources.add("DEFAULT");
        audioSources.add("CAMCORDER");
        audioSources.add("MIC");

        resolutions.add("DEFAULT");
        // Resolutions are written as width x height, smallest first.
        resolutions.add("426x240");
        resolutions.add("640x360");
        resolutions.add("854x480");
        resolutions.add("960x540");
        resolutions.add("1280x720");
        resolutions.add("1920x1080");

        videoBitrates.add("AUTO");
        // After AUTO, bitrates run from highest to lowest.
        videoBitrates.add("12 Mbps");
        videoBitrates.add("8 Mbps");
        videoBitrates.add("7.5 Mbps");
        videoBitrates.add("5 Mbps");
        videoBitrates.add("4 Mbps");
        videoBitrates.add("2.5 Mbps");
        videoBitrates.add("1.5 Mbps");
        videoBitrates.add("1 Mbps");

        frameRates.add("AUTO");
        // After AUTO, frame rates also run from highest to lowest.
        frameRates.add("60 FPS");
        frameRates.add("50 FPS");
        frameRates.add("48 FPS");
        frameRates.add("30 FPS");
        frameRates.add("25 FPS");
        frameRates.add("24 FPS");

        videoEncoders.add("DEFAULT");
        videoEncoders.add("H264");
        videoEncoders.add("H263");
        videoEncoders.add("HEVC");
        videoEncoders.add("MPEG_4_SP");
        videoEncoders.add("VP8");

        videoFormats.add("DEFAULT");
        videoFormats.add("MPEG_4");
        videoFormats.add("THREE_GPP");
        videoFormats.add("WEBM");

        orientations.add("AUTO");
        orientations.add("PORTRAIT");
        orientations.add("LANDSCAPE");

        // Each Language takes a display name, a flag drawable and a language code; English comes
        // first.
        languages.add(new Language("English", R.drawable.english,"en"));
        languages.add(new Language("Arabic", R.drawable.arabic,"ar"));
        languages.add(new Language("Chinese", R.drawable.china,"zh"));
        languages.add(new Language("French", R.drawable.franca,"fr"));
        languages.add(new Language("Russian", R.drawable.russia,"ru"));
        languages.add(new Language("Spanish", R.drawable.spain,"es"));
        languages.add(new Language("German", R.drawable.german,"de"));
        languages.add(new Language("Portuguese", R.drawable.portuguese,"pt"));


    }
}
