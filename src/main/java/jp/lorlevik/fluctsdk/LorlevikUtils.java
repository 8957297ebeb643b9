/*
 * Small static helpers for joining strings, checking whether a view is attached, and equality that
 * tolerates null.
 */
package jp.lorlevik.fluctsdk;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

public class LorlevikUtils {

    /**
     * values を順に separator で区切って連結する
     */
    @NonNull
    public static String join(@NonNull String separator, @NonNull Iterable<String> values) {
        StringBuilder builder = new StringBuilder();
        for (String value : values) {
            // The separator goes before each value after the first, so nothing trails: ["a", "b"]
            // with "," gives "a,b", and an empty iterable gives an empty string.
            if (builder.length() > 0) {
                builder.append(separator);
            }
            builder.append(value);
        }
        return builder.toString();
    }

    /**
     * View が window にアタッチされていない時 true
     */
    public static boolean isDetached(@NonNull View view) {
        return !view.isAttachedToWindow();
    }

    /**
     * 両方 null の時も等しいとする
     */
    public static boolean objectsEquals(@Nullable Object a, @Nullable Object b) {
        return Objects.equals(a, b);
    }
}
