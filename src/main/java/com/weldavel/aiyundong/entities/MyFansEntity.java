/*
 * Holds one follower of the current user, with is_follow and follow_time_exp besides the id,
 * avatar, nickname and gender, all as the server's strings. getMyFansEntityList builds the list
 * from a JSON array text through fastjson, mapping each key to the setter of the same name.
 */
package com.weldavel.aiyundong.entities;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * 我的粉丝列表
 */
public class MyFansEntity {
	private String user_id = "";
	private String avatar = "";
	private String nickname = "";
	private String gender = "";
	/**
	 * Kept as raw text; callers decide which values mean following, so this class needs no change
	 * if those values change.
	 */
	private String is_follow = "";
	private String follow_time_exp = "";

	/**
	 * Parses a JSON array; keys the JSON lacks keep their "" default.
	 */
	public static List<MyFansEntity> getMyFansEntityList(String data) {
		return JSON.parseArray(data, MyFansEntity.class);
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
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

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getIs_follow() {
		return is_follow;
	}

	public void setIs_follow(String is_follow) {
		this.is_follow = is_follow;
	}

	public String getFollow_time_exp() {
		return follow_time_exp;
	}

	public void setFollow_time_exp(String follow_time_exp) {
		this.follow_time_exp = follow_time_exp;
	}
}
