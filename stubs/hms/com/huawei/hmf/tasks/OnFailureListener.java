// Plain stand-in for the HMF SDK interface OnFailureListener, for builds and tests without HMS.
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
