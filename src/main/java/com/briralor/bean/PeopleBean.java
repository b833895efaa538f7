/*
 * Profile holder that is Serializable so a whole profile can travel in an Intent extra or Bundle;
 * every field is null until set. TeacherItemBean extends it, so any field added here is inherited
 * there too.
 */
package com.briralor.bean;

import java.io.Serializable;

/**
 * A user profile as user/loaduserinfo returns it and t_peoples caches it. Every field is a
 * string, countryid, teachid, learnid and grade included.
 */
public class PeopleBean implements Serializable {
	private String uid;
	private String hxusername;
	private String teacher;
	/**
	 * countryid is a string here but an int in UserListBean and LanguageCirclBean, so comparing
	 * across them needs a parse, e.g. "3" against 3.
	 */
	private String countryid;
	/**
	 * teachid and learnid are strings, so numeric lookups with them must parse them first.
	 */
	private String teachid;
	private String learnid;
	/**
	 * grade is a string too; "10" sorts before "9" as text, so ordering by grade needs parsing.
	 */
	private String grade;
	private String username;
	private String sex;
	private String age;
	private String avatar;
	/**
	 * sound is kept as the server's string.
	 */
	private String sound;
	private String summary;
	private String description;

	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getHxusername() {
		return hxusername;
	}
	public void setHxusername(String hxusername) {
		this.hxusername = hxusername;
	}
	public String getTeacher() {
		return teacher;
	}
	public void setTeacher(String teacher) {
		this.teacher = teacher;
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
	public String getGrade() {
		return grade;
	}
	public void setGrade(String grade) {
		this.grade = grade;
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
