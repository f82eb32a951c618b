/*
 * Holds the logged-in user's user_id, user_name, phone and weight, parsed from one JSON object by
 * getUserInfoEntity through fastjson, keys matched to setters by name. toString prints all four
 * values, phone included, so its output carries the phone number wherever it is written.
 */
package com.weldavel.aiyundong.entities;

import com.alibaba.fastjson.JSON;

/**
 * 登录用户信息
 */
public class UserInfoEntity {
	private String user_id = "";
	private String user_name = "";
	private String phone = "";
	private String weight = "";

	/**
	 * Parses the user_info object of the login reply; keys the JSON lacks keep their "" default.
	 */
	public static UserInfoEntity getUserInfoEntity(String data) {
		return JSON.parseObject(data, UserInfoEntity.class);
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

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	@Override
	public String toString() {
		return "UserInfoEntity{user_id=" + user_id + ", user_name=" + user_name + ", phone=" + phone
				+ ", weight=" + weight + "}";
	}
}
