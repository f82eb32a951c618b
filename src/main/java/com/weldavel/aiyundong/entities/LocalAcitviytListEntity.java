/*
 * Holds one activity entry as sixteen String fields and converts them between fastjson JSON, an
 * Android Parcel and Java serialization. getLocalAcitviytListEntity parses a JSON array into a
 * list of instances through the no-argument constructor and the setters. The Parcel constructor
 * and writeToParcel both follow the declaration order, so a new field must be added at the same
 * point in both.
 */
package com.weldavel.aiyundong.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.List;

/**
 * 活动列表
 */

public class LocalAcitviytListEntity implements Parcelable, Serializable {
    /**
     * Fixed serialization id: changing it makes instances serialized under the old value fail to
     * deserialize.
     */
    private static final long serialVersionUID = 873505829786687806L;

    /**
     * Times, counts and status values are kept as strings exactly as received; start_time,
     * end_time, start_end and event_time are separate fields, and none is derived from another
     * here.
     */
    private String event_id;
    private String event_name;
    private String thumb;
    private String status;
    private String add_time;
    private String address;
    private String user_count;
    private String start_time;
    private String end_time;
    private String type_name;
    private String user_name;
    private String start_end;
    private String event_time;
    private String add_time_exp;
    private String status_exp;
    private String processing;

    /**
     * Sets every field to "" so that keys missing from the parsed JSON leave empty strings rather
     * than nulls.
     */
    public LocalAcitviytListEntity() {
        event_id = "";
        event_name = "";
        thumb = "";
        status = "";
        add_time = "";
        address = "";
        user_count = "";
        start_time = "";
        end_time = "";
        type_name = "";
        user_name = "";
        start_end = "";
        event_time = "";
        add_time_exp = "";
        status_exp = "";
        processing = "";
    }

    /**
     * Reads sixteen strings in declaration order, matching writeToParcel; swapping two lines on
     * one side would silently exchange those fields' values. A null written on the other side
     * comes back as null.
     */
    public LocalAcitviytListEntity(Parcel source) {
        event_id = source.readString();
        event_name = source.readString();
        thumb = source.readString();
        status = source.readString();
        add_time = source.readString();
        address = source.readString();
        user_count = source.readString();
        start_time = source.readString();
        end_time = source.readString();
        type_name = source.readString();
        user_name = source.readString();
        start_end = source.readString();
        event_time = source.readString();
        add_time_exp = source.readString();
        status_exp = source.readString();
        processing = source.readString();

    }

    /**
     * Returns 0 because the parcel contains only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must stay identical to the Parcel constructor's read order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(event_id);
        dest.writeString(event_name);
        dest.writeString(thumb);
        dest.writeString(status);
        dest.writeString(add_time);
        dest.writeString(address);
        dest.writeString(user_count);
        dest.writeString(start_time);
        dest.writeString(end_time);
        dest.writeString(type_name);
        dest.writeString(user_name);
        dest.writeString(start_end);
        dest.writeString(event_time);
        dest.writeString(add_time_exp);
        dest.writeString(status_exp);
        dest.writeString(processing);

    }

    /**
     * The static field named CREATOR is what Android uses to rebuild instances and typed arrays
     * from a Parcel.
     */
    public static final Parcelable.Creator<LocalAcitviytListEntity> CREATOR = new Creator<LocalAcitviytListEntity>() {
        @Override
        public LocalAcitviytListEntity createFromParcel(Parcel source) {
            return new LocalAcitviytListEntity(source);
        }

        @Override
        public LocalAcitviytListEntity[] newArray(int size) {
            return new LocalAcitviytListEntity[size];
        }
    };

    /**
     * Uses fastjson's JSON.parseArray; each array element becomes one instance, filled through
     * setters whose names match its keys, such as event_name to setEvent_name.
     */
    public static List<LocalAcitviytListEntity> getLocalAcitviytListEntity(String object) {
        return JSON.parseArray(object, LocalAcitviytListEntity.class);
    }

    public String getEvent_id() {
        return event_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public String getEvent_name() {
        return event_name;
    }

    public void setEvent_name(String event_name) {
        this.event_name = event_name;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getUser_count() {
        return user_count;
    }

    public void setUser_count(String user_count) {
        this.user_count = user_count;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getStart_end() {
        return start_end;
    }

    public void setStart_end(String start_end) {
        this.start_end = start_end;
    }

    public String getEvent_time() {
        return event_time;
    }

    public void setEvent_time(String event_time) {
        this.event_time = event_time;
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

    /**
     * Returns the raw processing string; no status logic is applied to it in this class.
     */
    public String getProcessing() {
        return processing;
    }

    public void setProcessing(String processing) {
        this.processing = processing;
    }
}
