/*
 * Holds one url of a long poster list; getLongUrlList parses a JSON array of objects with a url
 * key into these through fastjson.
 */
package com.weldavel.aiyundong.entities;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * 长图海报
 */
public class LongUrlEntity {
	private String url = "";

	/**
	 * Parses a JSON array; keys the JSON lacks keep their "" default.
	 */
	public static List<LongUrlEntity> getLongUrlList(String data) {
		return JSON.parseArray(data, LongUrlEntity.class);
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
