/*
 * Holds one teacher row: price, hours, comments and online come from the price list, and the
 * fields from hxusername down mirror PeopleBean's profile fields by name, so filling them is a
 * field-by-field copy. TeachersListBean extends it with no members of its own, so both lists share
 * this shape. Unlike PeopleBean it is not Serializable, so it cannot be passed whole in an Intent
 * extra.
 */
package com.briralor.bean;

/**
 * A teacher of the price list (user_teacher/teacherlist), completed with the profile fields of
 * the matching PeopleBean. Every field is a string.
 */
public class TeacherBean {
	private String uid;
	private String grade;
	/**
	 * price and hours are strings, so a price such as "10.5" must be parsed before any arithmetic.
	 */
	private String price;
	private String hours;
	/**
	 * comments is the server's string, held as is.
	 */
	private String comments;
	/**
	 * online is a string, not a boolean, so an online check compares text.
	 */
	private String online;
	private String hxusername;
	private String username;
	/**
	 * countryid, teachid and learnid are strings here, as in PeopleBean and unlike UserListBean's
	 * ints.
	 */
	private String countryid;
	private String teachid;
	private String learnid;
	private String sex;
	private String age;
	private String avatar;
	private String sound;
	private String summary;
	private String description;

	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getGrade() {
		return grade;
	}
	public void setGrade(String grade) {
		this.grade = grade;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getHours() {
		return hours;
	}
	public void setHours(String hours) {
		this.hours = hours;
	}
	public String getComments() {
		return comments;
	}
	public void setComments(String comments) {
		this.comments = comments;
	}
	public String getOnline() {
		return online;
	}
	public void setOnline(String online) {
		this.online = online;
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
	public String getCountryid() {
		return countryid;
	}
	public void setCountryid(String countryid) {
		this.countryid = countryid;
	}
	public String getTeachid() {
		return teachid;
	}
	public void setTeachid(String teachid) {
		this.teachid = teachid;
	}
	public String getLearnid() {
		return learnid;
	}
	public void setLearnid(String learnid) {
		this.learnid = learnid;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getAge() {
		return age;
	}
	public void setAge(String age) {
		this.age = age;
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
