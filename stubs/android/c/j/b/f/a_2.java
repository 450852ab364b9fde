// Stand-in for the OBS SDK 2.1.x Constants (its shrunk name c.j.b.f.a_2).
package c.j.b.f;

public class a_2 {
    /** DEFAULT_ENCODING */
    public static final String c = "UTF-8";
}
