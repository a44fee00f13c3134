// Plain stand-in for the HMS SDK class OdidResult, for builds and tests without HMS.
package com.huawei.hms.support.api.opendevice;

public class OdidResult {
    private final String id;

    public OdidResult(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
