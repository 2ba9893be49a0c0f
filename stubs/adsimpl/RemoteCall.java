package adsimpl;

import android.os.RemoteException;

/** Stand-in for the ad SDK (not served): one call on a remote object. */
public interface RemoteCall<T> {
    void call(T target) throws RemoteException;
}
