/*
 * Holds one nearby venue: ground_id, avatar, ground_name, distance, avg and grades.
 * getNearbyGroundEntityList parses a JSON array text into the list with fastjson, which sets
 * fields by matching keys to setter names.
 */
package com.weldavel.aiyundong.entities;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * 附近场馆列表
 */
public class NearbyGroundEntity {
	private String ground_id = "";
	private String avatar = "";
	private String ground_name = "";
	/**
	 * distance, avg and grades are text, so sorting or arithmetic on them needs a parse first, and
	 * the "" of a missing key will not parse as a number.
	 */
	private String distance = "";
	private String avg = "";
	private String grades = "";

	/**
	 * Parses a JSON array; keys the JSON lacks keep their "" default.
	 */
	public static List<NearbyGroundEntity> getNearbyGroundEntityList(String data) {
		return JSON.parseArray(data, NearbyGroundEntity.class);
	}

	public String getGround_id() {
		return ground_id;
	}

	public void setGround_id(String ground_id) {
		this.ground_id = ground_id;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getGround_name() {
		return ground_name;
	}

	public void setGround_name(String ground_name) {
		this.ground_name = ground_name;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getAvg() {
		return avg;
	}

	public void setAvg(String avg) {
		this.avg = avg;
	}

	public String getGrades() {
		return grades;
	}

	public void setGrades(String grades) {
		this.grades = grades;
	}
}
