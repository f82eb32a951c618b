/*
 * Holds one user from the list of users the current user follows, as the server sends it.
 * getAttentionListEntityList turns a JSON array text into a list of these through fastjson, which
 * matches each JSON key to the setter of the same name.
 */
package com.weldavel.aiyundong.entities;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * 我关注的用户列表
 */
public class AttentionListEntity {
	private String user_id = "";
	private String avatar = "";
	private String nickname = "";
	/**
	 * Kept as the server's text; nothing here gives its values a meaning.
	 */
	private String gender = "";

	/**
	 * Parses a JSON array; keys the JSON lacks keep their "" default.
	 */
	public static List<AttentionListEntity> getAttentionListEntityList(String data) {
		return JSON.parseArray(data, AttentionListEntity.class);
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
}
