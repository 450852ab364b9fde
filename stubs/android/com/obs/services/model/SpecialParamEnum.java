// Stand-in for the OBS SDK 2.1.x SpecialParamEnum: query sub-resources.
package com.obs.services.model;

public enum SpecialParamEnum {
    UPLOADS("uploads");

    private final String name;

    SpecialParamEnum(String name) {
        this.name = name;
    }

    public String getOriginalStringCode() {
        return name;
    }
}
