/*
 * MediaStoreProvider backs each inserted row with a cache file indexed by the row's id. The id
 * appended to the Uri that insert returns is the index that openFile and query use. mediaStore
 * registers the provider under the "media" authority. failingToShow builds an interstitial that
 * reports a show failure, and consent builds a capture-consent result whose binder answers with a
 * proxy projection.
 */
package com.alledor.screen.recorder.free;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IInterface;
import android.os.ParcelFileDescriptor;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import ads.ShowError;
import interstitial.Interstitial;

/**
 * The host's parts that Robolectric lacks: the system's media store, and the capture consent
 * that the system's screen-capture dialog returns.
 */
public final class Host {

    /** The "media" provider: each inserted row is a file. */
    public static class MediaStoreProvider extends ContentProvider {
        public final List<File> files = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Names follow the list size: media0, media1, and so on. Only a File name is recorded;
            // insert creates nothing on disk.
            files.add(new File(getContext().getCacheDir(), "media" + files.size()));
            // The id is the new index, so the first insert returns id 0, which points at media0.
            return ContentUris.withAppendedId(uri, files.size() - 1);
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // parseId gives the list index. An id beyond the list throws
            // IndexOutOfBoundsException.
            return ParcelFileDescriptor.open(files.get((int) ContentUris.parseId(uri)),
                    ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Reports one row updated without storing anything.
            return 1;
        }

        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(p);
            // Puts a single value, the file path, in the row, so the projection p must name
            // exactly one column.
            cursor.addRow(new Object[] {files.get((int) ContentUris.parseId(uri)).getPath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }
    }

    public static MediaStoreProvider mediaStore() {
        return Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    /** An interstitial that fails to show, and says so to the callback that the app gave the loaded one. */
    public static Interstitial failingToShow(Interstitial loaded) {
        // Keeps the loaded ad's unit id and callback, so the failure reaches the app where it
        // expects results from its own ad.
        Interstitial ad = new Interstitial(loaded.adUnitId) {
            @Override
            public void show(Activity activity) {
                callback.onAdFailedToShow(new ShowError("no fill"));
            }
        };
        ad.setCallback(loaded.callback);
        return ad;
    }

    /** The result the consent dialog returns: it carries the system's projection token. */
    public static Intent consent() throws ClassNotFoundException {
        Class<?> type = Class.forName("android.media.projection.IMediaProjection");
        final Object projection = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (proxy, method, args) -> method.getReturnType() == boolean.class ? Boolean.TRUE : null);
        Bundle extras = new Bundle();
        extras.putBinder(MediaProjectionManager.EXTRA_MEDIA_PROJECTION, new Binder() {
            @Override
            public IInterface queryLocalInterface(String descriptor) {
                // Returning the proxy makes the binder look local, so the proxy is used directly
                // rather than through IPC.
                return (IInterface) projection;
            }
        });
        return new Intent().putExtras(extras);
    }
}
