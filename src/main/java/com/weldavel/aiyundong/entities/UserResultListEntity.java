/*
 * Describes one user's entry in a score ranking, with overall, daily, weekly and monthly points
 * all kept as strings. Lists are built from a JSON array by fastjson or passed through an Android
 * Parcel, and entries compare by their overall grade parsed as an integer, so a sort puts lower
 * grades first.
 */
package com.weldavel.aiyundong.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.List;

public class UserResultListEntity implements Parcelable, Serializable,Comparable<UserResultListEntity> {
	private static final long serialVersionUID = 2227615164504213196L;
	private String nickname;	//用户昵称
	private String avatar;		//用户头像
	private String grade;		//用户分数
	private String day_grade;	//用户当天的积分
	private String week_grade;	//用户当周的积分
	private String month_grade;	//用户当月的积分
	private String  user_id ;	//用户ID

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getDay_grade() {
		return day_grade;
	}

	public void setDay_grade(String day_grade) {
		this.day_grade = day_grade;
	}

	public String getWeek_grade() {
		return week_grade;
	}

	public void setWeek_grade(String week_grade) {
		this.week_grade = week_grade;
	}

	public String getMonth_grade() {
		return month_grade;
	}

	public void setMonth_grade(String month_grade) {
		this.month_grade = month_grade;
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
	public String getGrade() {
		return grade;
	}
	public void setGrade(String grade) {
		this.grade = grade;
	}
	/**
	 * Turns a JSON array text into one entity per element, with keys mapped onto the setters by
	 * name.
	 */
	public static List<UserResultListEntity> getUserResultList(String text){
		return JSON.parseArray(text,UserResultListEntity.class);
	}

	/**
	 * Reads the seven strings in the same order writeToParcel writes them; the two must stay in
	 * step.
	 */
	protected UserResultListEntity(Parcel in) {
		nickname = in.readString();
		avatar = in.readString();
		grade = in.readString();
		day_grade=in.readString();
		week_grade=in.readString();
		month_grade=in.readString();
		user_id=in.readString();
	}

	/**
	 * Starts every field as an empty string rather than null.
	 */
	public UserResultListEntity() {
		this.nickname="";
		this.avatar="";
		this.grade="";
		this.day_grade="";
		this.week_grade="";
		this.month_grade="";
		this.user_id="";
	}

	public static final Creator<UserResultListEntity> CREATOR = new Creator<UserResultListEntity>() {
		@Override
		public UserResultListEntity createFromParcel(Parcel in) {
			return new UserResultListEntity(in);
		}

		@Override
		public UserResultListEntity[] newArray(int size) {
			return new UserResultListEntity[size];
		}
	};
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(nickname);
		dest.writeString(avatar);
		dest.writeString(grade);
		dest.writeString(day_grade);
		dest.writeString(week_grade);
		dest.writeString(month_grade);
		dest.writeString(user_id);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public int compareTo(UserResultListEntity another) {
		// Subtracts the parsed grades, so a grade of "30" against "12" yields 18 and places this
		// entry after the other; an empty grade, such as the one the no-argument constructor sets,
		// or any non-numeric one makes Integer.parseInt throw NumberFormatException.
		return Integer.parseInt(this.getGrade())-Integer.parseInt(another.getGrade());
	}
}
