/*
 * Holds one slide of a carousel with four text values: thumb, match_id, url and name.
 * getBannerListEntity turns a JSON array text into the list through fastjson, which matches each
 * key to the setter of the same name.
 */
package com.weldavel.aiyundong.entities;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * 轮播图列表
 */
public class BannerListEntity {
	private String thumb = "";
	private String match_id = "";
	private String url = "";
	private String name = "";

	/**
	 * Parses a JSON array; keys the JSON lacks keep their "" default.
	 */
	public static List<BannerListEntity> getBannerListEntity(String data) {
		return JSON.parseArray(data, BannerListEntity.class);
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getMatch_id() {
		return match_id;
	}

	public void setMatch_id(String match_id) {
		this.match_id = match_id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
