/*
 * Holds the outer object common to the server's replies: result, message and the payload texts. A
 * reply is read in two steps: getHttpResultEntity parses this outer object, then the data and page
 * strings can be handed to a second parser, such as one of the entity list parsers or
 * HttpResultPageEntity.getHttpResultPageEntity.
 */
package com.weldavel.aiyundong.entities;

import com.alibaba.fastjson.JSON;

/**
 * 接口返回结果
 */
public class HttpResultEntity {
	/**
	 * All fields are Strings: a nested JSON object or array in the reply (data, page, sometimes
	 * message) is stored as its JSON text, for callers to parse again.
	 */
	private String result = "";
	private String message = "";
	private String data = "";
	private String page = "";
	private String total = "";
	private String totalpage = "";

	/**
	 * Unlike HttpResultPageEntity's parser there is no empty check here; the text goes straight to
	 * fastjson.
	 */
	public static HttpResultEntity getHttpResultEntity(String json) {
		return JSON.parseObject(json, HttpResultEntity.class);
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getTotalpage() {
		return totalpage;
	}

	public void setTotalpage(String totalpage) {
		this.totalpage = totalpage;
	}
}
