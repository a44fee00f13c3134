/*
 * Abstract parent of the events, holding a context and building the fields that every full event
 * carries. getBaseJSON collects identifiers, device data and the user attributes from AppInfo and
 * DeviceInfo into a fresh JSONObject. Subclasses call it and add their own eventTag, eventID and
 * values. The context is held through a static WeakReference that each constructor overwrites.
 */
package com.cocos.sdkhub.analytics.event;

import android.content.Context;

import com.cocos.sdkhub.analytics.CAAgent;
import com.cocos.sdkhub.analytics.utils.AppInfo;
import com.cocos.sdkhub.analytics.utils.DeviceInfo;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseEvent implements IEvent{
    /**
     * Sent as "versionCode". This is the payload format tag, while the app's own version goes in
     * "appVersion".
     */
    private static final String VERSION_CODE = "v2";
    /**
     * Static, so there is one reference for all instances. Building any new event changes the
     * context that older events use when they serialize. If the context has been collected, get()
     * returns null and that null is passed to the AppInfo and DeviceInfo calls.
     */
    static WeakReference<Context> contextWR;

    BaseEvent(Context context){
        contextWR = new WeakReference<>(context);
    }

    @Override
    public abstract String getCategory();

    @Override
    public abstract JSONObject getEventJSON();

    /**
     * Every put is in one try block, so a JSONException skips the remaining fields and a partial
     * object is returned.
     */
    public JSONObject getBaseJSON(){
        JSONObject jsonEvent = new JSONObject();
        try {
            jsonEvent.put("lastMsgID", AppInfo.getLastMsgID());
            jsonEvent.put("msgID",AppInfo.getMsgID(contextWR.get()));
            jsonEvent.put("packageName", AppInfo.getAppPackageName(contextWR.get()));
            jsonEvent.put("uniqueID", AppInfo.getUniqueID(contextWR.get()));
            jsonEvent.put("IMEI", DeviceInfo.getIMEI(contextWR.get()));
            jsonEvent.put("appID", AppInfo.getAppID());
            jsonEvent.put("userID",AppInfo.getUserID());
            jsonEvent.put("channelID", AppInfo.getChannelID());
            jsonEvent.put("versionCode", VERSION_CODE);
            jsonEvent.put("platform", "android");
            jsonEvent.put("engine", AppInfo.getEngine());
            // Current time in whole seconds.
            jsonEvent.put("chargeTime", System.currentTimeMillis() / 1000L);
            jsonEvent.put("macID", AppInfo.getMacAddress(contextWR.get()));
            jsonEvent.put("imeiID", AppInfo.getIMEI(contextWR.get()));
            jsonEvent.put("idfaID", AppInfo.notImplemented());
            jsonEvent.put("idfvID",AppInfo.notImplemented());
            jsonEvent.put("androidID", DeviceInfo.getAndroidID(contextWR.get()));
            jsonEvent.put("AdvertisingID",AppInfo.notImplemented());
            jsonEvent.put("callNumber", AppInfo.getCallNumber());
            jsonEvent.put("appVersion", AppInfo.getAppVersionCode(contextWR.get()));
            jsonEvent.put("osVersion",DeviceInfo.getOsVersion());
            jsonEvent.put("model", DeviceInfo.getDeviceModel());
            jsonEvent.put("language",DeviceInfo.getLanguage());
            jsonEvent.put("network", DeviceInfo.getNetworkTypeWIFI2G3G(contextWR.get()));
            jsonEvent.put("manufacturer",DeviceInfo.getManufacturer());
            jsonEvent.put("resolution", DeviceInfo.getResolution(contextWR.get()));
            jsonEvent.put("store", AppInfo.getStoreID());
            // Age and sex are the strings set through CAUser, so values such as "0" or "1" are
            // sent as text.
            jsonEvent.put("age", AppInfo.getAge());
            jsonEvent.put("sex", AppInfo.getSex());
        }catch(JSONException e){
            CAAgent.sharedInstance().sendError(e.getMessage());
        }
        return jsonEvent;
    }

}
