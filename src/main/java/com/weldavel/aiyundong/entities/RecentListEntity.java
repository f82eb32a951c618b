/*
 * Describes one entry of a list of recorded sports activity, with fifteen string fields covering
 * activity timing, distance, step and calorie counts, and medal details. getRecentListEntityList
 * parses JSON array text into a List of these objects. Each entry can pass through a Parcel or
 * through Java serialization. writeToParcel and the Parcel constructor share one fixed field
 * order, in which the four fields added after end_time_exp come last.
 */
package com.weldavel.aiyundong.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.List;

public class RecentListEntity implements Parcelable, Serializable{
	
	/**
	 * Java serialization checks this value against stored data, so changing it breaks reading
	 * earlier serialized instances.
	 */
	private static final long serialVersionUID = -2159415533066058243L;

	private String sport_id;
	
	/**
	 * The JSON key this field binds to follows the same spelling, "statuts", because fastjson
	 * matches keys through setStatuts.
	 */
	private String statuts;
	
	public String getStatuts() {
		return statuts;
	}

	public void setStatuts(String statuts) {
		this.statuts = statuts;
	}

	 public String getMedal_name() {
		return medal_name;
	}

	public void setMedal_name(String medal_name) {
		this.medal_name = medal_name;
	}

	public String getDistance_name() {
		return distance_name;
	}

	public void setDistance_name(String distance_name) {
		this.distance_name = distance_name;
	}

	public String getMydistance() {
		return mydistance;
	}

	public void setMydistance(String mydistance) {
		this.mydistance = mydistance;
	}

	/**
	 * These three fields are declared after the getters that read them; they are the last three
	 * values in the parcel order.
	 */
	private String medal_name;
	 
	private String distance_name;
	 
	private String mydistance;
	
	public String getSport_id() {
		return sport_id;
	}

	public void setSport_id(String sport_id) {
		this.sport_id = sport_id;
	}

	private String step_count;
	
	private String sport_type;
	
	private String distance;
	
	private String start_time;
	
	private String calorie;
	
	private String end_time;
	
	private String user_name;
	
	private String sport_type_exp;
	
	private String start_time_exp;
	
	private String end_time_exp;

	/**
	 * Puts "" into all fifteen fields, so getters never return null on a new instance or for JSON
	 * keys that are missing.
	 */
	public RecentListEntity() {
		sport_id = "";
		step_count = "";
		sport_type = "";
		distance = "";
		start_time = "";
		calorie = "";
		end_time = "";
		user_name = "";
		sport_type_exp = "";
		start_time_exp = "";
		end_time_exp = "";
		statuts = "";
		medal_name = "";
		distance_name = "";
		mydistance = "";
	}
	
	/**
	 * Reads fifteen strings in writeToParcel's order: the eleven activity fields first, then
	 * statuts, medal_name, distance_name and mydistance. Changing one side alone shifts every
	 * later value into the wrong field.
	 */
	public RecentListEntity(Parcel source){
		sport_id = source.readString();
		step_count = source.readString();
		sport_type = source.readString();
		distance = source.readString();
		start_time = source.readString();
		calorie = source.readString();
		end_time = source.readString();
		user_name = source.readString();
		sport_type_exp = source.readString();
		start_time_exp = source.readString();
		end_time_exp = source.readString();
		statuts = source.readString();
		medal_name = source.readString();
		distance_name = source.readString();
		mydistance = source.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The flags argument is unused. The write order here is the contract that the Parcel
	 * constructor depends on.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(sport_id);
		dest.writeString(step_count);
		dest.writeString(sport_type);
		dest.writeString(distance);
		dest.writeString(start_time);
		dest.writeString(calorie);
		dest.writeString(end_time);
		dest.writeString(user_name);
		dest.writeString(sport_type_exp);
		dest.writeString(start_time_exp);
		dest.writeString(end_time_exp);
		dest.writeString(statuts);
		dest.writeString(medal_name);
		dest.writeString(distance_name);
		dest.writeString(mydistance);
	}
	
	/**
	 * Android needs this static field to rebuild entries. newArray only allocates an array with
	 * null slots.
	 */
	public static final Creator<RecentListEntity> CREATOR = new Creator<RecentListEntity>() {

		@Override
		public RecentListEntity createFromParcel(Parcel source) {
			return new RecentListEntity(source) ;
		}

		@Override
		public RecentListEntity[] newArray(int size) {
			return new RecentListEntity[size];
		}
	};
	
	/**
	 * JSONObject.parseArray is the static parseArray inherited from JSON, so this is the same call
	 * OfficalEventListEntity makes. It expects array text and produces one entity per element.
	 */
	public static List<RecentListEntity> getRecentListEntityList(String data){
		return JSONObject.parseArray(data, RecentListEntity.class);
	}

	/**
	 * These getters and setters appear after the factory method; their position has no effect on
	 * JSON binding or parcel order.
	 */
	public String getStep_count() {
		return step_count;
	}

	public void setStep_count(String step_count) {
		this.step_count = step_count;
	}

	public String getSport_type() {
		return sport_type;
	}

	public void setSport_type(String sport_type) {
		this.sport_type = sport_type;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getCalorie() {
		return calorie;
	}

	public void setCalorie(String calorie) {
		this.calorie = calorie;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getSport_type_exp() {
		return sport_type_exp;
	}

	public void setSport_type_exp(String sport_type_exp) {
		this.sport_type_exp = sport_type_exp;
	}

	public String getStart_time_exp() {
		return start_time_exp;
	}

	public void setStart_time_exp(String start_time_exp) {
		this.start_time_exp = start_time_exp;
	}

	public String getEnd_time_exp() {
		return end_time_exp;
	}

	public void setEnd_time_exp(String end_time_exp) {
		this.end_time_exp = end_time_exp;
	}

}
