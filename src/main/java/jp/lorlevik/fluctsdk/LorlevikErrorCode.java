/*
 * Lists the failure kinds an adapter reports when loading or playing an ad goes wrong.
 */
package jp.lorlevik.fluctsdk;

/**
 * アダプタがメディエーションに通知するエラーの種類
 */
public enum LorlevikErrorCode {
    NO_ADS,
    LOAD_FAILED,
    WRONG_CONFIGURATION,
    NOT_CERTIFIED_ADNETWORK_BY_GOOGLE_PLAY,
    VIDEO_PLAY_FAILED,
    EXPIRED
}
