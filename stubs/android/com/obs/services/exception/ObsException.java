// Stand-in for the OBS SDK 2.1.x ObsException: what the client's calls throw.
package com.obs.services.exception;

public class ObsException extends RuntimeException {
    public ObsException(String message, Throwable cause) {
        super(message, cause);
    }
}
