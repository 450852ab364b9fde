// Stand-in for the OBS SDK 2.1.x ILogger, written to java.util.logging: error lines at WARNING, the rest at
// FINE or FINEST (warn, too, which the client uses only for its start message), so a normal run prints
// only errors.
package com.obs.log;

import java.util.logging.Level;
import java.util.logging.Logger;

public class ILogger {
    private final Logger logger;

    ILogger(Logger logger) {
        this.logger = logger;
    }

    public boolean isDebugEnabled() {
        return logger.isLoggable(Level.FINE);
    }

    public boolean isErrorEnabled() {
        return logger.isLoggable(Level.WARNING);
    }

    public boolean isInfoEnabled() {
        return logger.isLoggable(Level.FINE);
    }

    public boolean isTraceEnabled() {
        return logger.isLoggable(Level.FINEST);
    }

    public boolean isWarnEnabled() {
        return logger.isLoggable(Level.FINE);
    }

    public void debug(Object msg) {
        logger.fine(String.valueOf(msg));
    }

    public void error(Object msg) {
        logger.warning(String.valueOf(msg));
    }

    public void info(CharSequence msg) {
        logger.fine(String.valueOf(msg));
    }

    /** For a call's log record */
    public void info(Object msg) {
        logger.fine(String.valueOf(msg));
    }

    public void trace(Object msg) {
        logger.finest(String.valueOf(msg));
    }

    public void warn(Object msg) {
        logger.fine(String.valueOf(msg));
    }
}
