/*
 * Mutable holder for one review of a teacher, with every value kept as a string. Any code that
 * counts or averages stars has to parse them first.
 */
package com.briralor.bean;

/**
 * A review of a teacher: the reviewer's uid, the star count ("1".."5"), the text and time; the
 * reviewer's name and avatar are filled in afterwards from the profiles.
 */
public class EvaluteTeacherBean {
	private String uid;
	private String username;
	private String avatar;
	/**
	 * A string such as "4", not a number.
	 */
	private String star;
	private String content;
	private String ctime;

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
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getStar() {
		return star;
	}
	public void setStar(String star) {
		this.star = star;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getCtime() {
		return ctime;
	}
	public void setCtime(String ctime) {
		this.ctime = ctime;
	}
}
