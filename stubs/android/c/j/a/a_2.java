// Stand-in for the OBS SDK 2.1.x InterfaceLogBean (its shrunk name c.j.a.a_2): one logged client call.
package c.j.a;

import java.util.Date;

public class a_2 {
    private final String name;
    private final String targetAddr;
    private final String sourceAddr;
    private final Date reqTime = new Date();
    private Date respTime;
    private String resultCode;

    public a_2(String name, String targetAddr, String sourceAddr) {
        this.name = name;
        this.targetAddr = targetAddr;
        this.sourceAddr = sourceAddr;
    }

    /** setRespTime */
    public void n(Date respTime) {
        this.respTime = respTime;
    }

    /** setResultCode */
    public void p(String resultCode) {
        this.resultCode = resultCode;
    }

    @Override
    public String toString() {
        return name + "|" + sourceAddr + "|" + targetAddr + "|" + reqTime + "|" + respTime + "|" + resultCode;
    }
}
