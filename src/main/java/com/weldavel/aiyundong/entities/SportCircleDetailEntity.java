/*
 * Holds one sports circle post with its author, text, photos, like and comment counts and
 * has_liked value, parsed from one JSON object by getSportCircleDetailEntity. It is the one entity
 * here with a list field: fastjson fills blog_photos from a JSON array of strings, while every
 * other value stays a string as the server sends it.
 */
package com.weldavel.aiyundong.entities;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * 运动圈-详情
 */
public class SportCircleDetailEntity {
	private String blog_id = "";
	private String user_id = "";
	private String avatar = "";
	private String nickname = "";
	private String address = "";
	private String blog_words = "";
	/**
	 * A JSON array of image paths.
	 */
	private List<String> blog_photos = new ArrayList<String>();
	/**
	 * The counts are text; adding to one needs a numeric parse, and the "" default does not parse.
	 */
	private String like_count = "";
	private String comment_count = "";
	private String has_liked = "";

	/**
	 * Parses the detail object; keys the JSON lacks keep their defaults.
	 */
	public static SportCircleDetailEntity getSportCircleDetailEntity(String data) {
		return JSON.parseObject(data, SportCircleDetailEntity.class);
	}

	public String getBlog_id() {
		return blog_id;
	}

	public void setBlog_id(String blog_id) {
		this.blog_id = blog_id;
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

	public String getBlog_words() {
		return blog_words;
	}

	public void setBlog_words(String blog_words) {
		this.blog_words = blog_words;
	}

	public List<String> getBlog_photos() {
		return blog_photos;
	}

	public void setBlog_photos(List<String> blog_photos) {
		// The list is stored as given, so the caller's list and this object share it afterwards.
		this.blog_photos = blog_photos;
	}

	public String getLike_count() {
		return like_count;
	}

	public void setLike_count(String like_count) {
		this.like_count = like_count;
	}

	public String getComment_count() {
		return comment_count;
	}

	public void setComment_count(String comment_count) {
		this.comment_count = comment_count;
	}

	public String getHas_liked() {
		return has_liked;
	}

	public void setHas_liked(String has_liked) {
		this.has_liked = has_liked;
	}
}
