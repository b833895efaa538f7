/*
 * Mutable holder for one event in the list. HuodongAdapter shows its title, date, city and cover,
 * and passes id as the "id" extra when the row is tapped.
 */
package com.briralor.bean;

/**
 * An event of the events list (activity?); id opens its detail.
 */
public class HuodongBean {
	private String id;
	private String title;
	private String city;
	private String date;
	private String stime;
	private String etime;
	/**
	 * An address that is loaded into the row's image. A null or empty value leaves the row image
	 * blank.
	 */
	private String cover;
	private String state;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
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
	public String getCover() {
		return cover;
	}
	public void setCover(String cover) {
		this.cover = cover;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
}
