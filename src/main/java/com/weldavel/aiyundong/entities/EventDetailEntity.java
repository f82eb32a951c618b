/*
 * Holds one event record as 24 string fields, including the organizer, times, fee, capacity and
 * sign-up data. Fastjson fills an instance from one JSON object through getEventDetailEntity, or
 * CREATOR rebuilds one from a Parcel. The Parcel constructor must read the strings in the same
 * order writeToParcel writes them. All values stay strings, so callers parse counts, fees and
 * times themselves.
 */
package com.weldavel.aiyundong.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * 活动实体类
 */
public class EventDetailEntity implements Parcelable,Serializable{
    /**
     * A fixed version id keeps Java serialization compatible across compatible field changes.
     */
    private static final long serialVersionUID = 5852270658187960424L;

    private String	event_id;
    private String	user_id;
    private String	type_id;
    private String	event_name;
    private String	thumb;
    private String	event_desc;
    /**
     * event_fee, max_count and user_count are strings. Compared as text, "10" sorts before "9", so
     * they must be parsed before comparing a count against its limit.
     */
    private String	event_fee;
    /**
     * start_time, end_time and join_end_time each have a *_unix field stored beside them. Setting
     * one field never updates its partner, so the two can disagree.
     */
    private String	start_time;
    private String	end_time;
    private String	join_end_time;
    private String	max_count;
    private String	address;
    /**
     * status and event_status are two separate fields, and neither is derived from the other here.
     */
    private String	status;
    private String	user_count;
    private String	add_time;
    private String	user_name;
    private String	nickname;
    private String	avatar;
    /**
     * isbaoming is a plain string like the others, and nothing here turns it into a boolean.
     */
    private String	isbaoming;
    private String	event_status;
    private String  start_time_unix;
    private String  end_time_unix;
    private String  join_end_time_unix;
    /**
     * rly_group_id is the last field both written and read in the Parcel layout.
     */
    private String rly_group_id;

    public String getRly_group_id() {
        return rly_group_id;
    }

    public void setRly_group_id(String rly_group_id) {
        this.rly_group_id = rly_group_id;
    }

    /**
     * Returns the unix-form start time as a string, which must be parsed before it is compared
     * with other times.
     */
    public String getStart_time_unix() {
        return start_time_unix;
    }

    /**
     * Sets all 24 fields to "", so keys missing from the parsed JSON read back as empty strings
     * instead of null.
     */
    public EventDetailEntity(){
        this.event_id		=	"";
        this.user_id		=	"";
        this.type_id		=	"";
        this.event_name		=	"";
        this.thumb			=	"";
        this.event_desc		=	"";
        this.event_fee		=	"";
        this.start_time		=	"";
        this.end_time		=	"";
        this.join_end_time	=	"";
        this.max_count		=	"";
        this.address		=	"";
        this.status			=	"";
        this.user_count		=	"";
        this.add_time		=	"";
        this.user_name		=	"";
        this.nickname		=	"";
        this.avatar			=	"";
        this.isbaoming		=	"";
        this.event_status	=	"";
        this.start_time_unix=   "";
        this.end_time_unix= "";
        this.join_end_time_unix="";
        this.rly_group_id   = "";
    }

    /**
     * Reads 24 strings in writeToParcel's order. If the end_time read came before start_time, the
     * start time would land in end_time and the end time in start_time. A null that was written
     * comes back as null.
     */
    public EventDetailEntity(Parcel source){
        this.event_id			=			source.readString();
        this.user_id			=			source.readString();
        this.type_id			=			source.readString();
        this.event_name			=			source.readString();
        this.thumb				=			source.readString();
        this.event_desc			=			source.readString();
        this.event_fee			=			source.readString();
        this.start_time			=			source.readString();
        this.end_time			=			source.readString();
        this.join_end_time		=			source.readString();
        this.max_count			=			source.readString();
        this.address			=			source.readString();
        this.status				=			source.readString();
        this.user_count			=			source.readString();
        this.add_time			=			source.readString();
        this.user_name			=			source.readString();
        this.nickname			=			source.readString();
        this.avatar				=			source.readString();
        this.isbaoming			=			source.readString();
        this.event_status		=			source.readString();
        this.start_time_unix	=			source.readString();
        this.end_time_unix		=			source.readString();
        this.join_end_time_unix	=			source.readString();
        this.rly_group_id       =           source.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings go into the Parcel and no file descriptors do.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the contract for the Parcel constructor. New fields are appended
        // after rly_group_id in both methods to keep earlier positions unchanged.
        dest.writeString(this.event_id);
        dest.writeString(this.user_id);
        dest.writeString(this.type_id);
        dest.writeString(this.event_name);
        dest.writeString(this.thumb);
        dest.writeString(this.event_desc);
        dest.writeString(this.event_fee);
        dest.writeString(this.start_time);
        dest.writeString(this.end_time);
        dest.writeString(this.join_end_time);
        dest.writeString(this.max_count);
        dest.writeString(this.address);
        dest.writeString(this.status);
        dest.writeString(this.user_count);
        dest.writeString(this.add_time);
        dest.writeString(this.user_name);
        dest.writeString(this.nickname);
        dest.writeString(this.avatar);
        dest.writeString(this.isbaoming);
        dest.writeString(this.event_status);
        dest.writeString(this.start_time_unix);
        dest.writeString(this.end_time_unix);
        dest.writeString(this.join_end_time_unix);
        dest.writeString(this.rly_group_id);
    }

    /**
     * Android finds this field by name when it unparcels. The order in which the two methods are
     * declared does not matter.
     */
    public static final Creator<EventDetailEntity> CREATOR = new Creator<EventDetailEntity>() {

        @Override
        public EventDetailEntity createFromParcel(Parcel source) {
            return new EventDetailEntity(source);
        }

        @Override
        public EventDetailEntity[] newArray(int size) {
            // Allocates an array whose slots are all null, and the framework fills them
            // afterwards.
            return new EventDetailEntity[size];
        }
    };

    /**
     * 解析活动详情
     */
    public static EventDetailEntity getEventDetailEntity(String sjson){
        // Fastjson maps JSON keys to fields through the setters, so a key such as
        // join_end_time_unix reaches setJoin_end_time_unix. An exception from malformed text is
        // not caught here.
        return JSONObject.parseObject(sjson, EventDetailEntity.class);

    }
    /**
     * Changing this value leaves start_time as it was, so a caller that wants both forms to agree
     * must set both.
     */
    public void setStart_time_unix(String start_time_unix) {
        this.start_time_unix = start_time_unix;
    }


    public String getEnd_time_unix() {
        return end_time_unix;
    }


    public void setEnd_time_unix(String end_time_unix) {
        this.end_time_unix = end_time_unix;
    }


    public String getJoin_end_time_unix() {
        return join_end_time_unix;
    }


    public void setJoin_end_time_unix(String join_end_time_unix) {
        this.join_end_time_unix = join_end_time_unix;
    }


    public String getEvent_id() {
        return event_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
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

    public String getEvent_desc() {
        return event_desc;
    }

    public void setEvent_desc(String event_desc) {
        this.event_desc = event_desc;
    }

    public String getEvent_fee() {
        return event_fee;
    }

    public void setEvent_fee(String event_fee) {
        this.event_fee = event_fee;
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

    public String getMax_count() {
        return max_count;
    }

    /**
     * Any string is accepted, including "" or a non-number. Code comparing user_count against
     * max_count must handle a value that fails to parse.
     */
    public void setMax_count(String max_count) {
        this.max_count = max_count;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getIsbaoming() {
        return isbaoming;
    }

    public void setIsbaoming(String isbaoming) {
        this.isbaoming = isbaoming;
    }

    public String getEvent_status() {
        return event_status;
    }

    public void setEvent_status(String event_status) {
        this.event_status = event_status;
    }
}
