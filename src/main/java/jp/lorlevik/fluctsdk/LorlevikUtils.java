package jp.lorlevik.fluctsdk;

import android.view.View;

import androidx.annotation.NonNull;

public class LorlevikUtils {

    /**
     * values を順に separator で区切って連結する
     */
    @NonNull
    public static String join(@NonNull String separator, @NonNull Iterable<String> values) {
        StringBuilder builder = new StringBuilder();
        for (String value : values) {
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
}
