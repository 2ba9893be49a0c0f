package ads;

/** Stand-in for the ad SDK (not served): why a load failed. */
public class LoadError {
    public final String message;

    public LoadError(String message) {
        this.message = message;
    }
}
