/*
 * Reports the transport of the device's active network as one of four coarse kinds, or null when
 * there is no active network or its kind is not recognised. getNetworkType picks the query by API
 * level. On M and above it reads the active Network's capabilities and hands them to
 * getNetworkTypeFromCapabilities. Below M it reads the active NetworkInfo and maps its legacy type
 * through getNetworkTypeFromInfoType. Both helpers are public so tests can call them directly.
 */
package jp.lorlevik.fluctsdk.internal.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.VisibleForTesting;

public class NetworkTypeDetector {

    /**
     * The coarse transport kinds; for anything else the methods return null rather than a fallback
     * constant.
     */
    public enum NetworkType {
        WIFI,
        CELLULAR,
        ETHERNET,
        BLUETOOTH;
    }

    @Nullable
    public NetworkType getNetworkType(Context applicationContext) {
        ConnectivityManager cm = (ConnectivityManager) applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetwork needs API 23, so older devices take the NetworkInfo branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Network network = cm.getActiveNetwork();
            if (network == null) {
                return null;
            }
            NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(network);
            if (networkCapabilities != null) {
                return getNetworkTypeFromCapabilities(networkCapabilities);
            } else {
                return null;
            }
        } else {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            // A NetworkInfo that exists but is not yet connected, for example while it is still
            // connecting, is reported as null, just like no network.
            if (networkInfo != null && networkInfo.isConnected()) {
                int type = networkInfo.getType();
                return getNetworkTypeFromInfoType(type);
            }
            else {
                return null;
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @VisibleForTesting
    @Nullable
    public NetworkType getNetworkTypeFromCapabilities(@NonNull NetworkCapabilities networkCapabilities) {
        // The checks run in a fixed priority, so a network with several transports gets the first
        // match: one reporting Wi-Fi and cellular together yields WIFI.
        if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)){
            return NetworkType.ETHERNET;
        }

        if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)){
            return NetworkType.WIFI;
        }

        if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return NetworkType.CELLULAR;
        }

        if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) {
            return NetworkType.BLUETOOTH;
        }

        return null;
    }

    @Nullable
    @VisibleForTesting
    public NetworkType getNetworkTypeFromInfoType(int infoType) {
        switch (infoType) {
            case ConnectivityManager.TYPE_MOBILE:
                return NetworkType.CELLULAR;
            case ConnectivityManager.TYPE_WIFI:
                return NetworkType.WIFI;
            case ConnectivityManager.TYPE_BLUETOOTH:
                return NetworkType.BLUETOOTH;
            case ConnectivityManager.TYPE_ETHERNET:
                return NetworkType.ETHERNET;
            // Any other legacy type, such as TYPE_VPN, maps to null.
            default:
                return null;
        }
    }

}
