// Stand-in for the OBS SDK 2.1.x SpecialParamEnum (its shrunk name c.j.b.g.t1): query sub-resources.
package c.j.b.g;

public enum t1 {
    UPLOADS("uploads");

    private final String name;

    t1(String name) {
        this.name = name;
    }

    /** getOriginalStringCode */
    public String b() {
        return name;
    }
}
