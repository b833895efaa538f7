/*
 * Plain holder of one user row, filled by field name from the JSON. The numeric fields are ints
 * that read 0 when a key is missing, so a missing value cannot be told from a real 0.
 */
package com.briralor.bean;

/**
 * One user of the home lists (user/userlist). countryid, teachid, learnid and grade are ints here;
 * distance stays 0 when the server sends none.
 */
public class UserListBean {
	private String id;
	private String uid;
	/**
	 * uuid is a separate value from both id and uid; all three are held as given.
	 */
	private String uuid;
	private String avatar;
	private String username;
	/**
	 * countryid, teachid, learnid and grade are ints here, so they can be compared directly,
	 * unlike the strings in PeopleBean.
	 */
	private int countryid;
	private int teachid;
	private int learnid;
	private int grade;
	private String sex;
	/**
	 * longitude is a string here but a double in LanguageCirclBean, so it must be parsed before
	 * any use in time arithmetic.
	 */
	private String longitude;
	private String sound;
	/**
	 * A user with no distance and one at distance 0 both read 0.0.
	 */
	private double distance;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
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
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public int getCountryid() {
		return countryid;
	}
	public void setCountryid(int countryid) {
		this.countryid = countryid;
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
	public int getGrade() {
		return grade;
	}
	public void setGrade(int grade) {
		this.grade = grade;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public String getSound() {
		return sound;
	}
	public void setSound(String sound) {
		this.sound = sound;
	}
	public double getDistance() {
		return distance;
	}
	public void setDistance(double distance) {
		this.distance = distance;
	}
}
