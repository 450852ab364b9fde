// Stand-in for the OBS SDK 2.1.x service settings (ObsProperties, as the SDK names the class in 3.x).
package com.obs.services.internal;

import java.util.Properties;

public class ObsProperties extends Properties {
    public boolean getBoolProperty(String name, boolean defaultValue) {
        String value = getProperty(name);
        return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
    }

    public int getIntProperty(String name, int defaultValue) {
        String value = getProperty(name);
        return value == null ? defaultValue : Integer.parseInt(value.trim());
    }
}
