/*
 * Turns a game's account actions (login start, success and failure, logout, account type, role
 * creation and level) into "account" CustomEvents queued through CAAgent.addEvent, and keeps user
 * attributes (channel, user ID, age, sex) in AppInfo, where BaseEvent reads them for every later
 * event. Each method that builds an event or sets an attribute first returns if CAAgent reports
 * the SDK as not initialized. The Channel overloads of loginSuccess and loginFailed set the
 * channel before delegating, so the channel is set even when that check then fails. loginSuccess
 * saves "uid" and "channelID" in SharedPrefUtil and turns the heartbeat on. logout reads those
 * saved values back to describe the session that is ending, turns the heartbeat off and clears
 * "uid", so calling it only makes sense after a loginSuccess.
 */
package com.cocos.sdkhub.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.cocos.sdkhub.analytics.event.CustomEvent;
import com.cocos.sdkhub.analytics.utils.AppInfo;
import com.cocos.sdkhub.analytics.utils.SharedPrefUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * CAUser是账户管理类。
 *
 *    该类用来管理一个游戏内的账户系统，把游戏中的数据与游戏用户的行为关联起来。
 */
public class CAUser {

    /**
     * 性别枚举：未知。
     */
    public static final int GENDER_UNKNOWN = 0;

    /**
     * 性别枚举：男。
     */
    public static final int GENDER_MALE = 1;

    /**
     * 性别枚举：女。
     */
    public static final int GENDER_FEMALE = 2;


    /**
     * 用户开始登录。
     */
    public static void loginStart(){
        // Without initialization no event is built or queued.
        if( !CAAgent.sharedInstance().checkSDKInit() )
        {
            return;
        }

        JSONObject eventValue = new JSONObject();
        // A JSONException is only reported through sendError, and the event is still queued with
        // whatever keys were put before the failure.
        try{
            eventValue.put("eventTag", "started");
            eventValue.put("eventID", "login");
        }catch(JSONException e){
            CAAgent.sharedInstance().sendError(e.getMessage());
        }
        // When CustomEvent builds its JSON it copies these keys onto the common base fields, so
        // eventTag and eventID end up at the top level of the payload.
        CustomEvent customEvent = new CustomEvent(CAAgent.sharedInstance().getContext(),"account",eventValue);
        CAAgent.sharedInstance().addEvent(customEvent);
    }
    /**
     * 用户开始登录。
     */
    public static void loginStart(String Channel){
        if( !CAAgent.sharedInstance().checkSDKInit() )
        {
            return;
        }

        // Here the channel is set only after the init check passes, unlike the Channel overloads
        // of loginSuccess and loginFailed.
        AppInfo.setChannelID(Channel);

        JSONObject eventValue = new JSONObject();
        try{
            eventValue.put("eventTag", "started");
            eventValue.put("eventID", "login");
        }catch(JSONException e){
            CAAgent.sharedInstance().sendError(e.getMessage());
        }
        CustomEvent customEvent = new CustomEvent(CAAgent.sharedInstance().getContext(),"account",eventValue);
        CAAgent.sharedInstance().addEvent(customEvent);
    }

    /**
     * 用户登录成功。
     * @param uid 用户唯一标识。
     */
    public static void loginSuccess(String uid){
        // Defaults to age 0 and GENDER_UNKNOWN.
        loginSuccess(uid, 0, GENDER_UNKNOWN);
    }

    /**
     * 用户登录成功。
     * @param uid 用户唯一标识。
     * @param age 用户年龄。
     * @param gender 性别。
     * @param Channel 具体渠道。
     */
    public static void loginSuccess(String uid, int age, int gender, String Channel) {
        // The channel is stored even if the delegate's init check then returns without sending
        // anything.
        AppInfo.setChannelID(Channel);
        loginSuccess(uid, age, gender);
    }

    /**
     * 用户登录成功。
     * @param uid 用户唯一标识。
     * @param age 用户年龄。
     * @param gender 性别。
     */
    public static void loginSuccess(String uid, int age, int gender){
        if( !CAAgent.sharedInstance().checkSDKInit() )
        {
            return;
        }

        // TextUtils.isEmpty treats both null and "" as empty.
        if (TextUtils.isEmpty(uid)) {
            CAAgent.sharedInstance().sendError("uid would not be an empty string!");
            return;
        }

        // The new channel is saved here because logout() replaces the AppInfo channel with the
        // stored channel of the previous session. Example: the old user was saved with channel A
        // and this login uses B; logout reports the old session under A, then the later lines
        // restore B and persist it.
        String newChannelID = AppInfo.getChannelID();

        Context context = CAAgent.sharedInstance().getContext();

        String oldUID = new SharedPrefUtil(context).getValue("uid","");

        // A second loginSuccess without a logout in between closes the earlier user's session
        // first, with its own onlineDuration. This happens only if a uid is stored and play time
        // is above 0.
        if( oldUID.length() > 0 && CAAgent.sharedInstance().getPlayTime() > 0 ) {
            CAUser.logout();
        }
        AppInfo.setChannelID(newChannelID);
        new SharedPrefUtil(context).setValue("channelID", AppInfo.getChannelID());
        // The uid is persisted so logout can name the user even after the app restarts.
        new SharedPrefUtil(context).setValue("uid",uid);
        AppInfo.setUserID(uid);
        AppInfo.setAge(String.valueOf(age));
        AppInfo.setSex(String.valueOf(gender));

        JSONObject eventValue = new JSONObject();
        try{
            // A session starts at 0, and logout reports the accumulated play time.
            eventValue.put("onlineDuration", 0);
            eventValue.put("eventTag", "successed");
            eventValue.put("eventID", "login");
        }catch(JSONException e){
            CAAgent.sharedInstance().sendError(e.getMessage());
        }
        CustomEvent customEvent = new CustomEvent(CAAgent.sharedInstance().getContext(),"account",eventValue);
        CAAgent.sharedInstance().addEvent(customEvent);

        // The heartbeat is started only after the login event has been queued.
        CAAgent.sharedInstance().enableHeartBeat(true);
    }
    /**
     * 用户登录失败。
     */
    public static void loginFailed(){
        // An empty reason is sent as exitFailDesc "".
        loginFailed("");
    }

    /**
     * 用户登录失败。
     * @param reason 登录失败原因。
     * @param Channel 具体渠道。
     */
    public static void loginFailed(String reason,String Channel){
        AppInfo.setChannelID(Channel);
        loginFailed(reason);
    }

    /**
     * 用户登录失败。
     * @param reason 登录失败原因。
     */
    public static void loginFailed(String reason){
        if( !CAAgent.sharedInstance().checkSDKInit() )
        {
            return;
        }

        JSONObject eventValue = new JSONObject();
        try{
            eventValue.put("eventTag", "failed");
            eventValue.put("eventID", "login");
            // Under the Android JSONObject rules, a null reason removes this key instead of
            // storing a value.
            eventValue.put("exitFailDesc", reason);
        }catch(JSONException e){
            CAAgent.sharedInstance().sendError(e.getMessage());
        }

        CustomEvent customEvent = new CustomEvent(CAAgent.sharedInstance().getContext(),"account",eventValue);
        CAAgent.sharedInstance().addEvent(customEvent);
    }

    /**
     * 用户登出。
     */
    public static void logout() {
        if( !CAAgent.sharedInstance().checkSDKInit() )
        {
            return;
        }

        Context context = CAAgent.sharedInstance().getContext();

        // Stored values, not the current AppInfo ones, decide which user and channel the logout
        // event reports.
        String oldUID = new SharedPrefUtil(context).getValue("uid","");
        String oldChannelID = new SharedPrefUtil(context).getValue("channelID","");
        AppInfo.setChannelID(oldChannelID);

        JSONObject eventValue = new JSONObject();
        try{
            // Play time becomes the session length, the counterpart of the 0 sent at loginSuccess.
            eventValue.put("onlineDuration", CAAgent.sharedInstance().getPlayTime());
            eventValue.put("exitTag", "successed");
            eventValue.put("eventID", "logout");
            // Because CustomEvent copies extra keys over the base fields, this stored uid replaces
            // the base "userID" in the sent JSON.
            eventValue.put("userID", oldUID);

        }catch(JSONException e){
            CAAgent.sharedInstance().sendError(e.getMessage());
        }
        CustomEvent customEvent = new CustomEvent(CAAgent.sharedInstance().getContext(),"account",eventValue);
        CAAgent.sharedInstance().addEvent(customEvent);
        // The heartbeat stops once the logout event is queued.
        CAAgent.sharedInstance().enableHeartBeat(false);

        // Clearing both the in-memory and the stored uid means the next loginSuccess finds no old
        // user and does not log out a second time.
        AppInfo.setUserID("");
        new SharedPrefUtil(CAAgent.sharedInstance().getContext()).setValue("uid","");
    }

    /**
     * 设置用户类型。
     * @param accountType 用户账户类型。
     */
    public static void setAccountType(String accountType) {
        if( !CAAgent.sharedInstance().checkSDKInit() )
        {
            return;
        }

        if (TextUtils.isEmpty(accountType)) {
            CAAgent.sharedInstance().sendError("accountType would not be an empty string!");
            return;
        }

        JSONObject eventValue = new JSONObject();
        JSONObject accountObj = new JSONObject();
        try{
            accountObj.put("accountType", accountType);
            accountObj.put("action","update");

            eventValue.put("eventTag", "successed");
            eventValue.put("eventID", "role");
            // Account type, role creation and level all share eventID "role" and differ only in
            // the nested "action" and fields.
            eventValue.put("eventValue",accountObj);

        }catch(JSONException e){
            CAAgent.sharedInstance().sendError(e.getMessage());
        }

        CustomEvent customEvent = new CustomEvent(CAAgent.sharedInstance().getContext(),"account",eventValue);
        CAAgent.sharedInstance().addEvent(customEvent);
    }

    /**
     * 设置用户性别。
     * @param gender 用户性别。
     */
    public static void setGender(int gender) {
        if( !CAAgent.sharedInstance().checkSDKInit() )
        {
            return;
        }

        // Only 0, 1 and 2 pass. No event is sent: the value is only stored as a string and goes
        // out in the base "sex" field of later events.
        if( gender != GENDER_UNKNOWN && gender != GENDER_MALE && gender != GENDER_FEMALE ) {
            CAAgent.sharedInstance().sendError("gender would be CAAccount.GENDER_UNKNOWN, CAAccount.GENDER_MALE or CAAccount.GENDER_FEMALE");
            return;
        }

        AppInfo.setSex(String.valueOf(gender));
    }

    /**
     * 设置用户年龄。
     * @param age 用户年龄。
     */
    public static void setAge(int age) {
        if( !CAAgent.sharedInstance().checkSDKInit() )
        {
            return;
        }

        // 0 is allowed. The value is stored as a string and sent in the base "age" field of later
        // events.
        if (age < 0) {
            CAAgent.sharedInstance().sendError("age would be >= 0");
            return;
        }

        AppInfo.setAge(String.valueOf(age));
    }

    /**
     * 创建用户角色。
     * @param roleID 角色ID。
     * @param userName 角色名字。
     * @param race 用户的种族。
     * @param className 游戏内职业名。
     * @param gameServer 服务器名字。
     */
    public static void createRole(String roleID, String userName, String race, String className, String gameServer) {
        if( !CAAgent.sharedInstance().checkSDKInit() )
        {
            return;
        }

        // Only roleID and userName are required; race, className and gameServer may be empty or
        // null.
        if (TextUtils.isEmpty(roleID) || TextUtils.isEmpty(userName)) {
            CAAgent.sharedInstance().sendError("roleID and userName would not be an empty string!");
            return;
        }

        JSONObject eventValue = new JSONObject();
        JSONObject roleObj = new JSONObject();
        try{

            roleObj.put("roleID", roleID);
            roleObj.put("userName", userName);
            roleObj.put("race", race);
            roleObj.put("class",className);
            roleObj.put("gameServer", gameServer);
            roleObj.put("action","createRole");

            eventValue.put("eventTag", "successed");
            eventValue.put("eventID", "role");
            eventValue.put("eventValue",roleObj);

        }catch(JSONException e){
            CAAgent.sharedInstance().sendError(e.getMessage());
        }
        CustomEvent customEvent = new CustomEvent(CAAgent.sharedInstance().getContext(),"account",eventValue);
        CAAgent.sharedInstance().addEvent(customEvent);
    }

    /**
     * 设置用户等级。
     * @param level 用户等级。
     */
    public static void setLevel(int level) {
        if( !CAAgent.sharedInstance().checkSDKInit() )
        {
            return;
        }

        // Negative levels are reported and dropped; 0 is accepted.
        if (level < 0) {
            CAAgent.sharedInstance().sendError("level would be >= 0");
            return;
        }

        JSONObject eventValue = new JSONObject();
        JSONObject levelObj = new JSONObject();
        try{
            levelObj.put("level", level);
            levelObj.put("action","update");

            eventValue.put("eventTag", "successed");
            eventValue.put("eventID", "role");
            eventValue.put("eventValue",levelObj);

        }catch(JSONException e){
            CAAgent.sharedInstance().sendError(e.getMessage());
        }
        CustomEvent customEvent = new CustomEvent(CAAgent.sharedInstance().getContext(),"account",eventValue);
        CAAgent.sharedInstance().addEvent(customEvent);
    }
}
