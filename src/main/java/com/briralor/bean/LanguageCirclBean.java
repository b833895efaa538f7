/*
 * Holds one feed post as FeedsListFragment parses the feed's data array into it by field name, so
 * each field name must match its JSON key; lists of these are handed to LanguagesAdapter.
 */
package com.briralor.bean;

/**
 * A post of the feed ("moments"). images is a comma list of picture URLs and content is HTML;
 * longitude is the author's, for the author's local time.
 */
public class LanguageCirclBean {
	private String id;
	private String uid;
	private String username;
	private String avatar;
	/**
	 * countryid is an int here, unlike PeopleBean's string, and stays 0 when the key is absent.
	 */
	private int countryid;
	private double longitude;
	private String content;
	private String images;
	/**
	 * comments is kept as the server's single string, not as a list of comment objects.
	 */
	private String comments;
	/**
	 * ctime stays the server's string and is not parsed here.
	 */
	private String ctime;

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
	public int getCountryid() {
		return countryid;
	}
	public void setCountryid(int countryid) {
		this.countryid = countryid;
	}
	public double getLongitude() {
		return longitude;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getImages() {
		return images;
	}
	public void setImages(String images) {
		this.images = images;
	}
	public String getComments() {
		return comments;
	}
	public void setComments(String comments) {
		this.comments = comments;
	}
	public String getCtime() {
		return ctime;
	}
	public void setCtime(String ctime) {
		this.ctime = ctime;
	}
}
