// Stand-in for the OBS SDK 2.1.x Constants.
package com.obs.services.internal;

public class Constants {
    /** DEFAULT_ENCODING */
    public static final String c = "UTF-8";
}
