/*
 * Holds one comment under a sports circle post: the commenter's avatar and nickname and the
 * comment content. getSportCircleCommentEntity parses a JSON array text into the list in the
 * server's order through fastjson, which matches keys to setters by name.
 */
package com.weldavel.aiyundong.entities;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * 运动圈-详情-评论列表
 */
public class SportCircleCommentEntity {
	private String avatar = "";
	private String nickname = "";
	private String content = "";

	/**
	 * Parses a JSON array; keys the JSON lacks keep their "" default.
	 */
	public static List<SportCircleCommentEntity> getSportCircleCommentEntity(String data) {
		return JSON.parseArray(data, SportCircleCommentEntity.class);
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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
