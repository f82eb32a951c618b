/*
 * Carries one entry of a system message list, built from a JSON array by fastjson or restored from
 * an Android Parcel. Unlike the detail record, it has a getter and setter for each field, which
 * fastjson can use to fill instances, and it carries user_name where the detail record carries
 * user_id. Its Parcel order also differs from the detail record: is_read comes before add_time,
 * and read_time_exp comes before is_read_exp.
 */
package com.weldavel.aiyundong.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.List;

public class SysMsgListEntity implements Parcelable, Serializable {
	private static final long serialVersionUID = 7461126801399503752L;

	/**
	 * All nine fields start as empty strings, so keys absent from the JSON leave "" in place of
	 * null.
	 */
	public SysMsgListEntity() {
		super();
		this.message_id="";
		this.user_name="";
		this.message="";
		this.is_read="";
		this.add_time="";
		this.read_time="";
		this.add_time_exp="";
		this.read_time_exp="";
		this.is_read_exp="";
	}
	/**
	 * Reads the nine strings in exactly the order writeToParcel writes them; a mismatch would
	 * shift every following value into the wrong field.
	 */
	public SysMsgListEntity(Parcel source) {
		this.message_id=source.readString();
		this.user_name=source.readString();
		this.message=source.readString();
		this.is_read=source.readString();
		this.add_time=source.readString();
		this.read_time=source.readString();
		this.add_time_exp=source.readString();
		this.read_time_exp=source.readString();
		this.is_read_exp=source.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(message_id);
		dest.writeString(user_name);
		dest.writeString(message);
		dest.writeString(is_read);
		dest.writeString(add_time);
		dest.writeString(read_time);
		dest.writeString(add_time_exp);
		dest.writeString(read_time_exp);
		dest.writeString(is_read_exp);
	}

	/**
	 * Static entry point that the Parcel system uses to rebuild instances and arrays of this type.
	 */
	public static final Parcelable.Creator<SysMsgListEntity> CREATOR=new Parcelable.Creator<SysMsgListEntity>() {
		@Override
		public SysMsgListEntity createFromParcel(Parcel source) {
			return new SysMsgListEntity(source);
		}

		@Override
		public SysMsgListEntity[] newArray(int size) {
			return new SysMsgListEntity[size];
		}
	};

	private String message_id;	//消息唯一标识
	private String user_name;
	private String message;
	private String is_read;		//是否阅读
	private String add_time;
	private String read_time;
	private String add_time_exp;
	private String read_time_exp;//阅读时间格式化后的
	private String is_read_exp;
	/**
	 * Parses a JSON array text into a list, one entity per array element, matching keys to fields
	 * by name.
	 */
	public static List<SysMsgListEntity> getSysMesListEntityList(String msg_list){
		return JSONObject.parseArray(msg_list,SysMsgListEntity.class);
	}

	public String getMessage_id() {
		return message_id;
	}

	public void setMessage_id(String message_id) {
		this.message_id = message_id;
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

	public String getIs_read() {
		return is_read;
	}

	public void setIs_read(String is_read) {
		this.is_read = is_read;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getRead_time() {
		return read_time;
	}

	public void setRead_time(String read_time) {
		this.read_time = read_time;
	}

	public String getAdd_time_exp() {
		return add_time_exp;
	}

	public void setAdd_time_exp(String add_time_exp) {
		this.add_time_exp = add_time_exp;
	}

	public String getRead_time_exp() {
		return read_time_exp;
	}

	public void setRead_time_exp(String read_time_exp) {
		this.read_time_exp = read_time_exp;
	}

	public String getIs_read_exp() {
		return is_read_exp;
	}

	public void setIs_read_exp(String is_read_exp) {
		this.is_read_exp = is_read_exp;
	}
}
