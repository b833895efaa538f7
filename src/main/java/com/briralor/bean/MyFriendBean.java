/*
 * Plain data holder for a user entry, with string fields for name, avatar, country id, several ids
 * and a sort key; it defines no toString or equality methods, so instances compare by identity.
 */
package com.briralor.bean;

public class MyFriendBean {
	private String username;
	private String avatar;
	/**
	 * countryid is a String here while UserBean stores it as an int, so callers moving values
	 * between the two must convert.
	 */
	private String countryid;
	private String uid;
	private String uuid;
	private String hxusername;
	private String sortLetters;
	
	public String getSortLetters() {
		return sortLetters;
	}
	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
	public String getUuid() {
		return uuid;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	public String getHxusername() {
		return hxusername;
	}
	public void setHxusername(String hxusername) {
		this.hxusername = hxusername;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getCountryid() {
		return countryid;
	}
	public void setCountryid(String countryid) {
		this.countryid = countryid;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	
	
}
