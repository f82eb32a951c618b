/*
 * Stores the login session, profile, device-binding and smart-setting values in shared preferences
 * through SPUtils, using one key string per field. Each save method writes its key with
 * SPUtils.put. The matching get method reads the same key with SPUtils.get, passing a default and
 * returning a plain Object that callers must cast. The single instance holds only constant key
 * strings, so all data lives in preferences, and the Context argument is only passed through to
 * SPUtils.
 */
package com.weldavel.aiyundong.config;

import android.content.Context;

import com.weldavel.aiyundong.preference.SPUtils;

public final class UserInfoConfig {
    /**
     * The constructor is private, so instances come only from getInstance.
     */
    private UserInfoConfig() {
    }

    private static UserInfoConfig userInfoConfig;
    /**
     * Because the method is synchronized, concurrent first calls still create just one instance.
     * Every later call also takes the lock.
     */
    public synchronized static UserInfoConfig getInstance() {
        if (userInfoConfig == null) {
            userInfoConfig = new UserInfoConfig();
        }
        return userInfoConfig;
    }

    /**
     * This is the default for most text-like getters, so an unsaved value comes back as "" rather
     * than null.
     */
    private static final String EMPTY_CHARACTER = "";
    /**
     * This true value is the default for the first-start, first-share, shake, incoming-call and
     * leave-remind getters. Each of them reads true until something is saved.
     */
    private static final boolean ISFIRSTSTART = true;

    //保存用户的token用于请求
    private final String TOKEN = "token";

    //用户user_id
    private final String USER_ID = "user_id";

    //登陆用户名
    private final String USER_NAME = "user_name";

    //手机号
    private final String PHONE = "phone";

    //昵称
    private final String NICKNAME = "nickname";

    //邮箱
    private final String MAIL = "mail";

    //头像
    private final String AVATAR = "avatar";

    //性别
    private final String GENDER = "gender";

    //年龄
    private final String AGE = "age";

    //身高
    private final String HEIGH = "heigh";

    //体重
    private final String WEIGHT = "weight";

    //纬度
    private final String LOCATION_X = "location_x";

    //经度
    private final String LOCATION_Y = "location_y";

    //头像修改时间
    private final String LASTUPDATETIME_AVATAR = "lastupdatetime_avatar";

    //是否第一次使用爱运动app
    private final String ISFIRSTST_ARTAIYUND = "isfirstst_artaiyund";

    //记录第三方授权登录用户昵称
    private final String THIRD_NICKNAME = "third_nickname";

    //记录第三方授权登录用户头像
    private final String THIRD_AVATAR = "third_avatar";

    //第一次分享运动数据
    private final String ISFIRST_SHARECONTENT = "isfirst_sharecontent";

    //用户是否注册成功
    private final String ISREGISTER_STATUS = "isregister_status";

    //最后一次绑定设备名字
    private final String LAST_BIND_DEVICES_NAME = "last_bind_devices_name";

    //最后一次绑定设备地址
    private final String LAST_BIND_DEVICES_ADDR = "last_bind_devices_addr";

    //今日步数
    private final String TODAY_STEPS = "today_steps";

    //登录的类型
    private final String LOGIN_TYPE = "login_type";

    /****************智能设置****************/
    //手机摇晃模式
    private final String SHAKE_MODE = "shake_mode";

    //来电提醒
    private final String COMMING_SWITCH_STATUS = "comming_switch_status";

    //防丢提醒
    private final String LEAVEREMIND_SWITCH_STATUS = "leaveremind_switch_status";

    private final String CLOCK_ACCOUNT = "clock_account";
    /**
     * The trailing underscore separates the prefix from the type suffix. For example, a type of
     * "1" gives the key "clock_setting_1", and a null type gives "clock_setting_null".
     */
    private final String CLOCK_SETTING = "clock_setting_";

    /****************智能设置****************/

    public void saveToken(Context context,Object object) {
        // Save and get for a field share one key. Whatever object SPUtils stores here is what
        // getToken later returns; before any save, it returns "".
        SPUtils.put(context, TOKEN,object);
    }

    public Object getToken(Context context) {
        return SPUtils.get(context, TOKEN,EMPTY_CHARACTER);
    }

    public void saveUser_id(Context context,Object object) {
        SPUtils.put(context, USER_ID,object);
    }

    public Object getUser_id(Context context) {
        return SPUtils.get(context, USER_ID,EMPTY_CHARACTER);
    }

    public void saveUser_name(Context context,Object object) {
        SPUtils.put(context, USER_NAME,object);
    }

    public Object getUser_name(Context context) {
        return SPUtils.get(context, USER_NAME,EMPTY_CHARACTER);
    }

    public void savePhone(Context context,Object object) {
        SPUtils.put(context, PHONE,object);
    }

    public Object getPhone(Context context) {
        return SPUtils.get(context, PHONE,EMPTY_CHARACTER);
    }

    public void saveNickname(Context context,Object object) {
        SPUtils.put(context, NICKNAME,object);
    }

    public Object getNickname(Context context) {
        return SPUtils.get(context, NICKNAME,EMPTY_CHARACTER);
    }

    public void saveMail(Context context,Object object) {
        SPUtils.put(context, MAIL,object);
    }

    public Object getMail(Context context) {
        return SPUtils.get(context, MAIL,EMPTY_CHARACTER);
    }

    public void saveAvatar(Context context,Object object) {
        SPUtils.put(context, AVATAR,object);
    }

    public Object getAvatar(Context context) {
        return SPUtils.get(context, AVATAR,EMPTY_CHARACTER);
    }

    public void saveGender(Context context,Object object) {
        SPUtils.put(context, GENDER,object);
    }

    public Object getGender(Context context) {
        return SPUtils.get(context, GENDER,EMPTY_CHARACTER);
    }

    public void saveAge(Context context,Object object) {
        SPUtils.put(context, AGE,object);
    }

    public Object getAge(Context context) {
        return SPUtils.get(context, AGE,EMPTY_CHARACTER);
    }

    public void saveHeigh(Context context,Object object) {
        SPUtils.put(context, HEIGH,object);
    }

    public Object getHeigh(Context context) {
        return SPUtils.get(context, HEIGH,EMPTY_CHARACTER);
    }

    public void saveWeight(Context context,Object object) {
        SPUtils.put(context, WEIGHT,object);
    }

    public Object getWeight(Context context) {
        return SPUtils.get(context, WEIGHT,EMPTY_CHARACTER);
    }

    public void saveLocation_x(Context context,Object object) {
        SPUtils.put(context, LOCATION_X,object);
    }

    public Object getLocation_x(Context context) {
        return SPUtils.get(context, LOCATION_X,EMPTY_CHARACTER);
    }

    public void saveLocation_y(Context context,Object object) {
        SPUtils.put(context, LOCATION_Y,object);
    }

    public Object getLocation_y(Context context) {
        return SPUtils.get(context, LOCATION_Y,EMPTY_CHARACTER);
    }

    public void saveLastupdatetime_avatar(Context context,Object object) {
        SPUtils.put(context, LASTUPDATETIME_AVATAR,object);
    }

    public Object getLastupdatetime_avatar(Context context) {
        // Unlike the string defaults, this one is the long 0L, so callers reading an unsaved value
        // get a Long.
        return SPUtils.get(context, LASTUPDATETIME_AVATAR, 0L);
    }

    public void saveAiyundFirstStartTime(Context context,Object object) {
        SPUtils.put(context, ISFIRSTST_ARTAIYUND,object);
    }

    public Object getAiyundFirstStartTime(Context context) {
        // The method name mentions a time, but the key's default is the Boolean true, not a
        // timestamp.
        return SPUtils.get(context, ISFIRSTST_ARTAIYUND,ISFIRSTSTART);
    }

    /**
     * The two third-party setters take a String rather than an Object, so only text can be stored
     * through them.
     */
    public void save3rdNickname(Context context,String nickname) {
        SPUtils.put(context, THIRD_NICKNAME,nickname);
    }

    public Object get3rdNickname(Context context) {
        return SPUtils.get(context, THIRD_NICKNAME,EMPTY_CHARACTER);
    }

    public void save3rdAvatar(Context context,String avatar) {
        SPUtils.put(context, THIRD_AVATAR,avatar);
    }

    public Object get3rdAvatar(Context context) {
        return SPUtils.get(context, THIRD_AVATAR,EMPTY_CHARACTER);
    }

    public void saveFirstShareTContent(Context context,Object object) {
        SPUtils.put(context, ISFIRST_SHARECONTENT,object);
    }

    public Object getIsFirstShareTContent(Context context) {
        return SPUtils.get(context, ISFIRST_SHARECONTENT,ISFIRSTSTART);
    }

    public void saveRegisterStatus(Context context,Object object) {
        SPUtils.put(context, ISREGISTER_STATUS,object);
    }

    public Object getIsRegisterStatus(Context context) {
        // The default is false, so a user counts as unregistered until saveRegisterStatus writes a
        // value.
        return SPUtils.get(context, ISREGISTER_STATUS,false);
    }

    public void saveLastBindDevicesName(Context context,Object object) {
        SPUtils.put(context, LAST_BIND_DEVICES_NAME,object);
    }

    public Object getLastBindDevicesName(Context context) {
        return SPUtils.get(context, LAST_BIND_DEVICES_NAME,EMPTY_CHARACTER);
    }

    public void saveLastBindDevicesAddr(Context context,Object object) {
        SPUtils.put(context, LAST_BIND_DEVICES_ADDR,object);
    }

    public Object getLastBindDevicesAddr(Context context) {
        return SPUtils.get(context, LAST_BIND_DEVICES_ADDR,EMPTY_CHARACTER);
    }

    public void saveTodaySteps(Context context, Object object) {
        SPUtils.put(context, TODAY_STEPS, object);
    }

    public Object getTodaySteps(Context context) {
        // The default is the string "0", not a number, so callers must parse the result or cast it
        // to String.
        return SPUtils.get(context, TODAY_STEPS, "0");
    }

    public void saveLoginType(Context context, Object object) {
        SPUtils.put(context, LOGIN_TYPE, object);
    }

    public Object getLoginType(Context context) {
        return SPUtils.get(context, LOGIN_TYPE, EMPTY_CHARACTER);
     }

    /**
     * These three switch setters take a primitive boolean, which is boxed when passed to
     * SPUtils.put.
     */
    public void saveShakeModeStatus(Context context,boolean object) {
        SPUtils.put(context, SHAKE_MODE,object);
    }

    public Object getShakeModeStatus(Context context) {
        return SPUtils.get(context, SHAKE_MODE,ISFIRSTSTART);
    }

    public void saveCommingStatus(Context context,boolean object) {
        SPUtils.put(context, COMMING_SWITCH_STATUS,object);
    }

    public Object getCommingStatus(Context context) {
        return SPUtils.get(context, COMMING_SWITCH_STATUS,ISFIRSTSTART);
    }

    public void saveLeaveRemindStatus(Context context,boolean object) {
        SPUtils.put(context, LEAVEREMIND_SWITCH_STATUS,object);
    }

    public Object getLeaveRemindStatus(Context context) {
        return SPUtils.get(context, LEAVEREMIND_SWITCH_STATUS,ISFIRSTSTART);
    }

    public void saveClockAccount(Context context,Object object) {
        SPUtils.put(context, CLOCK_ACCOUNT,object);
    }

    public Object getClockAccount(Context context) {
        // The default is the Integer 0, unlike the long 0L used for the avatar update time.
        return SPUtils.get(context, CLOCK_ACCOUNT,0);
    }

    public void saveSmartClockSetting(Context context,String type,Object object) {
        // The type string is appended to the prefix with no checks, so each distinct type gets its
        // own key.
        SPUtils.put(context, CLOCK_SETTING+type,object);
    }

    public Object getSmartClockSetting(Context context,String type) {
        // A read finds a stored value only when it passes the same type string that was used to
        // save it. Otherwise it returns "".
        return SPUtils.get(context, CLOCK_SETTING+type, EMPTY_CHARACTER);
    }
}
