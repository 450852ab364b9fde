package com.huawei.upload.common.exception;

import com.huawei.upload.common.util.ErrorEnum;

/**
 * A configuration or request value that does not pass validation
 */
public class ValidatorException extends VodException {

    public ValidatorException(String code, String msg) {
        super(code, msg);
    }

    public ValidatorException(String msg) {
        super(ErrorEnum.PARAMETER_ILLEGAL.getCode(), msg);
    }

    /**
     * Always throws a ValidatorException with the given message.
     *
     * @param msg the message
     */
    public static void throwsException(String msg) {
        throw new ValidatorException(msg);
    }
}
