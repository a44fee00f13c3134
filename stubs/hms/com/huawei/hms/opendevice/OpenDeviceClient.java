// Plain stand-in for the HMS SDK class OpenDeviceClient, for builds and tests without HMS.
package com.huawei.hms.opendevice;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.api.opendevice.OdidResult;

import java.util.UUID;

/**
 * Gives an ODID that is made once and kept in the app's SharedPreferences, so it stays the
 * same for the install.
 */
public class OpenDeviceClient {
    private static final String PREFS_NAME = "hms_opendevice";
    private static final String KEY_ODID = "odid";

    private final Context context;

    OpenDeviceClient(Context context) {
        this.context = context;
    }

    public Task<OdidResult> getOdid() {
        synchronized (OpenDeviceClient.class) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            String odid = prefs.getString(KEY_ODID, null);
            if (odid == null) {
                odid = UUID.randomUUID().toString();
                prefs.edit().putString(KEY_ODID, odid).commit();
            }
            return Task.succeeded(new OdidResult(odid));
        }
    }
}
