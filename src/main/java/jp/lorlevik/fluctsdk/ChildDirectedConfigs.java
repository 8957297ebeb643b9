/*
 * Describes how a request is treated as child-directed: the only instance caps age at 12, and it
 * is holding any instance, not the age, that makes the treatment required.
 */
package jp.lorlevik.fluctsdk;

import androidx.annotation.Nullable;

/**
 * 子供向けとして扱うリクエストの設定
 */
public final class ChildDirectedConfigs {
    /**
     * Google Play のファミリー向けポリシーの子供 (13 歳未満)
     */
    public static final ChildDirectedConfigs GOOGLE_CHILD_RATE = new ChildDirectedConfigs(12);

    public final int maxAge;

    private ChildDirectedConfigs(int maxAge) {
        this.maxAge = maxAge;
    }

    /**
     * 設定があれば子供向けの扱いが必要
     */
    public static boolean isChildDirectedTreatmentRequired(@Nullable ChildDirectedConfigs configs) {
        return configs != null;
    }
}
