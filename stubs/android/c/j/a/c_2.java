// Stand-in for the OBS SDK 2.1.x LoggerBuilder (its shrunk name c.j.a.c_2).
package c.j.a;

import java.util.logging.Logger;

public class c_2 {
    /** getLogger(Class) */
    public static b_2 a(Class<?> c) {
        return new b_2(Logger.getLogger(c.getName()));
    }

    /** getLogger(String) */
    public static b_2 b(String name) {
        return new b_2(Logger.getLogger(name));
    }
}
