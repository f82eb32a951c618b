/*
 * Holds one user signed up for an activity: avatar, nickname and add_time, all kept as the
 * server's text. getEventMemberEntityList builds the list from a JSON array text with fastjson,
 * matching keys to setters by name.
 */
package com.weldavel.aiyundong.entities;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * 活动报名用户列表
 */
public class EventMemberEntity {
	private String avatar = "";
	private String nickname = "";
	/**
	 * A plain string; no date parsing is done here.
	 */
	private String add_time = "";

	/**
	 * Parses a JSON array; keys the JSON lacks keep their "" default.
	 */
	public static List<EventMemberEntity> getEventMemberEntityList(String data) {
		return JSON.parseArray(data, EventMemberEntity.class);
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

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
}
