package adsimpl;

import android.os.RemoteException;

import ads.AdMediaContent;

/** Stand-in for the ad SDK (not served): a native ad's media, an image and no video. */
public class MediaContentImpl implements AdMediaContent {
    public final Delegate delegate = new Delegate() {
        @Override
        public boolean hasVideoContent() {
            return false;
        }
    };

    public interface Delegate {
        boolean hasVideoContent() throws RemoteException;
    }
}
