// Stand-in for the OBS SDK 2.1.x JetS3tProperties (its shrunk name c.j.b.f.b_2): the service's settings.
package c.j.b.f;

import java.util.Properties;

public class b_2 extends Properties {
    /** getBoolProperty */
    public boolean b(String name, boolean defaultValue) {
        String value = getProperty(name);
        return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
    }

    public int getIntProperty(String name, int defaultValue) {
        String value = getProperty(name);
        return value == null ? defaultValue : Integer.parseInt(value.trim());
    }
}
