package ads;

/** Stand-in for the ad SDK (not served): the media of a native ad. */
public interface AdMediaContent {
}
