/*
 * Reads boolean switches from the app's manifest meta-data, prefixing each key with the SDK
 * package name. Every read asks the PackageManager again through getApplicationInfo and
 * getMetaData, and nothing is cached between calls.
 */
package jp.lorlevik.fluctsdk.internal;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Locale;

public class MetaDataReader {
    @NonNull
    private final Context appContext;

    public MetaDataReader(@NonNull Context context) {
        // Keeps the application context so the reader does not hold on to an Activity.
        this.appContext = context.getApplicationContext();
    }

    @Nullable
    public final ApplicationInfo getApplicationInfo() {
        try {
            PackageManager packageManager = appContext.getPackageManager();
            // GET_META_DATA is what makes the returned info carry its metaData bundle; without it
            // that field is null. A failed lookup prints the stack trace and returns null.
            return packageManager.getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Nullable
    public final Bundle getMetaData() {
        ApplicationInfo applicationInfo = getApplicationInfo();

        return applicationInfo != null ? applicationInfo.metaData : null;
    }

    public boolean getBooleanMetaData(@NonNull String metaDataKey, boolean defaultValue) {
        // Keys are namespaced, e.g. "debug" is read as "jp.lorlevik.fluctsdk.debug".
        String key = String.format(Locale.ROOT, "%s.%s", "jp.lorlevik.fluctsdk", metaDataKey);

        Bundle metaData = getMetaData();

        // A missing bundle or key returns the default, and a key holding a non-boolean value also
        // yields the default through Bundle.getBoolean.
        if (metaData != null && metaData.containsKey(key)) {
            return metaData.getBoolean(key, defaultValue);
        }

        return defaultValue;
    }
}
