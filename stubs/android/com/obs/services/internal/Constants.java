// Stand-in for the OBS SDK 2.1.x Constants.
package com.obs.services.internal;

public class Constants {
    public static final String DEFAULT_ENCODING = "UTF-8";
}
