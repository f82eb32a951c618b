/*
 * Holds the profile shown on a user's page: nickname, age, gender, signature and avatar, all as
 * server strings. getMyUserInfoEntity parses one JSON object into it through fastjson, which sets
 * each field through the setter named after its key. Unlike MyInfoEntity it is neither Parcelable
 * nor Serializable, so it cannot go into an Intent as it is.
 */
package com.weldavel.aiyundong.entities;

import com.alibaba.fastjson.JSON;

/**
 * 用户主页资料
 */
public class MyUserInfoEntity {
	private String nickname = "";
	private String age = "";
	private String gender = "";
	private String signature = "";
	private String avatar = "";

	/**
	 * Parses one JSON object; keys the JSON lacks keep their "" default.
	 */
	public static MyUserInfoEntity getMyUserInfoEntity(String data) {
		return JSON.parseObject(data, MyUserInfoEntity.class);
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
}
