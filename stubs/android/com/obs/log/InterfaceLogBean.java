// Stand-in for the OBS SDK 2.1.x InterfaceLogBean: one logged client call.
package com.obs.log;

import java.util.Date;

/**
 * Keeps one call's fields; reqTime is taken at construction, and toString joins all six with "|".
 */
public class InterfaceLogBean {
    private final String name;
    private final String targetAddr;
    private final String sourceAddr;
    private final Date reqTime = new Date();
    private Date respTime;
    private String resultCode;

    public InterfaceLogBean(String name, String targetAddr, String sourceAddr) {
        this.name = name;
        this.targetAddr = targetAddr;
        this.sourceAddr = sourceAddr;
    }

    public void setRespTime(Date respTime) {
        this.respTime = respTime;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    @Override
    public String toString() {
        return name + "|" + sourceAddr + "|" + targetAddr + "|" + reqTime + "|" + respTime + "|" + resultCode;
    }
}
