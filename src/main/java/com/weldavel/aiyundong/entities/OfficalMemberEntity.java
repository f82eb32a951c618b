/*
 * Holds one user signed up for an official match, a user id, nickname and avatar, filled by
 * getOfficalMemberList from a JSON array text through fastjson. The JSONField names fix the JSON
 * keys, so the keys the server sends must equal those names, while the Java names may change
 * without effect on parsing.
 */
package com.weldavel.aiyundong.entities;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 赛事报名用户列表
 */
public class OfficalMemberEntity {
	/**
	 * The accessor names differ from the JSON keys, so each key is named here.
	 */
	@JSONField(name = "user_id")
	private String userId = "";
	@JSONField(name = "nickname")
	private String nikeName = "";
	@JSONField(name = "avatar")
	private String avater = "";

	/**
	 * Parses a JSON array; keys the JSON lacks keep their "" default.
	 */
	public static List<OfficalMemberEntity> getOfficalMemberList(String data) {
		return JSON.parseArray(data, OfficalMemberEntity.class);
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getNikeName() {
		return nikeName;
	}

	public void setNikeName(String nikeName) {
		this.nikeName = nikeName;
	}

	public String getAvater() {
		return avater;
	}

	public void setAvater(String avater) {
		this.avater = avater;
	}
}
