package ads;

import android.content.Context;
import android.widget.TextView;

/** Stand-in for the ad SDK (not served): a banner is a plain view that names its ad unit id. */
public class BannerView extends TextView {
    public String adUnitId;
    public BannerSize adSize;

    public BannerView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSizes(BannerSize adSize) {
        this.adSize = adSize;
    }

    public void loadAd(LoadRequest request) {
        setText("Ad: " + adUnitId);
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        setText(null);
    }
}
