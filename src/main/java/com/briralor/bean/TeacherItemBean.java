/*
 * Inherits Serializable and every profile field from PeopleBean; its own id is the transaction's
 * id, held apart from the inherited uid, and ctime stays the server's string.
 */
package com.briralor.bean;

/**
 * A paid lesson still waiting for the student's review: the transaction id, the teacher and the
 * time, with the teacher's profile fields inherited from PeopleBean.
 */
public class TeacherItemBean extends PeopleBean {
	private String id;
	private String teacherid;
	private String ctime;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTeacherid() {
		return teacherid;
	}
	public void setTeacherid(String teacherid) {
		this.teacherid = teacherid;
	}
	public String getCtime() {
		return ctime;
	}
	public void setCtime(String ctime) {
		this.ctime = ctime;
	}
}
