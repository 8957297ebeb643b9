/*
 * ExtraCreativeInfo is a marker interface with no methods; ExtraCreativeInfoEmpty is passed when a
 * failure has no creative details.
 */
package jp.lorlevik.fluctsdk.shared.logevent;

/**
 * 動画広告のログイベントに添えるクリエイティブ情報
 */
public class FullscreenVideoLogEventBuilder {

    public interface ExtraCreativeInfo {
    }

    /**
     * クリエイティブ情報がない時
     */
    public static class ExtraCreativeInfoEmpty implements ExtraCreativeInfo {
    }
}
