package com.huawei.upload.common.exception;

/**
 * A failure of the VOD client, with its error code when one is known
 */
public class VodException extends RuntimeException {

    private String code;

    public VodException(String code, String msg) {
        super(msg);
        this.code = code;
    }

    public VodException(String msg) {
        super(msg);
    }

    public String getCode() {
        return code;
    }
}
