/*
 * Holds one friend in a ranking: user_id, user_name, avatar and total_distance.
 * getRankFriendsEntityList parses a JSON array text with fastjson, and the list keeps the server's
 * order, since nothing here sorts it.
 */
package com.weldavel.aiyundong.entities;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * 好友排行列表
 */
public class RankFriendsEntity {
	private String user_id = "";
	private String user_name = "";
	private String avatar = "";
	/**
	 * Text; ranking on it again needs a numeric parse.
	 */
	private String total_distance = "";

	/**
	 * Parses a JSON array; keys the JSON lacks keep their "" default.
	 */
	public static List<RankFriendsEntity> getRankFriendsEntityList(String data) {
		return JSON.parseArray(data, RankFriendsEntity.class);
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getTotal_distance() {
		return total_distance;
	}

	public void setTotal_distance(String total_distance) {
		this.total_distance = total_distance;
	}
}
