/*
 * Holds one activity type, a type_id with its type_name. getEventTypeEntityList turns a JSON array
 * text into the list via fastjson, which sets each field from the key of the same name.
 */
package com.weldavel.aiyundong.entities;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * 活动类型
 */
public class EventTypeEntity {
	private String type_id = "";
	private String type_name = "";

	/**
	 * Parses a JSON array; keys the JSON lacks keep their "" default.
	 */
	public static List<EventTypeEntity> getEventTypeEntityList(String data) {
		return JSON.parseArray(data, EventTypeEntity.class);
	}

	public String getType_id() {
		return type_id;
	}

	public void setType_id(String type_id) {
		this.type_id = type_id;
	}

	public String getType_name() {
		return type_name;
	}

	public void setType_name(String type_name) {
		this.type_name = type_name;
	}
}
