// Stand-in for the OBS SDK 2.1.x StorageClassEnum.
package com.obs.services.model;

public enum StorageClassEnum {
    STANDARD, WARM, COLD;

    /** getCode */
    public String a() {
        return name();
    }

    /** getValueFromCode: null for an unknown code */
    public static StorageClassEnum b(String code) {
        for (StorageClassEnum value : values()) {
            if (value.name().equalsIgnoreCase(code)) {
                return value;
            }
        }
        return null;
    }
}
