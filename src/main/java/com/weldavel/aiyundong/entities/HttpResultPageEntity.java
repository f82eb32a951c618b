/*
 * Holds the paging counts of a list reply, total and totalpage, parsed from the page text that
 * HttpResultEntity keeps as a string.
 */
package com.weldavel.aiyundong.entities;

import com.alibaba.fastjson.JSON;

/**
 * 分页信息
 */
public class HttpResultPageEntity {
	private String total = "";
	private String totalpage = "";

	/**
	 * Parses the reply's page object. Null or empty text gives null, which callers test for.
	 */
	public static HttpResultPageEntity getHttpResultPageEntity(String page) {
		// Checking first keeps a reply without page data away from fastjson; the caller gets null
		// instead of an object.
		if (page == null || page.isEmpty()) {
			return null;
		}
		return JSON.parseObject(page, HttpResultPageEntity.class);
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
