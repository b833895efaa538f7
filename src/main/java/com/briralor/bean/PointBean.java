/*
 * Serializable holder of one day's mark; point and time stay strings, so summing or sorting marks
 * needs parsing first.
 */
package com.briralor.bean;

import java.io.Serializable;

/**
 * A partner's mark of one day: who gave it, the points and when.
 */
public class PointBean implements Serializable {
	private String uid;
	private String point;
	private String time;

	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getPoint() {
		return point;
	}
	public void setPoint(String point) {
		this.point = point;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
}
