/*
 * Holds one group entry from a list of the user's groups, with all thirteen attributes as Strings.
 * fastjson fills instances from JSON array text through the static parser and the setters. Android
 * moves instances between components as a Parcel: writeToParcel emits the fields and CREATOR
 * rebuilds them through the Parcel constructor. Both of those must keep the same field order.
 */
package com.weldavel.aiyundong.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.List;

/**
 * 我的圈子列表
 */
public class MyGroupListEntity implements Parcelable, Serializable {

    /**
     * Version stamp for Java serialization; changing it breaks reading instances that were
     * serialized earlier.
     */
    private static final long serialVersionUID = -2678606348285252193L;
    /**
     * Fields default to "" so getters return an empty string for any key absent from the JSON. A
     * null written into a Parcel still comes back as null.
     */
    private String group_id = "";
    private String user_id = "";
    private String group_name = "";
    private String thumb = "";
    private String user_count = "";
    private String add_time = "";
    private String status = "";
    private String event_id = "";
    private String group_desc = "";
    private String is_recommend = "";
    private String user_name = "";
    private String add_time_exp = "";
    private String status_exp = "";

    /**
     * Required by fastjson, which instantiates with this constructor and then calls the setters
     * for each matching key.
     */
    public MyGroupListEntity() {
    }

    /**
     * Reads the thirteen strings in the same sequence writeToParcel wrote them. The position in
     * the stream, not the name, decides which field receives each value.
     */
    public MyGroupListEntity(Parcel in) {
        this.group_id = in.readString();
        this.user_id = in.readString();
        this.group_name = in.readString();
        this.thumb = in.readString();
        this.user_count = in.readString();
        this.add_time = in.readString();
        this.status = in.readString();
        this.event_id = in.readString();
        this.group_desc = in.readString();
        this.is_recommend = in.readString();
        this.user_name = in.readString();
        this.add_time_exp = in.readString();
        this.status_exp = in.readString();
    }

    /**
     * Returns 0 because no field is a file descriptor, which is the only special content this flag
     * reports.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.group_id);
        dest.writeString(this.user_id);
        dest.writeString(this.group_name);
        dest.writeString(this.thumb);
        dest.writeString(this.user_count);
        dest.writeString(this.add_time);
        dest.writeString(this.status);
        dest.writeString(this.event_id);
        dest.writeString(this.group_desc);
        dest.writeString(this.is_recommend);
        dest.writeString(this.user_name);
        dest.writeString(this.add_time_exp);
        dest.writeString(this.status_exp);
    }

    /**
     * Android looks up this public static field by the name CREATOR when unparcelling, including
     * for lists of these entities. Renaming it or making it non-static breaks that lookup at
     * runtime.
     */
    public static final Creator<MyGroupListEntity> CREATOR = new Creator<MyGroupListEntity>() {
        @Override
        public MyGroupListEntity createFromParcel(Parcel source) {
            return new MyGroupListEntity(source);
        }

        @Override
        public MyGroupListEntity[] newArray(int size) {
            // Allocates a typed array of the requested length, all slots null, for the framework
            // to fill.
            return new MyGroupListEntity[size];
        }
    };

    /**
     * Converts JSON array text into a list of entities, one per array element, keyed by the setter
     * property names.
     */
    public static List<MyGroupListEntity> getMyGroupListEntityList(String data) {
        return JSONObject.parseArray(data, MyGroupListEntity.class);
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getUser_count() {
        return user_count;
    }

    public void setUser_count(String user_count) {
        this.user_count = user_count;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getEvent_id() {
        return event_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public String getGroup_desc() {
        return group_desc;
    }

    public void setGroup_desc(String group_desc) {
        this.group_desc = group_desc;
    }

    public String getIs_recommend() {
        return is_recommend;
    }

    public void setIs_recommend(String is_recommend) {
        this.is_recommend = is_recommend;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getAdd_time_exp() {
        return add_time_exp;
    }

    public void setAdd_time_exp(String add_time_exp) {
        this.add_time_exp = add_time_exp;
    }

    public String getStatus_exp() {
        return status_exp;
    }

    public void setStatus_exp(String status_exp) {
        this.status_exp = status_exp;
    }
}
