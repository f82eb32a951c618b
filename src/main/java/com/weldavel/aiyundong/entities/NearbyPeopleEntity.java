/*
 * Holds one nearby user: user_id, avatar, nickname, distance, is_follow and gender, all server
 * strings. getNearbyPopleEntityList turns a JSON array text into the list through fastjson, which
 * fills each field by the setter named after its key.
 */
package com.weldavel.aiyundong.entities;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * 附近的人列表
 */
public class NearbyPeopleEntity {
	private String user_id = "";
	private String avatar = "";
	private String nickname = "";
	/**
	 * Kept as text: a caller that compares distances must parse it, and the "" default of a
	 * missing key will not parse as a number.
	 */
	private String distance = "";
	private String is_follow = "";
	private String gender = "";

	/**
	 * Parses a JSON array; keys the JSON lacks keep their "" default.
	 */
	public static List<NearbyPeopleEntity> getNearbyPopleEntityList(String data) {
		return JSON.parseArray(data, NearbyPeopleEntity.class);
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

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getIs_follow() {
		return is_follow;
	}

	public void setIs_follow(String is_follow) {
		this.is_follow = is_follow;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}
}
