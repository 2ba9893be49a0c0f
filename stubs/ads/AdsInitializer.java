package ads;

import android.content.Context;

import initialization.InitCompleteListener;
import initialization.InitStatus;

/** Stand-in for the ad SDK (not served): initialises at once. */
public final class AdsInitializer {
    private AdsInitializer() {
    }

    public static void initialize(Context context, InitCompleteListener listener) {
        listener.onInitComplete(new InitStatus(true));
    }
}
