/*
 * Mutable holder for a teacher's profile. It is Serializable, so the whole object can be passed in
 * an Intent or a Bundle. Most values are strings; countryid is an int that can go straight to
 * StudentAdapter.flag, and star is a double.
 */
package com.briralor.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A teacher's own profile with the photo album (list).
 */
public class InfoBean implements Serializable {
	private String uid;
	private String uuid;
	/**
	 * Kept as one string; nothing here splits it into separate ids.
	 */
	private String classids;
	private String username;
	private String sex;
	private String avatar;
	private String sound;
	private String hour;
	private String price;
	private String school;
	private String summary;
	private String description;
	private int countryid;
	/**
	 * A double, unlike the string star of EvaluteTeacherBean, so it can hold fractions such as
	 * 4.5.
	 */
	private double star;
	/**
	 * Serializing this bean also serializes the list, which throws NotSerializableException unless
	 * every PictureBean in it is serializable. A null list serializes without trouble.
	 */
	private List<PictureBean> list;

	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getUuid() {
		return uuid;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	public String getClassids() {
		return classids;
	}
	public void setClassids(String classids) {
		this.classids = classids;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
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
	public String getSound() {
		return sound;
	}
	public void setSound(String sound) {
		this.sound = sound;
	}
	public String getHour() {
		return hour;
	}
	public void setHour(String hour) {
		this.hour = hour;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getSchool() {
		return school;
	}
	public void setSchool(String school) {
		this.school = school;
	}
	public String getSummary() {
		return summary;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public int getCountryid() {
		return countryid;
	}
	public void setCountryid(int countryid) {
		this.countryid = countryid;
	}
	public double getStar() {
		return star;
	}
	public void setStar(double star) {
		this.star = star;
	}
	public List<PictureBean> getList() {
		return list;
	}
	public void setList(List<PictureBean> list) {
		this.list = list;
	}
}
