// Stand-in for the OBS SDK 2.1.x StorageClassEnum.
package com.obs.services.model;

public enum StorageClassEnum {
    STANDARD, WARM, COLD;

    public String getCode() {
        return name();
    }

    /** Null for an unknown code */
    public static StorageClassEnum getValueFromCode(String code) {
        for (StorageClassEnum value : values()) {
            if (value.name().equalsIgnoreCase(code)) {
                return value;
            }
        }
        return null;
    }
}
