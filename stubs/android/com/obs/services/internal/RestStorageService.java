// Stand-in for the OBS SDK 2.1.x RestStorageService: its HTTP method names.
package com.obs.services.internal;

public abstract class RestStorageService {
    public enum HttpMethodEnum {
        GET, PUT, POST, DELETE, HEAD, OPTIONS
    }
}
