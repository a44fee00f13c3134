// Plain stand-in for the HMS SDK class AAIDResult, for builds and tests without HMS.
package com.huawei.hms.aaid.entity;

public class AAIDResult {
    private final String id;

    public AAIDResult(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
