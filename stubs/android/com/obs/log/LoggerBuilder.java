// Stand-in for the OBS SDK 2.1.x LoggerBuilder.
package com.obs.log;

import java.util.logging.Logger;

public class LoggerBuilder {
    /** getLogger(Class) */
    public static ILogger a(Class<?> c) {
        return new ILogger(Logger.getLogger(c.getName()));
    }

    /** getLogger(String) */
    public static ILogger b(String name) {
        return new ILogger(Logger.getLogger(name));
    }
}
