package com.cocos.sdkhub.analytics.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values kept in the app's shared preferences. Without a context nothing is kept and every
 * read gives the default.
 */
public class SharedPrefUtil {
    private static final String PREF_NAME = "cocos_sdkhub_analytics";

    private SharedPreferences mPref = null;

    public SharedPrefUtil(Context context) {
        if (context != null) {
            mPref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        }
    }

    public String getValue(String key, String defaultValue) {
        if (mPref == null) {
            return defaultValue;
        }
        return mPref.getString(key, defaultValue);
    }

    public void setValue(String key, String value) {
        if (mPref == null) {
            return;
        }
        mPref.edit().putString(key, value).commit();
    }
}
