/*
 * Plain holder of the current user's own summary, with every value kept as given; only countryid
 * is an int and assign a boolean, so each of those reads 0 or false when the server leaves it out.
 */
package com.briralor.bean;

/**
 * The "me" summary: profile, whether the teacher has assigned slots (assign) and the incomes.
 */
public class MyBean {
	private String uid;
	private String username;
	/**
	 * classids is one string and is not split into separate ids here.
	 */
	private String classids;
	private String sex;
	private String avatar;
	private String summary;
	/**
	 * teacher is a string, not a boolean, so any check on it compares text.
	 */
	private String teacher;
	/**
	 * totalincome and todayincome are unformatted strings; summing or comparing them needs parsing
	 * first.
	 */
	private String totalincome;
	private String todayincome;
	private int countryid;
	/**
	 * Defaults to false, so a summary without this key reads as having no assigned slots.
	 */
	private boolean assign;

	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getClassids() {
		return classids;
	}
	public void setClassids(String classids) {
		this.classids = classids;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getSummary() {
		return summary;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public String getTeacher() {
		return teacher;
	}
	public void setTeacher(String teacher) {
		this.teacher = teacher;
	}
	public String getTotalincome() {
		return totalincome;
	}
	public void setTotalincome(String totalincome) {
		this.totalincome = totalincome;
	}
	public String getTodayincome() {
		return todayincome;
	}
	public void setTodayincome(String todayincome) {
		this.todayincome = todayincome;
	}
	public int getCountryid() {
		return countryid;
	}
	public void setCountryid(int countryid) {
		this.countryid = countryid;
	}
	public boolean isAssign() {
		return assign;
	}
	public void setAssign(boolean assign) {
		this.assign = assign;
	}
}
