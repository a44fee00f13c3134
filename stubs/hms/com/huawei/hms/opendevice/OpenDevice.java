// Plain stand-in for the HMS SDK class OpenDevice, for builds and tests without HMS.
package com.huawei.hms.opendevice;

import android.content.Context;

public class OpenDevice {
    private OpenDevice() {
    }

    public static OpenDeviceClient getOpenDeviceClient(Context context) {
        return new OpenDeviceClient(context);
    }
}
