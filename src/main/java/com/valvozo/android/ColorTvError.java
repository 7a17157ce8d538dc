package com.valvozo.android;

/**
 * Object that contains information about an error returned by the SDK.
 */
public class ColorTvError {
    /**
     * Each constant carries its own numeric code, so reordering the constants does not change what
     * fromCode returns.
     */
    public enum ErrorCode {
        NO_ADS(1), // The request has not returned any ads.
        NETWORK_ERROR(2), // A network error occurred.
        INVALID_REQUEST(3), // The request to the server was invalid.
        INTERNAL_SERVER_ERROR(4), // The server failed to process the request.
        INTERNAL_SDK_ERROR(5); // An internal SDK error occurred.

        private int code;

        ErrorCode(int code) {
            this.code = code;
        }

        /**
         * Linear scan over the five constants. Any integer other than 1 to 5 gives null, so
         * callers must handle a null code.
         */
        public static ErrorCode fromCode(int code) {
            for (ErrorCode item : ErrorCode.values()) {
                if (item.getCode() == code) {
                    return item;
                }
            }

            return null;
        }

        public int getCode() {
            return code;
        }
    }

    private ErrorCode errorCode;
    private String errorMessage;

    public ColorTvError(ErrorCode errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
