// Stand-in for the OBS SDK 2.1.x running log (its shrunk name c.j.a.d_2): one line per client step.
package c.j.a;

import java.util.logging.Logger;

public class d_2 {
    private static final d_2 INSTANCE = new d_2();
    private final Logger logger = Logger.getLogger("com.obs.log.RunningLog");

    public static d_2 c() {
        return INSTANCE;
    }

    /** info */
    public void a(String api, String msg) {
        logger.fine("[" + api + "] " + msg);
    }

    /** warn */
    public void b(String api, String msg) {
        logger.warning("[" + api + "] " + msg);
    }
}
