package ads;

/** Stand-in for the ad SDK (not served): why a full-screen ad could not be shown. */
public class ShowError {
    public final String message;

    public ShowError(String message) {
        this.message = message;
    }
}
