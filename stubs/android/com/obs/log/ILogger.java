// Stand-in for the OBS SDK 2.1.x ILogger, written to java.util.logging
// (the SDK's info lines at FINE, so a normal run prints only warnings).
package com.obs.log;

import java.util.logging.Level;
import java.util.logging.Logger;

public class ILogger {
    private final Logger logger;

    ILogger(Logger logger) {
        this.logger = logger;
    }

    /** isDebugEnabled */
    public boolean i() {
        return logger.isLoggable(Level.FINE);
    }

    /** isWarnEnabled */
    public boolean j() {
        return logger.isLoggable(Level.WARNING);
    }

    /** isInfoEnabled */
    public boolean k() {
        return logger.isLoggable(Level.FINE);
    }

    /** isTraceEnabled */
    public boolean l() {
        return logger.isLoggable(Level.FINEST);
    }

    /** isInfoEnabled, for the client's start message */
    public boolean m() {
        return logger.isLoggable(Level.FINE);
    }

    /** debug */
    public void a(Object msg) {
        logger.fine(String.valueOf(msg));
    }

    /** warn */
    public void e(Object msg) {
        logger.warning(String.valueOf(msg));
    }

    /** info */
    public void g(Object msg) {
        logger.fine(String.valueOf(msg));
    }

    /** info, for a call's log record */
    public void h(Object msg) {
        logger.fine(String.valueOf(msg));
    }

    /** trace */
    public void n(Object msg) {
        logger.finest(String.valueOf(msg));
    }

    /** info, for the client's start message */
    public void o(Object msg) {
        logger.fine(String.valueOf(msg));
    }
}
