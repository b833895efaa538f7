/*
 * Serializable data holder for a user profile. It has string fields for identity, avatar, age,
 * sex, sound, summary, description and images, int fields for ids, points and grade, and two
 * boolean flags. Being Serializable lets an instance travel in an Intent extra or a Bundle.
 */
package com.briralor.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding or removing
 * fields changes it and prevents reading instances serialized with the old shape.
 */
public class UserBean implements Serializable{

	private String avatar;
	private String username;
	private String hxusername;
	private String uid;
	/**
	 * Unset int fields read as 0, so an id of 0 cannot be told apart from a missing value.
	 */
	private int teachid;
	private int countryid;
	private int learnid;
	private int totalpoint;
	private String age;
	private String sex;
	private String sound;
	private String summary;
	private String description;
	private int grade;
	private String images;
	/**
	 * Both flags default to false; the getters follow the isX naming, which gives isIsfriend for
	 * isfriend.
	 */
	private boolean inblacklist;
	private boolean isfriend;

	public int getTotalpoint() {
		return totalpoint;
	}

	public void setTotalpoint(int totalpoint) {
		this.totalpoint = totalpoint;
	}

	public int getGrade() {
		return grade;
	}

	public void setGrade(int grade) {
		this.grade = grade;
	}

	public boolean isInblacklist() {
		return inblacklist;
	}

	public void setInblacklist(boolean inblacklist) {
		this.inblacklist = inblacklist;
	}

	public boolean isIsfriend() {
		return isfriend;
	}

	public void setIsfriend(boolean isfriend) {
		this.isfriend = isfriend;
	}

	public String getImages() {
		return images;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public String getHxusername() {
		return hxusername;
	}

	public void setHxusername(String hxusername) {
		this.hxusername = hxusername;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public int getCountryid() {
		return countryid;
	}

	public void setCountryid(int countryid) {
		this.countryid = countryid;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public int getTeachid() {
		return teachid;
	}

	public void setTeachid(int teachid) {
		this.teachid = teachid;
	}

	public int getLearnid() {
		return learnid;
	}

	public void setLearnid(int learnid) {
		this.learnid = learnid;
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

}
