/*
 * Checks the device, network, cache, metadata and URL helpers against Robolectric's shadow system
 * services. Each test sets a shadow's state and reads it back through the helper under test.
 */
package jp.lorlevik.fluctsdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.LruCache;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import jp.lorlevik.fluctsdk.internal.network.NetworkTypeDetector;
import jp.lorlevik.fluctsdk.internal.network.NetworkTypeDetector.NetworkType;
import jp.lorlevik.fluctsdk.internal.network.UrlValidator;

@RunWith(RobolectricTestRunner.class)
public class DeviceAndNetworkTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void operatorCodeSplitsIntoCountryAndNetwork() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // "44010" splits after the third digit: country code "440" and network code "10".
        shadowOf(tm).setNetworkOperator("44010");
        assertEquals("440", DeviceUtils.getMobileCountryCode(context));
        assertEquals("10", DeviceUtils.getMobileNetworkCode(context));
        // With exactly three digits the network code is empty. With fewer than three the country
        // code is empty too.
        shadowOf(tm).setNetworkOperator("440");
        assertEquals("", DeviceUtils.getMobileNetworkCode(context));
        shadowOf(tm).setNetworkOperator("44");
        assertEquals("", DeviceUtils.getMobileCountryCode(context));
    }

    @Test
    public void sha256IsLowercaseHex() {
        // The expected value is lowercase hex, so a helper that emits uppercase digits would fail.
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", DeviceUtils.hashSha256("abc"));
    }

    @Test
    public void rootViewPrefersTheActivityContent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View content = activity.findViewById(android.R.id.content);
        View other = new View(context);
        // An Activity yields its android.R.id.content view and ignores the view passed in. A plain
        // application context falls back to that view, which may be null.
        assertSame(content, DeviceUtils.resolveRootView(activity, other));
        assertSame(other, DeviceUtils.resolveRootView(context, other));
        assertNull(DeviceUtils.resolveRootView(context, null));
    }

    @Test
    public void bitmapCacheHoldsAnEighthOfTheMemoryClassInBytesAtMost30Mb() {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setMemoryClass(64);
        // A memory class of 64 MB gives 64 × 1024 × 1024 / 8 = 8,388,608 bytes.
        assertEquals(8 * 1024 * 1024, DeviceUtils.getMemoryClassBytes(context));
        LruCache<String, Bitmap> cache = BitmapCache.getCache(context);
        assertEquals(8 * 1024 * 1024, cache.maxSize());
        // A second call returns the same instance rather than building a new cache.
        assertSame(cache, BitmapCache.getCache(context));
        // A 2048 × 1024 ARGB_8888 bitmap takes 4 bytes a pixel, so 8,388,608 bytes, exactly the
        // limit. The next 4-byte entry pushes the total over, so the least recently used "full"
        // entry is evicted.
        cache.put("full", Bitmap.createBitmap(2048, 1024, Bitmap.Config.ARGB_8888));
        cache.put("more", Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        assertNull(cache.get("full"));
        // 512 MB would give 64 MB, but the result is capped at 30 MB.
        shadowOf(am).setMemoryClass(512);
        assertEquals(30 * 1024 * 1024, DeviceUtils.getMemoryClassBytes(context));
    }

    @Test
    public void networkTypeFollowsTransportOrder() {
        NetworkTypeDetector detector = new NetworkTypeDetector();
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        // Capabilities with no transport map to null.
        assertNull(detector.getNetworkTypeFromCapabilities(caps));
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        assertEquals(NetworkType.CELLULAR, detector.getNetworkTypeFromCapabilities(caps));
        // Transports are checked in a fixed priority, whatever else is present: ethernet over
        // Wi-Fi over cellular.
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        assertEquals(NetworkType.WIFI, detector.getNetworkTypeFromCapabilities(caps));
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET);
        assertEquals(NetworkType.ETHERNET, detector.getNetworkTypeFromCapabilities(caps));
        // The legacy ConnectivityManager type constants are mapped as well. TYPE_VPN has no
        // mapping and gives null.
        assertEquals(NetworkType.CELLULAR, detector.getNetworkTypeFromInfoType(ConnectivityManager.TYPE_MOBILE));
        assertNull(detector.getNetworkTypeFromInfoType(ConnectivityManager.TYPE_VPN));
    }

    @Test
    public void activeNetworkIsReadFromTheSystem() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        // Attaching the capabilities to the active network lets getNetworkType find them through
        // the ConnectivityManager service.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        assertEquals(NetworkType.WIFI, new NetworkTypeDetector().getNetworkType(context));
        // With the default network inactive and no active network info, the detector returns null.
        // DeviceUtils turns that null into an empty string.
        shadowOf(cm).setDefaultNetworkActive(false);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertNull(new NetworkTypeDetector().getNetworkType(context));
        assertEquals("", DeviceUtils.getActiveNetworkType(context));
    }

    @Test
    public void metaDataIsReadUnderTheSdkNamespace() {
        PackageInfo info = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName());
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putBoolean("jp.lorlevik.fluctsdk.debug", true);
        info.applicationInfo.metaData.putBoolean("test", true);
        MetaDataReader reader = new MetaDataReader(context);
        // The reader prefixes the given key with the SDK namespace, so "debug" finds the
        // namespaced entry. The bare "test" key is not seen, so the default false comes back.
        assertTrue(reader.getBooleanMetaData("debug", false));
        assertFalse(reader.getBooleanMetaData("test", false));
    }

    @Test
    public void urlIsNavigableUnlessBlankOrAbout() {
        assertTrue(UrlValidator.isNavigableUrl("https://example.com"));
        // Input made only of whitespace counts as blank.
        assertFalse(UrlValidator.isNavigableUrl("  "));
        assertFalse(UrlValidator.isNavigableUrl("about:blank"));
    }

    @Test
    public void apiFrameworksAreSortedAndCommaSeparated() {
        // The duplicate OMID1 is reported once, and the codes come out in ascending order. With no
        // arguments the result is an empty string.
        assertEquals("5,7", ApiFramework.toCommaSeparated(ApiFramework.OMID1, ApiFramework.MRAID2, ApiFramework.OMID1));
        assertEquals("", ApiFramework.toCommaSeparated());
    }
}
