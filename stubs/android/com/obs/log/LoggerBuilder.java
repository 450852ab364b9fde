// Stand-in for the OBS SDK 2.1.x LoggerBuilder.
package com.obs.log;

import java.util.logging.Logger;

public class LoggerBuilder {
    public static ILogger getLogger(Class<?> c) {
        return new ILogger(Logger.getLogger(c.getName()));
    }

    public static ILogger getLogger(String name) {
        return new ILogger(Logger.getLogger(name));
    }
}
