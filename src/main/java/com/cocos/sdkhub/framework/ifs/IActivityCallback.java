package com.cocos.sdkhub.framework.ifs;

import android.content.Intent;

/**
 * Activity lifecycle calls that PluginWrapper forwards to every registered plug-in.
 */
public interface IActivityCallback {
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onPause();

    void onResume();

    void onNewIntent(Intent intent);

    void onStop();

    void onDestroy();

    void onRestart();
}
