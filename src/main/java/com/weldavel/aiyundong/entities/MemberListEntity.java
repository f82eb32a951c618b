/*
 * Holds one member of a group: user_id, user_name, avatar and join_time_exp, all strings as the
 * server sends them. getMemberListEntityList parses a JSON array text into the list with fastjson,
 * which finds each key's setter by name.
 */
package com.weldavel.aiyundong.entities;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * 圈子成员列表
 */
public class MemberListEntity {
	private String user_id = "";
	private String user_name = "";
	private String avatar = "";
	/**
	 * Stored as received; this class does no time arithmetic on it.
	 */
	private String join_time_exp = "";

	/**
	 * Parses a JSON array; keys the JSON lacks keep their "" default.
	 */
	public static List<MemberListEntity> getMemberListEntityList(String data) {
		return JSON.parseArray(data, MemberListEntity.class);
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

	public String getJoin_time_exp() {
		return join_time_exp;
	}

	public void setJoin_time_exp(String join_time_exp) {
		this.join_time_exp = join_time_exp;
	}
}
