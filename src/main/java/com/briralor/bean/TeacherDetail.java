/*
 * Serializable so it can be put whole into the "teacher" extra and read back; it carries only the
 * uid, name and chat account, not the full profile.
 */
package com.briralor.bean;

import java.io.Serializable;

/**
 * The teacher a lesson is booked with, passed in the "teacher" extra.
 */
public class TeacherDetail implements Serializable {
	private String uid;
	private String username;
	private String hxusername;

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
	public String getHxusername() {
		return hxusername;
	}
	public void setHxusername(String hxusername) {
		this.hxusername = hxusername;
	}
}
