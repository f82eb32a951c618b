/*
 * Holds the current user's profile and counters (follow_count, fans_count, group_count,
 * today_step), parsed from one JSON object by getMyInfoEntity. It implements Parcelable so the
 * whole object can travel in an Intent or Bundle: writeToParcel writes the twelve strings and the
 * Parcel constructor, reached through CREATOR, reads them back. A Parcel carries no field names,
 * so both lists must keep the same fields in the same order.
 */
package com.weldavel.aiyundong.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;

/**
 * 我的信息
 */
public class MyInfoEntity implements Parcelable {
	private String avatar = "";
	private String nickname = "";
	private String user_name = "";
	private String gender = "";
	private String age = "";
	private String signature = "";
	private String height = "";
	private String weight = "";
	private String follow_count = "";
	private String fans_count = "";
	private String group_count = "";
	private String today_step = "";

	/**
	 * Needed because declaring the Parcel constructor removes Java's implicit one, and fastjson
	 * creates the object through a no-argument constructor before calling the setters.
	 */
	public MyInfoEntity() {
	}

	/**
	 * Reads the strings in the order writeToParcel writes them.
	 */
	protected MyInfoEntity(Parcel in) {
		// A field that was null when written reads back as null, not as the "" default, since
		// readString returns what writeString stored.
		avatar = in.readString();
		nickname = in.readString();
		user_name = in.readString();
		gender = in.readString();
		age = in.readString();
		signature = in.readString();
		height = in.readString();
		weight = in.readString();
		follow_count = in.readString();
		fans_count = in.readString();
		group_count = in.readString();
		today_step = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Adding a field means adding it here and in the Parcel constructor at the same position;
		// a mismatch shifts every later value into the wrong field.
		dest.writeString(avatar);
		dest.writeString(nickname);
		dest.writeString(user_name);
		dest.writeString(gender);
		dest.writeString(age);
		dest.writeString(signature);
		dest.writeString(height);
		dest.writeString(weight);
		dest.writeString(follow_count);
		dest.writeString(fans_count);
		dest.writeString(group_count);
		dest.writeString(today_step);
	}

	@Override
	public int describeContents() {
		// 0 because no field holds a file descriptor.
		return 0;
	}

	/**
	 * Android looks for this static field named CREATOR to rebuild the object from a Parcel;
	 * newArray serves calls that read a typed array.
	 */
	public static final Creator<MyInfoEntity> CREATOR = new Creator<MyInfoEntity>() {
		@Override
		public MyInfoEntity createFromParcel(Parcel in) {
			return new MyInfoEntity(in);
		}

		@Override
		public MyInfoEntity[] newArray(int size) {
			return new MyInfoEntity[size];
		}
	};

	/**
	 * Parses one JSON object; keys the JSON lacks keep their "" default.
	 */
	public static MyInfoEntity getMyInfoEntity(String data) {
		return JSON.parseObject(data, MyInfoEntity.class);
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getFollow_count() {
		return follow_count;
	}

	public void setFollow_count(String follow_count) {
		this.follow_count = follow_count;
	}

	public String getFans_count() {
		return fans_count;
	}

	public void setFans_count(String fans_count) {
		this.fans_count = fans_count;
	}

	public String getGroup_count() {
		return group_count;
	}

	public void setGroup_count(String group_count) {
		this.group_count = group_count;
	}

	public String getToday_step() {
		return today_step;
	}

	public void setToday_step(String today_step) {
		this.today_step = today_step;
	}
}
