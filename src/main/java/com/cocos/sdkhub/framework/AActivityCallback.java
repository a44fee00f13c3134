package com.cocos.sdkhub.framework;

import android.content.res.Configuration;
import android.os.Bundle;

import com.cocos.sdkhub.framework.ifs.IActivityCallback;

/**
 * An IActivityCallback that also hears the extended Activity calls. Each extended hook does
 * nothing until a plug-in overrides it.
 */
public abstract class AActivityCallback implements IActivityCallback {
    public void onBackPressed() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onStart() {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
