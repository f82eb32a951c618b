/*
 * Holds the detail record of one account and its bindings as 35 string fields, including money and
 * point values, profile data, location and login data. An instance is filled by fastjson from one
 * JSON object through getBindDetailEntity, or rebuilt from a Parcel through CREATOR. The Parcel
 * constructor reads the 35 strings in the same order writeToParcel writes them, and that shared
 * order is the only thing that ties each value to its field. Nothing in the class parses, converts
 * or validates a value, so callers must turn strings into numbers or flags themselves.
 */
package com.weldavel.aiyundong.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

/**
 * 绑定信息详情类
 */
public class BindDetailEntity implements Parcelable,Serializable{
    /**
     * A fixed version id keeps Java serialization of stored or passed instances compatible while
     * field changes stay compatible.
     */
    private static final long serialVersionUID = -7674035779607951590L;
    /**
     * Money and point values are kept as strings exactly as they were parsed from JSON. Callers
     * must parse them before doing arithmetic and must expect the empty-string default.
     */
    private String	frozen_money;
    private String	point;
    /**
     * The bind_* fields, like the other flag-like fields here, are plain strings, and this class
     * never checks or converts their contents.
     */
    private String	bind_phone;
    private String	nickname;
    private String	bind_qq;
    private String	last_login_ip;
    private String	phone;
    private String	gender;
    private String	encrypt;
    private String	qq_nickname;
    /**
     * Weight, age and height are strings too, so "" means the JSON did not carry them, and a
     * non-numeric value is stored as it is.
     */
    private String	weight;
    private String	bind_default;
    private String	weixin_nickname;
    private String	age;
    private String	qq;
    private String	region_id;
    /**
     * is_recommend and user_status hold whatever text the JSON had, so tests on them have to
     * compare strings rather than numbers.
     */
    private String	is_recommend;
    private String	user_status;
    /**
     * Time values such as reg_time, record_start_time and last_login_time stay in whatever format
     * the JSON uses, and no parsing happens here.
     */
    private String	reg_time;
    private String	user_name;
    private String	password;
    private String	signature;
    private String	avatar;
    private String	height;
    private String	email;
    private String	money;
    private String	record_start_time;
    /**
     * location_y is declared, written and read before location_x. Declaration order, not the
     * logical x/y order, defines the Parcel layout.
     */
    private String	location_y;
    private String	login_type;
    private String	access_token;
    private String	access_type;
    private String	last_login_time;
    private String	bind_weixin;
    private String	user_id;
    private String	location_x;

    /**
     * Sets all 35 fields to "", so after fastjson fills an instance, any key missing from the JSON
     * reads back as an empty string rather than null.
     */
    public BindDetailEntity(){
        this.frozen_money					=							"";
        this.point							=							"";
        this.bind_phone						=							"";
        this.nickname						=							"";
        this.bind_qq						=							"";
        this.last_login_ip					=							"";
        this.phone							=							"";
        this.gender							=							"";
        this.encrypt						=							"";
        this.qq_nickname					=							"";
        this.weight							=							"";
        this.bind_default					=							"";
        this.weixin_nickname				=							"";
        this.age							=							"";
        this.qq								=							"";
        this.region_id						=							"";
        this.is_recommend					=							"";
        this.user_status					=							"";
        this.reg_time						=							"";
        this.user_name						=							"";
        this.password						=							"";
        this.signature						=							"";
        this.avatar							=							"";
        this.height							=							"";
        this.email							=							"";
        this.money							=							"";
        this.record_start_time				=							"";
        this.location_y						=							"";
        this.login_type						=							"";
        this.access_token					=							"";
        this.access_type					=							"";
        this.last_login_time				=							"";
        this.bind_weixin					=							"";
        this.user_id						=							"";
        this.location_x						=							"";
    }
    /**
     * Reads 35 strings in writeToParcel's order. If the read of encrypt were dropped, qq_nickname
     * would receive the encrypt text, weight would receive qq_nickname's, and every later field
     * would shift by one. A null that was written is read back as null.
     */
    public BindDetailEntity(Parcel sources){
        this.frozen_money			=							sources.readString();
        this.point					=							sources.readString();
        this.bind_phone				=							sources.readString();
        this.nickname				=							sources.readString();
        this.bind_qq				=							sources.readString();
        this.last_login_ip			=							sources.readString();
        this.phone					=							sources.readString();
        this.gender					=							sources.readString();
        this.encrypt				=							sources.readString();
        this.qq_nickname			=							sources.readString();
        this.weight					=							sources.readString();
        this.bind_default			=							sources.readString();
        this.weixin_nickname		=							sources.readString();
        this.age					=							sources.readString();
        this.qq						=							sources.readString();
        this.region_id				=							sources.readString();
        this.is_recommend			=							sources.readString();
        this.user_status			=							sources.readString();
        this.reg_time				=							sources.readString();
        this.user_name				=							sources.readString();
        this.password				=							sources.readString();
        this.signature				=							sources.readString();
        this.avatar					=							sources.readString();
        this.height					=							sources.readString();
        this.email					=							sources.readString();
        this.money					=							sources.readString();
        this.record_start_time		=							sources.readString();
        this.location_y				=							sources.readString();
        this.login_type				=							sources.readString();
        this.access_token			=							sources.readString();
        this.access_type			=							sources.readString();
        this.last_login_time		=							sources.readString();
        this.bind_weixin			=							sources.readString();
        this.user_id				=							sources.readString();
        this.location_x				=							sources.readString();
    }
    /**
     * Returns 0 because only strings are written, with no file descriptors that would call for
     * CONTENTS_FILE_DESCRIPTOR.
     */
    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.frozen_money);
        dest.writeString(this.point);
        dest.writeString(this.bind_phone);
        dest.writeString(this.nickname);
        dest.writeString(this.bind_qq);
        dest.writeString(this.last_login_ip);
        dest.writeString(this.phone);
        dest.writeString(this.gender);
        dest.writeString(this.encrypt);
        dest.writeString(this.qq_nickname);
        dest.writeString(this.weight);
        dest.writeString(this.bind_default);
        dest.writeString(this.weixin_nickname);
        dest.writeString(this.age);
        dest.writeString(this.qq);
        dest.writeString(this.region_id);
        dest.writeString(this.is_recommend);
        dest.writeString(this.user_status);
        dest.writeString(this.reg_time);
        dest.writeString(this.user_name);
        dest.writeString(this.password);
        dest.writeString(this.signature);
        dest.writeString(this.avatar);
        dest.writeString(this.height);
        dest.writeString(this.email);
        dest.writeString(this.money);
        dest.writeString(this.record_start_time);
        dest.writeString(this.location_y);
        dest.writeString(this.login_type);
        dest.writeString(this.access_token);
        dest.writeString(this.access_type);
        dest.writeString(this.last_login_time);
        dest.writeString(this.bind_weixin );
        dest.writeString(this.user_id);
        dest.writeString(this.location_x);
    }
    /**
     * 解析绑定详情
     */
    public static BindDetailEntity getBindDetailEntity(String sjson){
        // Maps the keys of one JSON object onto the fields through the setters, so a key such as
        // frozen_money reaches setFrozen_money. Any exception from malformed text is not caught
        // here and reaches the caller.
        return JSON.parseObject(sjson, BindDetailEntity.class);
    }
    /**
     * Android looks up this public static field by name when it unparcels. createFromParcel
     * delegates to the Parcel constructor, and newArray only allocates an array whose slots are
     * all null.
     */
    public static final Creator<BindDetailEntity> CREATOR = new Creator<BindDetailEntity>() {

        @Override
        public BindDetailEntity[] newArray(int size) {
            return new BindDetailEntity[size];
        }

        @Override
        public BindDetailEntity createFromParcel(Parcel source) {
            return new BindDetailEntity(source);
        }
    };
    /*********************************************************************Getter setter**********************************************************/
    public String getFrozen_money() {
        return frozen_money;
    }
    public void setFrozen_money(String frozen_money) {
        this.frozen_money = frozen_money;
    }
    /**
     * point is returned as the raw string, so a caller computing with it must parse it and treat
     * "" separately.
     */
    public String getPoint() {
        return point;
    }
    public void setPoint(String point) {
        this.point = point;
    }
    public String getBind_phone() {
        return bind_phone;
    }
    public void setBind_phone(String bind_phone) {
        this.bind_phone = bind_phone;
    }
    public String getNickname() {
        return nickname;
    }
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
    public String getBind_qq() {
        return bind_qq;
    }
    public void setBind_qq(String bind_qq) {
        this.bind_qq = bind_qq;
    }
    /**
     * last_login_ip is kept as text with no format check.
     */
    public String getLast_login_ip() {
        return last_login_ip;
    }
    public void setLast_login_ip(String last_login_ip) {
        this.last_login_ip = last_login_ip;
    }
    public String getPhone() {
        return phone;
    }
    public void setPhone(String phone) {
        this.phone = phone;
    }
    public String getGender() {
        return gender;
    }
    public void setGender(String gender) {
        this.gender = gender;
    }
    public String getEncrypt() {
        return encrypt;
    }
    public void setEncrypt(String encrypt) {
        this.encrypt = encrypt;
    }
    public String getQq_nickname() {
        return qq_nickname;
    }
    public void setQq_nickname(String qq_nickname) {
        this.qq_nickname = qq_nickname;
    }
    public String getWeight() {
        return weight;
    }
    public void setWeight(String weight) {
        this.weight = weight;
    }
    public String getBind_default() {
        return bind_default;
    }
    public void setBind_default(String bind_default) {
        this.bind_default = bind_default;
    }
    public String getWeixin_nickname() {
        return weixin_nickname;
    }
    public void setWeixin_nickname(String weixin_nickname) {
        this.weixin_nickname = weixin_nickname;
    }
    public String getAge() {
        return age;
    }
    public void setAge(String age) {
        this.age = age;
    }
    public String getQq() {
        return qq;
    }
    public void setQq(String qq) {
        this.qq = qq;
    }
    public String getRegion_id() {
        return region_id;
    }
    public void setRegion_id(String region_id) {
        this.region_id = region_id;
    }
    public String getIs_recommend() {
        return is_recommend;
    }
    public void setIs_recommend(String is_recommend) {
        this.is_recommend = is_recommend;
    }
    public String getUser_status() {
        return user_status;
    }
    public void setUser_status(String user_status) {
        this.user_status = user_status;
    }
    public String getReg_time() {
        return reg_time;
    }
    public void setReg_time(String reg_time) {
        this.reg_time = reg_time;
    }
    public String getUser_name() {
        return user_name;
    }
    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
    public String getPassword() {
        return password;
    }
    public void setPassword(String password) {
        this.password = password;
    }
    public String getSignature() {
        return signature;
    }
    public void setSignature(String signature) {
        this.signature = signature;
    }
    public String getAvatar() {
        return avatar;
    }
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
    public String getHeight() {
        return height;
    }
    public void setHeight(String height) {
        this.height = height;
    }
    public String getEmail() {
        return email;
    }
    public void setEmail(String email) {
        this.email = email;
    }
    /**
     * Returns the raw string. Parsing the "" default with Double.parseDouble would throw
     * NumberFormatException, so check for empty first.
     */
    public String getMoney() {
        return money;
    }
    public void setMoney(String money) {
        this.money = money;
    }
    public String getRecord_start_time() {
        return record_start_time;
    }
    public void setRecord_start_time(String record_start_time) {
        this.record_start_time = record_start_time;
    }
    /**
     * Together with getLocation_x, returns coordinates as strings. Both must be parsed before use
     * as numbers, and either one can be "" when the JSON left it out.
     */
    public String getLocation_y() {
        return location_y;
    }
    public void setLocation_y(String location_y) {
        this.location_y = location_y;
    }
    public String getLogin_type() {
        return login_type;
    }
    public void setLogin_type(String login_type) {
        this.login_type = login_type;
    }
    /**
     * Returns the token text as parsed or parcelled, with no transformation in this class.
     */
    public String getAccess_token() {
        return access_token;
    }
    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }
    public String getAccess_type() {
        return access_type;
    }
    public void setAccess_type(String access_type) {
        this.access_type = access_type;
    }
    public String getLast_login_time() {
        return last_login_time;
    }
    public void setLast_login_time(String last_login_time) {
        this.last_login_time = last_login_time;
    }
    public String getBind_weixin() {
        return bind_weixin;
    }
    public void setBind_weixin(String bind_weixin) {
        this.bind_weixin = bind_weixin;
    }
    public String getUser_id() {
        return user_id;
    }
    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
    /**
     * location_x is the last field written and read in the Parcel layout, so a newly appended
     * field would go after it in both methods.
     */
    public String getLocation_x() {
        return location_x;
    }
    public void setLocation_x(String location_x) {
        this.location_x = location_x;
    }




}
