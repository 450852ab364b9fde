package com.huawei.upload.vod.model;

/**
 * A request to the VOD service; validate() is run before the request is signed and sent
 */
public abstract class BaseRequest {

    /**
     * Throws a ValidatorException when a required value is missing.
     */
    public abstract void validate();
}
