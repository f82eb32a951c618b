/*
 * Holds one user feedback message as six string fields. Fastjson turns a JSON array into a list
 * through getFeedbackListEntityList, and CREATOR rebuilds a single entity from a Parcel. The
 * Parcel constructor reads the six strings in the same order writeToParcel writes them, so the two
 * must change together. The class is also Serializable, with a fixed version id.
 */
package com.weldavel.aiyundong.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.List;

/**
 * 用户反馈列表实体类
 */
public class FeedbackListEntity implements Parcelable,Serializable{
    /**
     * A fixed version id keeps serialized instances readable across compatible field changes.
     */
    private static final long serialVersionUID = -7492854187164069180L;
    private String fb_id;
    private String	user_name;
    private String	message;
    /**
     * is_system is a string like the rest, so a test on it must compare text rather than a
     * boolean.
     */
    private String	is_system;
    /**
     * add_time and add_time_exp are stored independently, and neither one is computed from the
     * other here.
     */
    private String	add_time;
    private String	add_time_exp;


    /**
     * Fields start as "", so a key missing from a parsed array element reads back as an empty
     * string rather than null.
     */
    public FeedbackListEntity(){
        this.fb_id				=	"";
        this.user_name			=	"";
        this.message			=	"";
        this.is_system			=	"";
        this.add_time			=	"";
        this.add_time_exp		=	"";
    }

    /**
     * Reads six strings in writeToParcel's order. If the message and user_name reads were swapped,
     * the message text would show up as the user name.
     */
    public FeedbackListEntity(Parcel source){
        this.fb_id				=				source.readString();
        this.user_name			=				source.readString();
        this.message			=				source.readString();
        this.is_system			=				source.readString();
        this.add_time			=				source.readString();
        this.add_time_exp		=				source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the fields in declaration order and ignores flags. A new field must take the same
        // position here and in the Parcel constructor.
        dest.writeString(this.fb_id);
        dest.writeString(this.user_name);
        dest.writeString(this.message);
        dest.writeString(this.is_system);
        dest.writeString(this.add_time);
        dest.writeString(this.add_time_exp);
    }
    /**
     * 解析
     */
    public static List<FeedbackListEntity> getFeedbackListEntityList(String data){
        // Each element of the JSON array becomes one entity, matched to fields by key name. Any
        // exception from malformed text reaches the caller because none is caught here.
        return JSONObject.parseArray(data, FeedbackListEntity.class);
    }
    public static final Creator<FeedbackListEntity> CREATOR = new Creator<FeedbackListEntity>() {

        @Override
        public FeedbackListEntity createFromParcel(Parcel source) {
            return new FeedbackListEntity(source);
        }

        @Override
        public FeedbackListEntity[] newArray(int size) {
            // Returns an array whose slots are all null, and the framework fills them one by one.
            return new FeedbackListEntity[size];
        }
    };
    /************************************************************************Getter Setter********************************************************************/
    public String getFb_id() {
        return fb_id;
    }

    public void setFb_id(String fb_id) {
        this.fb_id = fb_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getIs_system() {
        return is_system;
    }

    public void setIs_system(String is_system) {
        this.is_system = is_system;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getAdd_time_exp() {
        return add_time_exp;
    }

    public void setAdd_time_exp(String add_time_exp) {
        this.add_time_exp = add_time_exp;
    }

}
