/*
 * Converts a failed request, described by its exception and possibly a response, into an SDK error
 * code, and gives readable text for the codes that have one. Exception types are checked before
 * the HTTP status, and anything unrecognized ends up as UNKNOWN.
 */
package jp.lorlevik.fluctsdk.internal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import jp.lorlevik.fluctsdk.LorlevikErrorCode;
import jp.lorlevik.fluctsdk.internal.network.LogEventResponse;

public class ErrorMapper {

    public static LorlevikErrorCode toErrorCode(
            @Nullable LogEventResponse response,
            @NonNull Exception exception
    ) {
        // Checked before the response, so a timeout reports CONNECTION_TIMEOUT even when a
        // response object is also passed.
        if (exception instanceof UnknownHostException) {
            return LorlevikErrorCode.NOT_CONNECTED_TO_INTERNET;
        }
        if (exception instanceof SocketTimeoutException) {
            return LorlevikErrorCode.CONNECTION_TIMEOUT;
        }
        if (exception instanceof SSLException) {
            return LorlevikErrorCode.NETWORK_ERROR;
        }

        if (response == null) {
            return LorlevikErrorCode.UNKNOWN;
        }

        // Only 204 and 400 are told apart; any other status, such as 500, falls through to
        // UNKNOWN.
        if (response.getStatusCode() == 204) {
            // 広告がない
            return LorlevikErrorCode.NO_ADS;
        }
        if (response.getStatusCode() == 400) {
            // リクエストが正常じゃない
            return LorlevikErrorCode.BAD_REQUEST;
        }

        return LorlevikErrorCode.UNKNOWN;
    }

    // errorCode に対応するメッセージが存在する時のみ返す
    @Nullable
    public static String toErrorMessage(LorlevikErrorCode errorCode) {
        // Only these two codes get text. NO_ADS, for example, returns null even though
        // ErrorMessage has an entry of that name.
        if (errorCode == LorlevikErrorCode.NOT_CONNECTED_TO_INTERNET) {
            return ErrorMessage.NOT_CONNECTED_TO_INTERNET.getMessage();
        }
        if (errorCode == LorlevikErrorCode.CONNECTION_TIMEOUT) {
            return ErrorMessage.CONNECTION_TIMEOUT.getMessage();
        }
        return null;
    }
}
