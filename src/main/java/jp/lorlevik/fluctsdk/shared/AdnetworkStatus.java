/*
 * Tracks an adapter's ad from unloaded through loading to loaded, or unusable.
 */
package jp.lorlevik.fluctsdk.shared;

/**
 * アダプタの広告の状態。NOT_DISPLAYABLE になったアダプタは再生できない
 */
public enum AdnetworkStatus {
    NOT_LOADED,
    LOADING,
    LOADED,
    NOT_DISPLAYABLE
}
