/*
 * Plain holder of one slot as the server sends it; unlike PeopleBean it is not Serializable, so it
 * cannot go whole into an Intent extra.
 */
package com.briralor.bean;

/**
 * A lesson slot. Every field is kept as the server's string: slice is the slot's index in the
 * day, state whether it is free or taken.
 */
public class SliceBean {
	private String id;
	private String tuid;
	private String suid;
	/**
	 * slice is a string index, so "10" sorts before "2" as text; parse it before ordering slots.
	 */
	private String slice;
	private String date;
	/**
	 * stime and etime are kept as strings and are not parsed into times here.
	 */
	private String stime;
	private String etime;
	/**
	 * state is compared as text, not as a number or boolean.
	 */
	private String state;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTuid() {
		return tuid;
	}
	public void setTuid(String tuid) {
		this.tuid = tuid;
	}
	public String getSuid() {
		return suid;
	}
	public void setSuid(String suid) {
		this.suid = suid;
	}
	public String getSlice() {
		return slice;
	}
	public void setSlice(String slice) {
		this.slice = slice;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getStime() {
		return stime;
	}
	public void setStime(String stime) {
		this.stime = stime;
	}
	public String getEtime() {
		return etime;
	}
	public void setEtime(String etime) {
		this.etime = etime;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
}
