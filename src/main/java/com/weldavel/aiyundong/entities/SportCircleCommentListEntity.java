/*
 * Represents one comment in a list with nine string fields, including the commenter, the post it
 * belongs to and its time. getCommentListEntityList parses JSON array text into a List, and each
 * comment can then travel through a Parcel or through Java serialization. writeToParcel and the
 * Parcel constructor both follow the declaration order, from comment_id to avatar.
 */
package com.weldavel.aiyundong.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.List;

public class SportCircleCommentListEntity implements Parcelable, Serializable{

	/**
	 * 运动圈评论列表
	 */
	private static final long serialVersionUID = -2394183024878913881L;
	
	
	/**
	 * This field is first in the nine-field parcel order; the following declarations give the rest
	 * of that order.
	 */
	private String comment_id;
	
	private String user_id;
	
	private String blog_id;
	
	private String content;
	
	private String add_time;
	
	private String blog_words;
	
	private String user_name;
	
	private String add_time_exp;
	
	private String avatar;

	public String getComment_id() {
		return comment_id;
	}

	public void setComment_id(String comment_id) {
		this.comment_id = comment_id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getBlog_id() {
		return blog_id;
	}

	public void setBlog_id(String blog_id) {
		this.blog_id = blog_id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getBlog_words() {
		return blog_words;
	}

	public void setBlog_words(String blog_words) {
		this.blog_words = blog_words;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getAdd_time_exp() {
		return add_time_exp;
	}

	public void setAdd_time_exp(String add_time_exp) {
		this.add_time_exp = add_time_exp;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	
	/**
	 * Sets every field to "", so getters return empty strings instead of null for new objects and
	 * for JSON keys that are absent.
	 */
	public SportCircleCommentListEntity() {
		comment_id = "";
		user_id = "";
		blog_id = "";
		content = "";
		add_time = "";
		blog_words = "";
		user_name = "";
		add_time_exp = "";
		avatar = "";
	}
	
	/**
	 * Reads nine strings in declaration order and must match writeToParcel one-for-one. Adding a
	 * field on only one side shifts every later value, for example putting avatar's text into
	 * add_time_exp.
	 */
	public SportCircleCommentListEntity(Parcel source){
		comment_id = source.readString();
		user_id = source.readString();
		blog_id = source.readString();
		content = source.readString();
		add_time = source.readString();
		blog_words = source.readString();
		user_name = source.readString();
		add_time_exp = source.readString();
		avatar = source.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The flags argument is unused. A null field is written as null and comes back as null, not
	 * "".
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(comment_id);
		dest.writeString(user_id);
		dest.writeString(blog_id);
		dest.writeString(content);
		dest.writeString(add_time);
		dest.writeString(blog_words);
		dest.writeString(user_name);
		dest.writeString(add_time_exp);
		dest.writeString(avatar);
	}
	
	/**
	 * Android requires this field to recreate comments. newArray returns an array with null slots.
	 */
	public static final Creator<SportCircleCommentListEntity> CREATOR = new Creator<SportCircleCommentListEntity>(){

		@Override
		public SportCircleCommentListEntity createFromParcel(Parcel source) {
			return new SportCircleCommentListEntity(source);
		}

		@Override
		public SportCircleCommentListEntity[] newArray(int size) {
			return new SportCircleCommentListEntity[size];
		}
	};
	
	/**
	 * Uses the static parseArray inherited from JSON. It expects array text and creates one
	 * comment per element, binding keys such as "comment_id" through the matching setters.
	 */
	public static List<SportCircleCommentListEntity> getCommentListEntityList(String data){
		return JSONObject.parseArray(data, SportCircleCommentListEntity.class);
	}
	
}
