/*
 * Tells whether a URL string is worth navigating to, rejecting blank and about: URLs.
 */
package jp.lorlevik.fluctsdk.internal.network;

import androidx.annotation.NonNull;

/**
 * URLに関するユーティリティクラス
 *
 */
public class UrlValidator {

    /**
     * 与えられたURLが空白のみでなく、about: で始まらないかどうか判定する
     */
    public static boolean isNavigableUrl(@NonNull String url) {
        return url.trim().length() != 0 && !url.startsWith("about:");
    }

}
