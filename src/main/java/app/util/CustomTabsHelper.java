/*
 * Chooses a browser package that offers a Custom Tabs service and caches the choice in a static
 * field. It also holds small static helpers for calling a listener held in an AtomicReference,
 * removing elements from a set, and summing hash codes. getPreferredPackage lists the activities
 * that handle a plain http VIEW intent and keeps those whose package also resolves the Custom Tabs
 * connection service. A lone candidate wins outright. With several, the default handler wins
 * unless a specialized handler exists; otherwise fixed Chrome package names are tried in order.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.google.common.collect.Multiset;

import adsimpl.RemoteCall;
import adsutil.AdsLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

public final class CustomTabsHelper {
    /**
     * Once non-null, later calls return it without querying; a null result is not cached, so the
     * query repeats on each call while no package qualifies.
     */
    public static String preferredPackage;

    public static String getPreferredPackage(Context context) {
        if (preferredPackage != null) {
            return preferredPackage;
        }
        PackageManager packageManager = context.getPackageManager();
        // Any http URL works here; it serves only to match activities that view web pages.
        Intent service = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com"));
        String packageName = null;
        // packageName is the default handler's package, or null when nothing resolves.
        ResolveInfo defaultViewHandlerInfo = packageManager.resolveActivity(service, 0);
        if (defaultViewHandlerInfo != null) {
            packageName = defaultViewHandlerInfo.activityInfo.packageName;
        }
        List<ResolveInfo> serviceInfoList = packageManager.queryIntentActivities(service, 0);
        List<String> packagesSupportingCustomTabs = new ArrayList<>();
        for (ResolveInfo serviceInfo : serviceInfoList) {
            Intent serviceIntent = new Intent();
            serviceIntent.setAction(ACTION_CUSTOM_TABS_CONNECTION);
            serviceIntent.setPackage(serviceInfo.activityInfo.packageName);
            // A package qualifies only if it also exposes a service for the Custom Tabs action.
            if (packageManager.resolveService(serviceIntent, 0) != null) {
                packagesSupportingCustomTabs.add(serviceInfo.activityInfo.packageName);
            }
        }
        if (packagesSupportingCustomTabs.isEmpty()) {
            preferredPackage = null;
        } else if (packagesSupportingCustomTabs.size() == 1) {
            // A single candidate is chosen whether or not it is the default handler.
            preferredPackage = packagesSupportingCustomTabs.get(0);
        } else {
            // The default handler is only preferred when it has no specialized intent filters
            boolean hasSpecializedHandlers = false;
            if (!TextUtils.isEmpty(packageName)) {
                try {
                    // GET_RESOLVED_FILTER makes each ResolveInfo carry its matching filter, which
                    // the loop below inspects.
                    List<ResolveInfo> handlers = context.getPackageManager()
                            .queryIntentActivities(service, PackageManager.GET_RESOLVED_FILTER);
                    if (handlers != null && handlers.size() != 0) {
                        for (ResolveInfo resolveInfo : handlers) {
                            IntentFilter filter = resolveInfo.filter;
                            if (filter == null) {
                                continue;
                            }
                            // A handler counts as specialized only if its filter names both data
                            // authorities and data paths; a filter with either count at zero is
                            // generic.
                            if (filter.countDataAuthorities() == 0 || filter.countDataPaths() == 0) {
                                continue;
                            }
                            if (resolveInfo.activityInfo == null) {
                                continue;
                            }
                            // One specialized handler is enough to settle the flag, so the loop
                            // stops here.
                            hasSpecializedHandlers = true;
                            break;
                        }
                    }
                } catch (RuntimeException e) {
                    // A runtime failure leaves hasSpecializedHandlers false, so the default
                    // handler can still be chosen.
                    Log.e("CustomTabsHelper", "Runtime exception while getting specialized handlers");
                }
            }
            // The default handler wins only if it is known, no specialized handler was found and
            // it supports Custom Tabs.
            if (!TextUtils.isEmpty(packageName) && !hasSpecializedHandlers
                    && packagesSupportingCustomTabs.contains(packageName)) {
                preferredPackage = packageName;
            } else if (packagesSupportingCustomTabs.contains(STABLE_PACKAGE)) {
                preferredPackage = STABLE_PACKAGE;
            } else if (packagesSupportingCustomTabs.contains(BETA_PACKAGE)) {
                preferredPackage = BETA_PACKAGE;
            } else if (packagesSupportingCustomTabs.contains(DEV_PACKAGE)) {
                preferredPackage = DEV_PACKAGE;
            } else if (packagesSupportingCustomTabs.contains(LOCAL_PACKAGE)) {
                preferredPackage = LOCAL_PACKAGE;
            }
        }
        return preferredPackage;
    }

    public static <T> void notifyRemoteListener(AtomicReference<T> reference,
                                                RemoteCall<T> operation) {
        T target = reference.get();
        // A null reference means no listener is set, so nothing is called.
        if (target == null) {
            return;
        }
        try {
            operation.call(target);
        } catch (RemoteException e) {
            AdsLog.logError("#007 Could not call remote method.", e);
        } catch (NullPointerException npe) {
            AdsLog.logWarning(
                    "NullPointerException occurs when invoking a method from a delegating listener.",
                    npe);
        }
    }

    public static boolean removeAllFromIterator(Set<?> set, Iterator<?> iterator) {
        boolean changed = false;
        while (iterator.hasNext()) {
            // changed ends true if at least one element was removed; a repeated element just
            // returns false on its second remove.
            changed |= set.remove(iterator.next());
        }
        return changed;
    }

    public static boolean removeAllFromCollection(Set<?> set, Collection<?> collection) {
        Objects.requireNonNull(collection);
        Collection<?> collectionPrime = collection;
        if (collectionPrime instanceof Multiset) {
            // A Multiset is reduced to its distinct elements, so each value is looked up only
            // once.
            collectionPrime = ((Multiset<?>) collectionPrime).elementSet();
        }
        // Walks the smaller side. When the argument is not a Set, or is no larger than set, each
        // of its elements is removed from set. Otherwise set is walked and matches are dropped.
        // For example, a 100-element list against a 3-element set takes the first path, while a
        // 100-element Set takes the second and makes 3 contains checks.
        if (!(collectionPrime instanceof Set) || collectionPrime.size() <= set.size()) {
            return removeAllFromIterator(set, collectionPrime.iterator());
        }
        boolean changed = false;
        Iterator<?> itr = set.iterator();
        while (itr.hasNext()) {
            if (collectionPrime.contains(itr.next())) {
                // Removing through the iterator avoids the ConcurrentModificationException that
                // removing from set directly during iteration would raise.
                itr.remove();
                changed = true;
            }
        }
        return changed;
    }

    public static int sumHashCodes(Set<?> objects) {
        int sum = 0;
        for (Object o : objects) {
            // Null counts as 0 and int overflow wraps, the same rule Set.hashCode follows.
            sum += o != null ? o.hashCode() : 0;
        }
        return sum;
    }

    /**
     * Fallback packages that getPreferredPackage checks in the order listed.
     */
    private static final String STABLE_PACKAGE = "com.android.chrome";
    private static final String BETA_PACKAGE = "com.chrome.beta";
    private static final String DEV_PACKAGE = "com.chrome.dev";
    private static final String LOCAL_PACKAGE = "com.google.android.apps.chrome";
    /**
     * Service action a browser must resolve to count as supporting Custom Tabs.
     */
    private static final String ACTION_CUSTOM_TABS_CONNECTION =
            "android.support.customtabs.action.CustomTabsService";


}
