// A plain stand-in for the HMS ads SDK class AdParam, for builds and tests without HMS.
package com.huawei.hms.ads;

/**
 * The parameters of an ad request. This stand-in carries none; it also names the error code the
 * stand-in ads report.
 */
public class AdParam {

    /**
     * Reported when a request has an empty or null ad id, and when a reward ad that is not loaded
     * is shown.
     */
    public static final int ERROR_CODE_INVALID_REQUEST = 3;

    private AdParam() {
    }

    public static class Builder {

        public AdParam build() {
            return new AdParam();
        }
    }
}
