/*
 * Holds one recommended post from a list as eleven string fields, including post text, photos,
 * counts and author details. getSpcCircleJctjEntity parses JSON array text into a List, and
 * instances then move through a Parcel or through Java serialization. The parcel order matches the
 * field declaration order, from blog_id to is_follow. The Parcel constructor is private, so a
 * parcel can only be turned back into an object through CREATOR.
 */
package com.weldavel.aiyundong.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.List;

/*
 * 运动圈-推荐-列表
 */
public class SpcCircleJctjEntity implements Parcelable, Serializable {
	/**
	 * Stored serialized copies only load while this value stays the same.
	 */
	private static final long serialVersionUID = -4389352818575429135L;

		// 解析Json
		public static List<SpcCircleJctjEntity> getSpcCircleJctjEntity(
				String object) {
			// Expects array text. Each element's keys bind through the setters, for example
			// "like_count" through setLike_count, and absent keys keep the empty strings set by
			// the public constructor.
			return JSON.parseArray(object, SpcCircleJctjEntity.class);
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

	public String getBlog_words() {
		return blog_words;
	}

	public void setBlog_words(String blog_words) {
		this.blog_words = blog_words;
	}

	public String getBlog_photos() {
		return blog_photos;
	}

	public void setBlog_photos(String blog_photos) {
		this.blog_photos = blog_photos;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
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

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getIs_own() {
		return is_own;
	}

	public void setIs_own(String is_own) {
		this.is_own = is_own;
	}

	public String getIs_follow() {
		return is_follow;
	}

	public void setIs_follow(String is_follow) {
		this.is_follow = is_follow;
	}

	/**
	 * These fields are declared in exactly the sequence that writeToParcel writes and the Parcel
	 * constructor reads.
	 */
	private String blog_id;
	private String user_id;
	private String blog_words;
	private String blog_photos;
	private String address;
	private String like_count;
	private String comment_count;
	private String nickname;
	private String avatar;
	private String is_own;
	private String is_follow;

	/**
	 * A null field, from a setter, the JSON or a parcel, is shown as "null".
	 */
	@Override
	public String toString() {
		// Trims each value, so " 12 " appears as 12. Values are not escaped, so text containing
		// commas or "=" makes the output ambiguous to parse. With blog_id "7" and user_id null,
		// the output starts "{blog_id=7,user_id=null, blog_words=".
		return "{blog_id=" + String.valueOf(blog_id).trim() + ",user_id=" + String.valueOf(user_id).trim()
				+ ", blog_words=" + String.valueOf(blog_words).trim() + ", blog_photos="
				+ String.valueOf(blog_photos).trim() + ", address=" + String.valueOf(address).trim()
				+ ", like_count=" + String.valueOf(like_count).trim() + ", comment_count="
				+ String.valueOf(comment_count).trim() + ", nickname=" + String.valueOf(nickname).trim()
				+ ", avatar=" + String.valueOf(avatar).trim() + ", is_own=" + String.valueOf(is_own).trim()
				+ ", is_follow=" + String.valueOf(is_follow).trim() + "}";
	}

	/**
	 * Zero declares that the parcel holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes eleven strings from blog_id to is_follow; flags is ignored. A null field is written
	 * as null and is read back as null.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(blog_id);
		dest.writeString(user_id);
		dest.writeString(blog_words);
		dest.writeString(blog_photos);
		dest.writeString(address);
		dest.writeString(like_count);
		dest.writeString(comment_count);
		dest.writeString(nickname);
		dest.writeString(avatar);
		dest.writeString(is_own);
		dest.writeString(is_follow);
	}

	// 序列化
	public static final Creator<SpcCircleJctjEntity> CREATOR = new Creator<SpcCircleJctjEntity>() {

		@Override
		public SpcCircleJctjEntity createFromParcel(Parcel source) {
			// 必须按 writeToParcel 写入的顺序读取数据，不然会出现获取数据出错
			return new SpcCircleJctjEntity(source);
		}

		@Override
		public SpcCircleJctjEntity[] newArray(int size) {
			// Returns an array of the requested size with every slot null.
			return new SpcCircleJctjEntity[size];
		}
	};

	/**
	 * Being private, this constructor can only be called from this class, which here means
	 * CREATOR. It reads eleven strings in declaration order.
	 */
	private SpcCircleJctjEntity(Parcel source) {
		blog_id = source.readString();
		user_id = source.readString();
		blog_words = source.readString();
		blog_photos = source.readString();
		address = source.readString();
		like_count = source.readString();
		comment_count = source.readString();
		nickname = source.readString();
		avatar = source.readString();
		is_own = source.readString();
		is_follow = source.readString();
	}

	/**
	 * Empty strings for every field.
	 */
	public SpcCircleJctjEntity() {
		blog_id = "";
		user_id = "";
		blog_words = "";
		blog_photos = "";
		address = "";
		like_count = "";
		comment_count = "";
		nickname = "";
		avatar = "";
		is_own = "";
		is_follow = "";
	}

}
