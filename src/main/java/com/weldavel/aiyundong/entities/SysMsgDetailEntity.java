/*
 * Holds one system message record, filled either from a JSON array through fastjson or from an
 * Android Parcel, and written back to a Parcel for passing between components. The Parcel
 * constructor and writeToParcel handle the same nine strings in the same order, so any added field
 * must be placed at the same position in both, or every later field would be read into the wrong
 * slot.
 */
package com.weldavel.aiyundong.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.parser.Feature;

import java.io.Serializable;
import java.util.List;

/**
 * The parse feature lets fastjson assign the private fields of this class when it builds instances
 * from JSON.
 */
@JSONType(parseFeatures = Feature.SupportNonPublicField)
public class SysMsgDetailEntity implements Parcelable, Serializable {
	private static final long serialVersionUID = -7820528835456972139L;

	/**
	 * Every field starts as an empty string, so an instance built here, or one parsed from a JSON
	 * object missing a key, holds "" rather than null.
	 */
	public SysMsgDetailEntity() {
		super();
		this.message_id="";
		this.user_id="";
		this.message="";
		this.add_time="";
		this.is_read="";
		this.read_time="";
		this.add_time_exp="";
		this.is_read_exp="";
		this.read_time_exp="";
	}

	public SysMsgDetailEntity(Parcel source) {
		this.message_id=source.readString();
		this.user_id=source.readString();
		this.message=source.readString();
		this.add_time=source.readString();
		this.is_read=source.readString();
		this.read_time=source.readString();
		this.add_time_exp=source.readString();
		this.is_read_exp=source.readString();
		this.read_time_exp=source.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(message_id);
		dest.writeString(user_id);
		dest.writeString(message);
		dest.writeString(add_time);
		dest.writeString(is_read);
		dest.writeString(read_time);
		dest.writeString(add_time_exp);
		dest.writeString(is_read_exp);
		dest.writeString(read_time_exp);
	}

	/**
	 * Android's Parcel machinery looks up this static field by name to rebuild instances and
	 * arrays of this type.
	 */
	public static final Parcelable.Creator<SysMsgDetailEntity> CREATOR=new Parcelable.Creator<SysMsgDetailEntity>() {
		@Override
		public SysMsgDetailEntity createFromParcel(Parcel source) {
			return new SysMsgDetailEntity(source);
		}

		@Override
		public SysMsgDetailEntity[] newArray(int size) {
			return new SysMsgDetailEntity[size];
		}
	};
	private String message_id;
	private String user_id;
	private String message;
	private String add_time;	//添加时间
	private String is_read;		//是否阅读
	private String read_time;	//阅读时间
	private String add_time_exp;//添加时间格式化后的
	private String is_read_exp;//是否阅读格式化后的
	private String read_time_exp;//阅读时间格式化后的
	/**
	 * Expects a JSON array of message objects; the private fields are filled directly, as the
	 * class has no setters.
	 */
	public static List<SysMsgDetailEntity> getSysMsgDetailEntityList(String msg_detail){
		return JSONObject.parseArray(msg_detail,SysMsgDetailEntity.class);
	}
}
