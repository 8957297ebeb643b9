package jp.maio.sdk.android;

/**
 * Stand-in for maio's failure reasons (not the real SDK).
 */
public enum FailNotificationReason {
    RESPONSE,
    NETWORK_NOT_READY,
    NETWORK,
    UNKNOWN,
    AD_STOCK_OUT,
    VIDEO
}
