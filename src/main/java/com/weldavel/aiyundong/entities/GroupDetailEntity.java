/*
 * Holds the details of one group as sixteen String fields and converts them between fastjson JSON,
 * an Android Parcel and Java serialization. getGroupDetailEntity builds an instance from a JSON
 * object through the no-argument constructor and the setters. The Parcel constructor and
 * writeToParcel follow the declaration order exactly, so a new field must be added at the same
 * point in both.
 */
package com.weldavel.aiyundong.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * 圈子详情
 */

public class GroupDetailEntity implements Parcelable, Serializable {
    /**
     * Fixed serialization id: changing it makes instances serialized under the old value fail to
     * deserialize.
     */
    private static final long serialVersionUID = -8427971511330293446L;

    /**
     * All values, including counts and flags such as user_count, is_recommend and has_joined, are
     * stored as raw strings with no parsing.
     */
    private String group_id;
    private String user_id;
    private String group_name;
    private String thumb;
    private String user_count;
    private String add_time;
    private String status;
    private String event_id;
    private String group_desc;
    private String is_recommend;
    private String add_time_exp;
    private String group_event;
    private String yesterday_sport;
    private String week_top;
    private String rly_group_id;
    private String has_joined;

    /**
     * Sets every field to "" so that keys missing from the parsed JSON leave empty strings rather
     * than nulls.
     */
    public GroupDetailEntity() {
        group_id = "";
        user_id = "";
        group_name = "";
        thumb = "";
        user_count = "";
        add_time = "";
        status = "";
        event_id = "";
        group_desc = "";
        is_recommend = "";
        add_time_exp = "";
        group_event = "";
        yesterday_sport = "";
        week_top = "";
        rly_group_id = "";
        has_joined = "";
    }

    /**
     * Reads sixteen strings in declaration order, matching writeToParcel; a mismatch would not
     * fail but would silently shift values between fields. A null written on the other side comes
     * back as null.
     */
    public GroupDetailEntity(Parcel source) {
        group_id = source.readString();
        user_id = source.readString();
        group_name = source.readString();
        thumb = source.readString();
        user_count = source.readString();
        add_time = source.readString();
        status = source.readString();
        event_id = source.readString();
        group_desc = source.readString();
        is_recommend = source.readString();
        add_time_exp = source.readString();
        group_event = source.readString();
        yesterday_sport = source.readString();
        week_top = source.readString();
        rly_group_id = source.readString();
        has_joined = source.readString();

    }

    /**
     * Returns 0 because the parcel contains only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the strings in the exact order the Parcel constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(group_id);
        dest.writeString(user_id);
        dest.writeString(group_name);
        dest.writeString(thumb);
        dest.writeString(user_count);
        dest.writeString(add_time);
        dest.writeString(status);
        dest.writeString(event_id);
        dest.writeString(group_desc);
        dest.writeString(is_recommend);
        dest.writeString(add_time_exp);
        dest.writeString(group_event);
        dest.writeString(yesterday_sport);
        dest.writeString(week_top);
        dest.writeString(rly_group_id);
        dest.writeString(has_joined);

    }

    /**
     * The static field named CREATOR is what Android uses to rebuild instances and typed arrays
     * from a Parcel.
     */
    public static final Parcelable.Creator<GroupDetailEntity> CREATOR = new Creator<GroupDetailEntity>() {
        @Override
        public GroupDetailEntity createFromParcel(Parcel source) {
            return new GroupDetailEntity(source);
        }

        @Override
        public GroupDetailEntity[] newArray(int size) {
            return new GroupDetailEntity[size];
        }
    };

    /**
     * fastjson maps each JSON key to the matching setter, such as rly_group_id to setRly_group_id;
     * keys with no setter are not stored in any field.
     */
    public static GroupDetailEntity getGroupDetailEntity(String data) {

        return JSONObject.parseObject(data, GroupDetailEntity.class);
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

    public String getAdd_time_exp() {
        return add_time_exp;
    }

    public void setAdd_time_exp(String add_time_exp) {
        this.add_time_exp = add_time_exp;
    }

    public String getGroup_event() {
        return group_event;
    }

    public void setGroup_event(String group_event) {
        this.group_event = group_event;
    }

    public String getYesterday_sport() {
        return yesterday_sport;
    }

    public void setYesterday_sport(String yesterday_sport) {
        this.yesterday_sport = yesterday_sport;
    }

    public String getWeek_top() {
        return week_top;
    }

    public void setWeek_top(String week_top) {
        this.week_top = week_top;
    }

    public String getRly_group_id() {
        return rly_group_id;
    }

    public void setRly_group_id(String rly_group_id) {
        this.rly_group_id = rly_group_id;
    }

    /**
     * Kept as the raw string from the source data; no conversion to a boolean happens in this
     * class.
     */
    public String getHas_joined() {
        return has_joined;
    }

    public void setHas_joined(String has_joined) {
        this.has_joined = has_joined;
    }
}
