// Stand-in for the OBS SDK 2.1.x StorageClassEnum (its shrunk name c.j.b.g.w1).
package c.j.b.g;

public enum w1 {
    STANDARD, WARM, COLD;

    /** getCode */
    public String a() {
        return name();
    }

    /** getValueFromCode: null for an unknown code */
    public static w1 b(String code) {
        for (w1 value : values()) {
            if (value.name().equalsIgnoreCase(code)) {
                return value;
            }
        }
        return null;
    }
}
