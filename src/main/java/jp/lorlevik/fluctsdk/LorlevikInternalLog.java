/*
 * Every message is formatted with Locale.ROOT, so numbers render the same whatever the device
 * locale. It is then written to logcat at verbose, debug or warning level.
 */
package jp.lorlevik.fluctsdk;

import android.util.Log;

import java.util.Locale;

/**
 * SDK 内部のログ出力。メッセージは format と引数から組み立てる
 */
public class LorlevikInternalLog {

    public static void v(String tag, String format, Object... args) {
        Log.v(tag, String.format(Locale.ROOT, format, args));
    }

    public static void d(String tag, String format, Object... args) {
        Log.d(tag, String.format(Locale.ROOT, format, args));
    }

    public static void w(String tag, String format, Object... args) {
        Log.w(tag, String.format(Locale.ROOT, format, args));
    }
}
