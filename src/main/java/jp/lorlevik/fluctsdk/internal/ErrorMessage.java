/*
 * Fixed English messages for SDK failures, each read through getMessage. The text is returned
 * exactly as written, so PLAY_SERVICES_UNAVAILABLE_FORMAT still contains its %d placeholder and
 * has to be filled by a formatting call with an integer error code.
 */
package jp.lorlevik.fluctsdk.internal;

public enum ErrorMessage {
    INVALID_GROUPID("GroupID is invalid"),
    INVALID_UNITID("UnitID is invalid"),
    NOT_READY("Ad is not ready for display"),
    NO_ADS("There was no ad inventory"),
    DOWNLOAD_FAILED("Ad download failed"),
    CONNECTION_TIMEOUT("Connection timeout"),
    NOT_CONNECTED_TO_INTERNET("Network is offline"),
    PLAY_SERVICES_UNAVAILABLE_FORMAT("Play Services is unavailable. Error code: %d"),
    CONTEXT_UNAVAILABLE("Given context is unavailable."),
    NOT_CERTIFIED_ADNETWORK_BY_GOOGLE_PLAY("LorlevikNativeAd has currently not supported the Google Play Families Policy."),
    INTERNAL_ERROR("Internal error. Please contact Northwind"),
    NATIVE_AD_NOT_SET_TITLE("Please be sure to display title"),
    NATIVE_AD_NOT_SET_MAINMEDIA("Please be sure to display main media")
    ;

    private final String message;

    ErrorMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return this.message;
    }
}
