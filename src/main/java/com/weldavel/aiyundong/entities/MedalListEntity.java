/*
 * Holds one medal record with every attribute kept as a String. The record is built either by
 * fastjson from a JSON array through the static list parser, or by Android from a Parcel through
 * CREATOR. A Parcel carries no field names, so the Parcel constructor and writeToParcel must
 * handle the seven fields in the same order.
 */
package com.weldavel.aiyundong.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.List;

/**
 * 勋章列表信息
 */
public class MedalListEntity implements Parcelable, Serializable {

    /**
     * Fixed stream version for Java serialization; changing it makes instances serialized under
     * the old value fail to deserialize.
     */
    private static final long serialVersionUID = -4659418597146073826L;
    /**
     * Every field starts as an empty string, so a default-built entity, or one parsed from JSON
     * lacking a key, returns "" rather than null. A Parcel that carried null still restores null.
     */
    private String medal_id = "";
    private String medal_name = "";
    private String thumb = "";
    private String distance = "";
    private String days = "";
    private String has_got = "";
    private String is_get = "";

    public String getIs_get() {
        return is_get;
    }

    public void setIs_get(String is_get) {
        this.is_get = is_get;
    }

    /**
     * The no-argument constructor lets fastjson create the object before filling it through the
     * setters.
     */
    public MedalListEntity() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Swapping two reads would
     * silently put one value into another field rather than fail.
     */
    public MedalListEntity(Parcel in) {
        this.medal_id = in.readString();
        this.medal_name = in.readString();
        this.thumb = in.readString();
        this.distance = in.readString();
        this.days = in.readString();
        this.has_got = in.readString();
        this.is_get = in.readString();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.medal_id);
        dest.writeString(this.medal_name);
        dest.writeString(this.thumb);
        dest.writeString(this.distance);
        dest.writeString(this.days);
        dest.writeString(this.has_got);
        dest.writeString(this.is_get);
    }

    public static final Creator<MedalListEntity> CREATOR = new Creator<MedalListEntity>() {
        @Override
        public MedalListEntity createFromParcel(Parcel source) {
            return new MedalListEntity(source);
        }

        @Override
        public MedalListEntity[] newArray(int size) {
            return new MedalListEntity[size];
        }
    };

    /**
     * Parses JSON array text into a list with one entity per element. Keys are matched to the
     * property names the setters define, such as medal_id and has_got.
     */
    public static List<MedalListEntity> getMedalListEntityList(String data) {
        return JSONObject.parseArray(data, MedalListEntity.class);
    }

    public String getMedal_id() {
        return medal_id;
    }

    public void setMedal_id(String medal_id) {
        this.medal_id = medal_id;
    }

    public String getMedal_name() {
        return medal_name;
    }

    public void setMedal_name(String medal_name) {
        this.medal_name = medal_name;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getHas_got() {
        return has_got;
    }

    public void setHas_got(String has_got) {
        this.has_got = has_got;
    }
}
