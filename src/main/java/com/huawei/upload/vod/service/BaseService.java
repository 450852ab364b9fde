package com.huawei.upload.vod.service;

/**
 * The base of the VOD client's services
 */
public abstract class BaseService {
}
