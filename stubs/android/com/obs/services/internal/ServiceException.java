// Stand-in for the OBS SDK 2.1.x ServiceException: a failed store call.
package com.obs.services.internal;

import java.util.Map;

public class ServiceException extends Exception {
    private int responseCode = -1;
    private String errorMessage;
    private Map<String, String> responseHeaders;

    public ServiceException(String message) {
        super(message);
    }

    public ServiceException(Throwable cause) {
        super(cause);
    }

    /** An error reply of the store: its HTTP status and the Code and Message of its XML. */
    public ServiceException(int responseCode, String errorCode, String errorMessage) {
        super("S3 Error Message. -- ResponseCode: " + responseCode + ", ResponseStatus: " + errorCode
                + ", Message: " + errorMessage);
        this.responseCode = responseCode;
        this.errorMessage = errorMessage;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setResponseHeaders(Map<String, String> responseHeaders) {
        this.responseHeaders = responseHeaders;
    }
}
