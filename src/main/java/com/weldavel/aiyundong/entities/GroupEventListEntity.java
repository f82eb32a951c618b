/*
 * Holds one activity of a group for a list: thumb, event_name, type_name, a processing value and
 * start and end times, each kept exactly as the server's text. getGroupEventListEntityList builds
 * the list from a JSON array text with fastjson, which fills fields through setters named after
 * the JSON keys, so renaming a setter changes which key is read.
 */
package com.weldavel.aiyundong.entities;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * 圈子活动列表
 */
public class GroupEventListEntity {
	private String thumb = "";
	private String processing = "";
	private String event_name = "";
	private String type_name = "";
	private String start_time = "";
	/**
	 * Both times are strings; any formatting or comparison is left to callers.
	 */
	private String end_time = "";

	/**
	 * Parses a JSON array; keys the JSON lacks keep their "" default.
	 */
	public static List<GroupEventListEntity> getGroupEventListEntityList(String data) {
		return JSON.parseArray(data, GroupEventListEntity.class);
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getProcessing() {
		return processing;
	}

	public void setProcessing(String processing) {
		this.processing = processing;
	}

	public String getEvent_name() {
		return event_name;
	}

	public void setEvent_name(String event_name) {
		this.event_name = event_name;
	}

	public String getType_name() {
		return type_name;
	}

	public void setType_name(String type_name) {
		this.type_name = type_name;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}
}
