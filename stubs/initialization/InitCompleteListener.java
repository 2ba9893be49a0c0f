package initialization;

/** Stand-in for the ad SDK (not served): told when initialisation is complete. */
public interface InitCompleteListener {
    void onInitComplete(InitStatus status);
}
