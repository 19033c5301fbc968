/*
 * Plain holder of a song or ringtone name and its URL or file path, with getters and setters and
 * no validation.
 */
package com.pelrevia.platform.model.pojo;

/**
 * 铃声/歌曲：名称和播放地址（网络地址或本地文件路径）
 */
public class MusicBean {

	private String name;
	private String url;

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
