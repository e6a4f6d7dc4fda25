/*
 * Plain holder for one picture entry: a numeric id, a caption and an image URL, each set on its
 * own through a setter.
 */
package com.TelveRix.FT.model;

/**
 * 交警风采图片：序号、说明、图片地址
 */
public class MyPageTestModel {
	private int id;
	private String name;
	private String url;

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
