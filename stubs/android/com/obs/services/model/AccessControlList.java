// Stand-in for the OBS SDK 2.1.x AccessControlList, as a canned ACL.
package com.obs.services.model;

public class AccessControlList {
    private final String cannedAcl;

    public AccessControlList(String cannedAcl) {
        this.cannedAcl = cannedAcl;
    }

    @Override
    public String toString() {
        return cannedAcl;
    }
}
