/*
 * Holds one user of a recommended or searched list: user_id, avatar and nickname.
 * getUserEntityList parses a JSON array text into the list with fastjson, which sets each field
 * through the setter named after its JSON key.
 */
package com.weldavel.aiyundong.entities;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * 用户列表（推荐、搜索）
 */
public class UserEntity {
	private String user_id = "";
	private String avatar = "";
	private String nickname = "";

	/**
	 * Parses a JSON array; keys the JSON lacks keep their "" default.
	 */
	public static List<UserEntity> getUserEntityList(String data) {
		return JSON.parseArray(data, UserEntity.class);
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
}
