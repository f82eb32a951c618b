/*
 * Holds one group member's result from yesterday: avatar, nickname and distance, as server text.
 * getYesterdaySportEntityList parses a JSON array text into the list with fastjson, in the
 * server's order, since nothing here sorts.
 */
package com.weldavel.aiyundong.entities;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * 圈子昨日运动列表
 */
public class YesterdaySportEntity {
	private String avatar = "";
	private String nickname = "";
	private String distance = "";

	/**
	 * Parses a JSON array; keys the JSON lacks keep their "" default.
	 */
	public static List<YesterdaySportEntity> getYesterdaySportEntityList(String data) {
		return JSON.parseArray(data, YesterdaySportEntity.class);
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
}
