/*
 * Holds one entry of a block list, a black_id and a nickname. getBlackListEntityList builds the
 * list from a JSON array text through fastjson, which fills each field through the setter named
 * after its key.
 */
package com.weldavel.aiyundong.entities;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * 黑名单列表
 */
public class BlackListEntity {
	private String black_id = "";
	private String nickname = "";

	/**
	 * Parses a JSON array; keys the JSON lacks keep their "" default.
	 */
	public static List<BlackListEntity> getBlackListEntityList(String data) {
		return JSON.parseArray(data, BlackListEntity.class);
	}

	public String getBlack_id() {
		return black_id;
	}

	public void setBlack_id(String black_id) {
		this.black_id = black_id;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
}
