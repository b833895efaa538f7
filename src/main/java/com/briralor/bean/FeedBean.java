/*
 * Mutable holder for one feed post: the author's uid, name, avatar and country, the post's
 * content, images and comments fields, its creation time, and its list of CommentBean replies.
 */
package com.briralor.bean;

import java.util.List;

/**
 * One feed post with its comments.
 */
public class FeedBean {
	private String id;
	private String uid;
	private String content;
	private String images;
	private String comments;
	private String ctime;
	private String username;
	private String avatar;
	/**
	 * An int, unlike the string country ids of HXUserInfo and the teacher list, so it can go to
	 * StudentAdapter.flag without parsing. In flag, 0 means no flag is drawn.
	 */
	private int countryid;
	/**
	 * Null until setList is called, so code must check it before iterating.
	 */
	private List<CommentBean> list;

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
	public List<CommentBean> getList() {
		return list;
	}
	public void setList(List<CommentBean> list) {
		this.list = list;
	}
}
