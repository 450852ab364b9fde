package com.selroto.sbs;

/**
 * What the version labels put before versionName.
 */
public class BuildInfo {
    public static String getVersionPrefix() {
        return "V";
    }
}
