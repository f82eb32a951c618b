/*
 * Holds one past workout record, with step count, distance, calorie, sport type and start and end
 * times all stored as Strings. Instances come from JSON array text through fastjson and the
 * setters, or from a Parcel through CREATOR and the Parcel constructor. The Parcel path depends on
 * writeToParcel and the Parcel constructor agreeing on the order of the eleven fields.
 */
package com.weldavel.aiyundong.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.List;

/**
 * 历史运动记录
 */
public class MyHistoryEntity implements Parcelable, Serializable {

    /**
     * Serialization version; altering it invalidates previously serialized copies of this class.
     */
    private static final long serialVersionUID = 3737186271818106502L;
    /**
     * Numeric quantities such as step_count and calorie are kept as text, so callers must parse
     * them before doing arithmetic.
     */
    private String sport_id = "";
    private String user_name = "";
    private String step_count = "";
    private String distance = "";
    private String calorie = "";
    private String sport_type = "";
    /**
     * Each _exp field and its raw companion, such as end_time and end_time_exp, is set
     * independently. Nothing here derives one from the other, so they agree only if the source
     * supplies both.
     */
    private String end_time_exp = "";
    private String end_time = "";
    private String start_time_exp = "";
    private String start_time = "";
    private String sport_type_exp = "";

    /**
     * Used by fastjson to create the instance before applying setters.
     */
    public MyHistoryEntity() {
    }

    /**
     * The read order must mirror writeToParcel field for field. For example, the third string read
     * becomes step_count because step_count is the third string written.
     */
    public MyHistoryEntity(Parcel in) {
        this.sport_id = in.readString();
        this.user_name = in.readString();
        this.step_count = in.readString();
        this.distance = in.readString();
        this.calorie = in.readString();
        this.sport_type = in.readString();
        this.end_time_exp = in.readString();
        this.end_time = in.readString();
        this.start_time_exp = in.readString();
        this.start_time = in.readString();
        this.sport_type_exp = in.readString();
    }

    /**
     * Reports no file descriptors among the contents, so the framework applies no special
     * handling.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sport_id);
        dest.writeString(this.user_name);
        dest.writeString(this.step_count);
        dest.writeString(this.distance);
        dest.writeString(this.calorie);
        dest.writeString(this.sport_type);
        dest.writeString(this.end_time_exp);
        dest.writeString(this.end_time);
        dest.writeString(this.start_time_exp);
        dest.writeString(this.start_time);
        dest.writeString(this.sport_type_exp);
    }

    /**
     * Looked up by Android under this exact name to rebuild entities from a Parcel.
     */
    public static final Creator<MyHistoryEntity> CREATOR = new Creator<MyHistoryEntity>() {
        @Override
        public MyHistoryEntity createFromParcel(Parcel source) {
            return new MyHistoryEntity(source);
        }

        @Override
        public MyHistoryEntity[] newArray(int size) {
            return new MyHistoryEntity[size];
        }
    };

    /**
     * Turns JSON array text into a list of history entities, mapping each key to the setter of the
     * same property name.
     */
    public static List<MyHistoryEntity> getMyHistoryEntityList(String data) {
        return JSONObject.parseArray(data, MyHistoryEntity.class);
    }

    public String getSport_id() {
        return sport_id;
    }

    public void setSport_id(String sport_id) {
        this.sport_id = sport_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getStep_count() {
        return step_count;
    }

    public void setStep_count(String step_count) {
        this.step_count = step_count;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getCalorie() {
        return calorie;
    }

    public void setCalorie(String calorie) {
        this.calorie = calorie;
    }

    public String getSport_type() {
        return sport_type;
    }

    public void setSport_type(String sport_type) {
        this.sport_type = sport_type;
    }

    public String getEnd_time_exp() {
        return end_time_exp;
    }

    public void setEnd_time_exp(String end_time_exp) {
        this.end_time_exp = end_time_exp;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getStart_time_exp() {
        return start_time_exp;
    }

    public void setStart_time_exp(String start_time_exp) {
        this.start_time_exp = start_time_exp;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getSport_type_exp() {
        return sport_type_exp;
    }

    public void setSport_type_exp(String sport_type_exp) {
        this.sport_type_exp = sport_type_exp;
    }
}
