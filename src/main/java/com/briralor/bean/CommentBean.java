/*
 * Mutable holder for one comment, with every value kept as a string: the comment's id, the
 * commenter's myuid, name and avatar, the text and time, and the user it replies to.
 */
package com.briralor.bean;

/**
 * A comment on a feed post. pusername and pavatar name the user replied to; Parse sets them to
 * "" when the comment replies to nobody.
 */
public class CommentBean {
	private String id;
	private String myuid;
	private String content;
	private String ctime;
	private String username;
	private String avatar;
	/**
	 * Defaulting to "" means code can check for "no reply target" with isEmpty even before any
	 * setter runs. pavatar has no default, so it stays null until it is set.
	 */
	private String pusername = "";
	private String pavatar;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getMyuid() {
		return myuid;
	}
	public void setMyuid(String myuid) {
		this.myuid = myuid;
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
	public String getPusername() {
		return pusername;
	}
	public void setPusername(String pusername) {
		this.pusername = pusername;
	}
	public String getPavatar() {
		return pavatar;
	}
	public void setPavatar(String pavatar) {
		this.pavatar = pavatar;
	}
}
