// Plain stand-in for the HMF SDK interface OnCompleteListener, for builds and tests without HMS.
package com.huawei.hmf.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
