// Stand-in for the OBS SDK 2.1.x running log: one line per client step.
package com.obs.log;

import java.util.logging.Logger;

public class RunningLog {
    private static final RunningLog INSTANCE = new RunningLog();
    private final Logger logger = Logger.getLogger("com.obs.log.RunningLog");

    public static RunningLog getInstance() {
        return INSTANCE;
    }

    public void info(String api, String msg) {
        logger.fine("[" + api + "] " + msg);
    }

    public void warn(String api, String msg) {
        logger.warning("[" + api + "] " + msg);
    }
}
