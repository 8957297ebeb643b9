/*
 * Gives each supported framework a fixed integer code and turns any set of frameworks into a text
 * list of those codes. toCommaSeparated passes the varargs through toSortedValues, whose set both
 * orders the codes and drops repeats, so (OMID1, MRAID2, OMID1) becomes "5,7".
 */
package jp.lorlevik.fluctsdk.internal;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import java.util.SortedSet;
import java.util.TreeSet;

import jp.lorlevik.fluctsdk.LorlevikUtils;

public enum ApiFramework {
    MRAID2(5),
    MRAID3(6),
    OMID1(7);

    private final int value;

    ApiFramework(int value) {
        this.value = value;
    }

    @NonNull
    @VisibleForTesting
    public static SortedSet<String> toSortedValues(@NonNull ApiFramework... frameworks) {
        // A TreeSet of strings orders by character rather than by number, and it keeps one copy of
        // each code.
        SortedSet<String> sortedFrameworks = new TreeSet<>();
        for (ApiFramework framework : frameworks) {
            sortedFrameworks.add(framework.getValueString());
        }
        return sortedFrameworks;
    }

    @NonNull
    public String getValueString() {
        return String.valueOf(value);
    }

    @NonNull
    public static String toCommaSeparated(@NonNull ApiFramework... frameworks) {
        // 値は昇順に並べてカンマ区切りにする
        return LorlevikUtils.join(",", toSortedValues(frameworks));
    }
}
