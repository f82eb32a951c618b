/*
 * Represents one item of a list parsed from a JSON array, with sixteen string fields.
 * getOfficalEventListEntity turns the array text into a List of these objects, and each item can
 * travel through a Parcel or through Java serialization. The parcel order starts with id and does
 * not follow the declaration order. It also differs from the order used by OfficalDetailEntity, so
 * a parcel written by one class cannot be read by the other.
 */
package com.weldavel.aiyundong.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.List;

public class OfficalEventListEntity implements Parcelable, Serializable{
	
	/**
	 * Changing this value makes previously serialized instances unreadable, because Java
	 * serialization rejects a mismatched value.
	 */
	private static final long serialVersionUID = 873505829786687806L;

	private String is_show;
	
	private String add_time_exp;
	
	private String processing;
	
	/**
	 * The id field is declared further down the class; the getter's position does not affect
	 * parcel order.
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	private String start_time_exp;
	
	private String end_time_exp;
	
	private String join_end_time_exp;
	
	public String getJoin_end_time_exp() {
		return join_end_time_exp;
	}

	public void setJoin_end_time_exp(String join_end_time_exp) {
		this.join_end_time_exp = join_end_time_exp;
	}

	private String id;
	
	private String name;
	
	private String desc;
	
	private String start_time;
	
	private String end_time;
	
	private String thumb;
	
	private String max_count;
	
	private String user_count;
	
	private String add_time;
	
	private String join_end_time;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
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

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getMax_count() {
		return max_count;
	}

	public void setMax_count(String max_count) {
		this.max_count = max_count;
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

	public String getJoin_end_time() {
		return join_end_time;
	}

	public void setJoin_end_time(String join_end_time) {
		this.join_end_time = join_end_time;
	}

	public String getIs_show() {
		return is_show;
	}

	public void setIs_show(String is_show) {
		this.is_show = is_show;
	}

	public String getAdd_time_exp() {
		return add_time_exp;
	}

	public void setAdd_time_exp(String add_time_exp) {
		this.add_time_exp = add_time_exp;
	}

	public String getProcessing() {
		return processing;
	}

	public void setProcessing(String processing) {
		this.processing = processing;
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

	/**
	 * Sets all sixteen fields to "", so a fresh object, or a parsed one whose JSON lacks some
	 * keys, returns empty strings for those fields instead of null.
	 */
	public OfficalEventListEntity() {
		id = "";
		name = "";
		desc = "";
		start_time = "";
		end_time = "";
		thumb = "";
		max_count = "";
		user_count = "";
		add_time = "";
		join_end_time = "";
		is_show = "";
		add_time_exp = "";
		processing = "";
		start_time_exp = "";
		end_time_exp = "";
		join_end_time_exp = "";
	}
	
	/**
	 * Unlike in OfficalDetailEntity this constructor is public, but it still assumes the parcel is
	 * positioned at data that writeToParcel produced. It reads exactly sixteen strings, id first
	 * and join_end_time_exp last.
	 */
	public OfficalEventListEntity(Parcel source){
		id = source.readString();
		name = source.readString();
		desc = source.readString();
		start_time = source.readString();
		end_time = source.readString();
		thumb = source.readString();
		max_count = source.readString();
		user_count = source.readString();
		add_time = source.readString();
		join_end_time = source.readString();
		is_show = source.readString();
		add_time_exp = source.readString();
		processing = source.readString();
		start_time_exp = source.readString();
		end_time_exp = source.readString();
		join_end_time_exp = source.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Must stay in step with the Parcel constructor. The first ten writes are the base fields,
	 * followed by is_show, add_time_exp, processing and the three *_exp values.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(id);
		parcel.writeString(name);
		parcel.writeString(desc);
		parcel.writeString(start_time);
		parcel.writeString(end_time);
		parcel.writeString(thumb);
		parcel.writeString(max_count);
		parcel.writeString(user_count);
		parcel.writeString(add_time);
		parcel.writeString(join_end_time);
		parcel.writeString(is_show);
		parcel.writeString(add_time_exp);
		parcel.writeString(processing);
		parcel.writeString(start_time_exp);
		parcel.writeString(end_time_exp);
		parcel.writeString(join_end_time_exp);
	}
	
	/**
	 * Android requires this field to recreate instances. newArray returns an array with every slot
	 * null.
	 */
	public static final Creator<OfficalEventListEntity> CREATOR = new Creator<OfficalEventListEntity>() {

		@Override
		public OfficalEventListEntity createFromParcel(Parcel source) {
			return new OfficalEventListEntity(source);
		}

		@Override
		public OfficalEventListEntity[] newArray(int size) {
			return new OfficalEventListEntity[size];
		}
	};	
	
	/**
	 * Expects JSON array text. Each element becomes one entity whose keys are bound through the
	 * setters, for example "processing" through setProcessing.
	 */
	public static List<OfficalEventListEntity> getOfficalEventListEntity(String object){
		return JSON.parseArray(object,OfficalEventListEntity.class);
	}

}
