package ads;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the ad SDK (not served): an ad request, built from its Builder. */
public class LoadRequest {
    public final List<String> testDeviceIds;

    public LoadRequest(Builder builder) {
        testDeviceIds = new ArrayList<>(builder.testDeviceIds);
    }

    public static class Builder {
        public final List<String> testDeviceIds = new ArrayList<>();
    }
}
