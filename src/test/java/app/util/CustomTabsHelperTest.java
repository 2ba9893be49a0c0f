/*
 * Robolectric tests for how CustomTabsHelper picks the package to open links with, plus its small
 * collection and listener helpers. The browser helper registers fake apps with the shadow package
 * manager as handlers of a VIEW intent for a web address. Each app can optionally get a custom
 * tabs service and a filter tied to one site. setUp clears preferredPackage so each test's
 * registrations are examined afresh.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.RemoteException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class CustomTabsHelperTest {
    Application app = RuntimeEnvironment.getApplication();
    ShadowPackageManager packages = shadowOf(app.getPackageManager());
    Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com"));

    @Before
    public void setUp() {
        // Reset so that a value left by an earlier test is not returned.
        CustomTabsHelper.preferredPackage = null;
    }

    /** A browser; the first one added is the default handler. */
    void browser(String name, boolean customTabs, boolean specialized) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = name;
        info.activityInfo.name = name + ".Main";
        // A filter that names one authority and path marks this handler as specialized for that
        // site rather than a general browser.
        if (specialized) {
            info.filter = new IntentFilter(Intent.ACTION_VIEW);
            info.filter.addDataAuthority("example.com", null);
            info.filter.addDataPath("/", 0);
        }
        packages.addResolveInfoForIntent(view, info);
        if (customTabs) {
            ResolveInfo service = new ResolveInfo();
            service.serviceInfo = new android.content.pm.ServiceInfo();
            service.serviceInfo.packageName = name;
            service.serviceInfo.name = name + ".Tabs";
            // Registered for the custom tabs service action with the package set, so a query for
            // this package's service finds it.
            packages.addResolveInfoForIntent(new Intent("android.support.customtabs.action.CustomTabsService")
                    .setPackage(name), service);
        }
    }

    @Test
    public void noBrowserWithCustomTabsGivesNone() {
        browser("org.plain", false, false);
        assertNull(CustomTabsHelper.getPreferredPackage(app));
    }

    @Test
    public void theOnlyOneIsTaken() {
        browser("org.plain", false, false);
        browser("org.tabs", true, false);
        assertEquals("org.tabs", CustomTabsHelper.getPreferredPackage(app));
    }

    @Test
    public void theDefaultHandlerWins() {
        browser("org.default", true, false);
        // com.android.chrome also has custom tabs, yet the default handler is still chosen.
        browser("com.android.chrome", true, false);
        assertEquals("org.default", CustomTabsHelper.getPreferredPackage(app));
    }

    @Test
    public void withoutADefaultStableBetaDevLocalIsTheOrder() {
        browser("org.plain", false, false);
        browser("com.google.android.apps.chrome", true, false);
        browser("com.chrome.dev", true, false);
        browser("com.chrome.beta", true, false);
        // org.plain is first and therefore the default, but it has no custom tabs. Among the rest,
        // beta wins over dev and com.google.android.apps.chrome.
        assertEquals("com.chrome.beta", CustomTabsHelper.getPreferredPackage(app));
    }

    @Test
    public void aSpecializedDefaultHandlerIsPassedOver() {
        // The default is specialized for example.com, so it is skipped and the dev channel is
        // taken instead.
        browser("org.default", true, true);
        browser("com.chrome.dev", true, false);
        assertEquals("com.chrome.dev", CustomTabsHelper.getPreferredPackage(app));
    }

    @Test
    public void removeAllIteratesTheSmallerSide() {
        Set<Integer> set = new HashSet<>(Arrays.asList(1, 2, 3));
        // Duplicates and absent elements in the argument are harmless: 2 is removed and 9 is
        // ignored. The call returns true because the set changed.
        assertTrue(CustomTabsHelper.removeAllFromCollection(set, Arrays.asList(2, 2, 9)));
        assertEquals(new HashSet<>(Arrays.asList(1, 3)), set);
        // When the argument is the larger set, only the shared 3 is removed.
        assertTrue(CustomTabsHelper.removeAllFromCollection(set, new HashSet<>(Arrays.asList(3, 4, 5, 6))));
        assertEquals(new HashSet<>(Arrays.asList(1)), set);
        // Returns false when nothing is removed.
        assertFalse(CustomTabsHelper.removeAllFromCollection(set, new HashSet<>(Arrays.asList(7, 8, 9))));
    }

    @Test
    public void remoteListenerIsSkippedWhenEmptyAndItsFailuresAreLogged() {
        List<String> calls = new ArrayList<>();
        // An empty reference means the listener is never called.
        CustomTabsHelper.notifyRemoteListener(new AtomicReference<String>(), calls::add);
        assertTrue(calls.isEmpty());
        // A RemoteException and then a NullPointerException from the listener must not escape;
        // otherwise the test would fail here.
        CustomTabsHelper.notifyRemoteListener(new AtomicReference<>("a"), target -> {
            throw new RemoteException("gone");
        });
        CustomTabsHelper.notifyRemoteListener(new AtomicReference<>("a"), target -> {
            throw new NullPointerException();
        });
        CustomTabsHelper.notifyRemoteListener(new AtomicReference<>("a"), calls::add);
        assertEquals(Arrays.asList("a"), calls);
    }

    @Test
    public void hashSumCountsNullAsZero() {
        // The null element adds 0, so the sum equals the hash of "a" alone.
        assertEquals("a".hashCode(), CustomTabsHelper.sumHashCodes(new HashSet<>(Arrays.asList("a", null))));
    }
}
