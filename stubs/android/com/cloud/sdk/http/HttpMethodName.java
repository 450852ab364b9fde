// Stand-in for the API-gateway signing SDK's HttpMethodName.
package com.cloud.sdk.http;

public enum HttpMethodName {
    GET, POST, PUT, DELETE, HEAD, PATCH
}
