// Plain stand-in for the HMF SDK interface OnSuccessListener, for builds and tests without HMS.
package com.huawei.hmf.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
