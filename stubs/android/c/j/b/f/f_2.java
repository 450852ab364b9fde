// Stand-in for the OBS SDK 2.1.x RestStorageService (its shrunk name c.j.b.f.f_2): its HTTP method names.
package c.j.b.f;

public abstract class f_2 {
    /** HttpMethodEnum */
    public enum a_2 {
        GET, PUT, POST, DELETE, HEAD, OPTIONS
    }
}
