/*
 * Holds one user of the sports circle's hot recommendation list: user_id, avatar, nickname,
 * address and is_follow, all as server text. getSpCircleRmtjEntity turns a JSON array text into
 * the list via fastjson, which sets each field through the setter named after its key.
 */
package com.weldavel.aiyundong.entities;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * 运动圈-热门推荐-列表
 */
public class SpCircleRmtjEntity {
	private String user_id = "";
	private String avatar = "";
	private String nickname = "";
	private String address = "";
	/**
	 * Keeps whatever value the server sends; its meaning is decided by callers.
	 */
	private String is_follow = "";

	/**
	 * Parses a JSON array; keys the JSON lacks keep their "" default.
	 */
	public static List<SpCircleRmtjEntity> getSpCircleRmtjEntity(String data) {
		return JSON.parseArray(data, SpCircleRmtjEntity.class);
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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getIs_follow() {
		return is_follow;
	}

	public void setIs_follow(String is_follow) {
		this.is_follow = is_follow;
	}
}
