/*
 * Lists the client's error codes, each pairing a code with a message prefix; exceptions take their
 * code from getCode.
 */
package com.huawei.upload.common.util;

/**
 * Error codes of the VOD client
 */
public enum ErrorEnum {

    PARAMETER_ILLEGAL("VOD.10001", "The parameter is illegal: ");

    private final String code;

    private final String msg;

    ErrorEnum(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
