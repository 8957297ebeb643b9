/*
 * Static helpers that read device, app, network and view-hierarchy facts from a Context. The user
 * agent is the only shared state: whichever of the two init methods runs first fills it once under
 * the class lock, and until then getUserAgent returns a fixed fallback string. resolveRootView
 * combines getActivityContentView and findContentView to pick the view whose tree the viewability
 * observer listens on, and getMemoryClassBytes sizes the bitmap cache.
 */
package jp.lorlevik.fluctsdk.internal;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DeviceUtils {
    /**
     * volatile so a value written inside the lock is seen by threads that read it outside the
     * lock, in the first check or in getUserAgent.
     */
    private static volatile String userAgent;

    public static boolean isTestEnvironment() {
        return false;
    }

    public static boolean isNonAmazonDevice() {
        // True when the manufacturer is missing or is anything other than exactly "Amazon"; the
        // comparison is case-sensitive.
        return Build.MANUFACTURER == null || !Build.MANUFACTURER.equals("Amazon");
    }

    public static String getAppVersionName(Context context) {
        PackageManager pm = context.getPackageManager();
        // The empty string is returned when the version name is unset or when the package lookup
        // fails.
        String versionName = "";
        try {
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = (info.versionName != null) ? info.versionName : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // 自身のパッケージなので発生しない
        }

        return versionName;
    }

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @WorkerThread
    public static void initUserAgentDefault(final Context context) {
        // The unlocked first check skips the lock once a value exists, and the second check inside
        // the lock stops two threads from both filling it. Once either init method has set a
        // value, later calls of either one do nothing.
        if (userAgent == null) {
            synchronized (DeviceUtils.class) {
                // Below API 17 nothing is stored, so getUserAgent keeps returning the fallback.
                if (userAgent == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    try {
                        userAgent = WebSettings.getDefaultUserAgent(context);
                    } catch (Exception ignore) {
                        userAgent = "LorlevikSDK.8.13.0";
                    }
                }
            }
        }
    }

    @UiThread
    public static void initUserAgentWithWebView(Context context) {
        if (userAgent == null) {
            synchronized (DeviceUtils.class) {
                if (userAgent == null) {
                    try {
                        // A WebView has to be built on the UI thread, which is why this variant
                        // carries the UiThread annotation.
                        WebView webView = new WebView(context);
                        userAgent = webView.getSettings().getUserAgentString();
                    } catch (Exception ignore) {
                        userAgent = "LorlevikSDK.8.13.0";
                    }
                }
            }
        }

    }

    public static String getUserAgent() {
        return userAgent != null ? userAgent : "LorlevikSDK.8.13.0";
    }

    public static String getMobileCountryCode(Context context) {
        // The operator string starts with the three-digit country code, followed by the network
        // code; for example "12345" gives country "123" here and network "45" below.
        final String operator = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperator();
        // A string shorter than three characters, including the empty string when no operator is
        // registered, yields "".
        if (operator.length() < 3) {
            return "";
        }
        return operator.substring(0, 3);
    }

    public static String getMobileNetworkCode(Context context) {
        final String operator = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperator();
        // Exactly three characters means there is no network code, so the result is "" here too.
        if (operator.length() <= 3) {
            return "";
        }
        return operator.substring(3);
    }

    public static String getActiveNetworkType(Context context) {
        String networkType = "";
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo info = cm.getActiveNetworkInfo();
            // Missing or disconnected network info leaves the result as "".
            if (info != null && info.isConnected()) {
                networkType = (info.getTypeName() != null) ? info.getTypeName() : networkType;
            }
        }

        return networkType;
    }

    @Nullable
    public static View getActivityContentView(@NonNull Context context) {
        // A non-Activity context, such as the application context, has no window to search, so the
        // result is null.
        if (!(context instanceof Activity)) {
            return null;
        } else {
            return ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        }
    }

    @Nullable
    public static View findContentView(@Nullable View targetView) {
        if (targetView == null) {
            return null;
        }
        View root = targetView.getRootView();

        if (root == null) {
            return null;
        }

        View content = root.findViewById(android.R.id.content);

        // Falls back to the root itself when the root has no android.R.id.content view.
        return content == null ? root : content;
    }

    public static View resolveRootView(@NonNull Context context, @Nullable View targetView) {
        View activityContentView = DeviceUtils.getActivityContentView(context);

        // context が activity 由来でないため View が見つけられない時は target view が属する window の contentView を採用する
        View targetViewContentView = findContentView(targetView);

        // The Activity's content view is preferred, and the target's window is used only when that
        // is null. The result is null when both are.
        return (activityContentView == null) ? targetViewContentView : activityContentView;
    }

    public static int getMemoryClassBytes(Context context) {
        // The 30 MiB cap is also the value returned when the ActivityManager is unavailable.
        int maxMemory = 30 * 1024 * 1024;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return maxMemory;
        }

        ApplicationInfo info = context.getApplicationInfo();
        // The memory class is in megabytes, and apps that declare a large heap use the larger
        // class. Integer division applies: 192 gives 24 MiB (25165824 bytes), 20 gives 2 MiB, and
        // 512 gives 64 MiB, which is capped to 30 MiB (31457280 bytes).
        int memoryClass = (info.flags & ApplicationInfo.FLAG_LARGE_HEAP) != 0
                ? activityManager.getLargeMemoryClass()
                : activityManager.getMemoryClass();

        // メモリクラスの 1/8 を使い、サイズの上限を設ける
        return Math.min(maxMemory, memoryClass / 8 * 1024 * 1024);
    }

    public static String hashSha256(String str) {
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            // An unavailable algorithm yields the empty string instead of an exception.
            return "";
        }
        // The bytes are taken in the platform default charset.
        md.update(str.getBytes());
        StringBuilder hexString = new StringBuilder();
        byte bytes[] = md.digest();
        // Each of the 32 digest bytes becomes two lowercase hex digits, with negative bytes
        // printed unsigned, giving a 64-character string.
        for (byte aByte : bytes) {
            hexString.append(String.format("%02x", aByte));
        }
        return hexString.toString();
    }
}
