package initialization;

/** Stand-in for the ad SDK (not served): the state handed to InitCompleteListener. */
public class InitStatus {
    public final boolean ready;

    public InitStatus(boolean ready) {
        this.ready = ready;
    }
}
