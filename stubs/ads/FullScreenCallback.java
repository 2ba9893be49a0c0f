package ads;

/** Stand-in for the ad SDK (not served): events of a full-screen ad; each does nothing unless overridden. */
public abstract class FullScreenCallback {
    public void onAdShown() {
    }

    public void onAdDismissed() {
    }

    public void onAdFailedToShow(ShowError error) {
    }
}
