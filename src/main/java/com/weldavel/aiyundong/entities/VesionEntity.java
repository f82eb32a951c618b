/*
 * Holds a version record of six strings (version, url, name, code, update flag and description),
 * parsed from a single JSON object by fastjson and passed between Android components as a
 * Parcelable.
 */
package com.weldavel.aiyundong.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;

public class VesionEntity implements Parcelable {
	private String version;
	private String url;
	private String name;
	private String code;
	private String is_update;
	private String version_desc;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getIs_update() {
		return is_update;
	}

	public void setIs_update(String is_update) {
		this.is_update = is_update;
	}

	public String getVersion_desc() {
		return version_desc;
	}

	public void setVersion_desc(String version_desc) {
		this.version_desc = version_desc;
	}

	/**
	 * Leaves every field null, so keys absent from the JSON stay null; writeString and readString
	 * carry null through a Parcel unchanged.
	 */
	public VesionEntity() {
	}
	@Override
	public int describeContents() {
		return 0;
	}
	/**
	 * Expects one JSON object, not an array, and fills the fields through the setters.
	 */
	public static VesionEntity getVesionEntity(String str){
		return JSON.parseObject(str,VesionEntity.class);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.version);
		dest.writeString(this.url);
		dest.writeString(this.name);
		dest.writeString(this.code);
		dest.writeString(this.is_update);
		dest.writeString(this.version_desc);
	}

	/**
	 * Reads the fields in the order writeToParcel writes them; reordering one side alone would mix
	 * up the values.
	 */
	protected VesionEntity(Parcel in) {
		this.version = in.readString();
		this.url = in.readString();
		this.name = in.readString();
		this.code = in.readString();
		this.is_update = in.readString();
		this.version_desc = in.readString();
	}

	public static final Parcelable.Creator<VesionEntity> CREATOR = new Parcelable.Creator<VesionEntity>() {
		@Override
		public VesionEntity createFromParcel(Parcel source) {
			return new VesionEntity(source);
		}

		@Override
		public VesionEntity[] newArray(int size) {
			return new VesionEntity[size];
		}
	};
}
