/*
 * Holds one nearby sports event with thirteen String attributes, including times, address, type
 * and distance. fastjson builds lists of these from JSON array text through the setters. Android
 * rebuilds single instances from a Parcel through CREATOR. writeToParcel and the Parcel
 * constructor define one shared field order that both paths through a Parcel depend on.
 */
package com.weldavel.aiyundong.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.List;

/**
 * 附近的赛事
 */
public class NearbyEventEntity implements Parcelable, Serializable {

    /**
     * Java serialization version stamp; changing it makes earlier serialized instances unreadable.
     */
    private static final long serialVersionUID = 386200983371971497L;
    /**
     * Unlike the other fields, event_id starts as "-1" rather than "". A default-built entity, or
     * one parsed from JSON lacking event_id, reports "-1", and callers comparing against "" will
     * not match it.
     */
    private String event_id = "-1";
    /**
     * The remaining fields default to the empty string, so absent JSON keys yield "".
     */
    private String event_name = "";
    private String user_count = "";
    private String address = "";
    private String type_id = "";
    private String type_name = "";
    private String thumb = "";
    private String start_time = "";
    private String end_time = "";
    private String join_end_time = "";
    private String distance = "";
    private String status_exp = "";
    private String event_time = "";

    /**
     * No-argument constructor for fastjson, which then applies each matching setter. Field
     * initializers, including the "-1" id, take effect here.
     */
    public NearbyEventEntity() {
    }

    /**
     * Restores fields in the same thirteen-step order writeToParcel writes them. A value written
     * as null comes back null, overriding the defaults.
     */
    public NearbyEventEntity(Parcel in) {
        this.event_id = in.readString();
        this.event_name = in.readString();
        this.user_count = in.readString();
        this.address = in.readString();
        this.type_id = in.readString();
        this.type_name = in.readString();
        this.thumb = in.readString();
        this.start_time = in.readString();
        this.end_time = in.readString();
        this.join_end_time = in.readString();
        this.distance = in.readString();
        this.status_exp = in.readString();
        this.event_time = in.readString();
    }

    /**
     * No file descriptors are held, so the flag value is 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.event_id);
        dest.writeString(this.event_name);
        dest.writeString(this.user_count);
        dest.writeString(this.address);
        dest.writeString(this.type_id);
        dest.writeString(this.type_name);
        dest.writeString(this.thumb);
        dest.writeString(this.start_time);
        dest.writeString(this.end_time);
        dest.writeString(this.join_end_time);
        dest.writeString(this.distance);
        dest.writeString(this.status_exp);
        dest.writeString(this.event_time);

    }

    /**
     * Android resolves this public static field by the name CREATOR when unparcelling events.
     */
    public static final Creator<NearbyEventEntity> CREATOR = new Creator<NearbyEventEntity>() {
        @Override
        public NearbyEventEntity createFromParcel(Parcel source) {
            return new NearbyEventEntity(source);
        }

        @Override
        public NearbyEventEntity[] newArray(int size) {
            // Returns an array of the given length with every slot null, for the framework to
            // populate.
            return new NearbyEventEntity[size];
        }
    };

    /**
     * Parses JSON array text into a list of events, matching each key to the setter property of
     * the same name.
     */
    public static List<NearbyEventEntity> getNearbyEventEntityList(String data) {
        return JSONObject.parseArray(data, NearbyEventEntity.class);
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

    public String getUser_count() {
        return user_count;
    }

    public void setUser_count(String user_count) {
        this.user_count = user_count;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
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

    public String getJoin_end_time() {
        return join_end_time;
    }

    public void setJoin_end_time(String join_end_time) {
        this.join_end_time = join_end_time;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getStatus_exp() {
        return status_exp;
    }

    public void setStatus_exp(String status_exp) {
        this.status_exp = status_exp;
    }

    public String getEvent_time() {
        return event_time;
    }

    public void setEvent_time(String event_time) {
        this.event_time = event_time;
    }
}
