/*
 * Mutable holder for one event's full data: the same fields as HuodongBean plus location, content
 * and reporturl, all kept as strings. Nothing here converts or validates any of them.
 */
package com.briralor.bean;

/**
 * An event's detail. reporturl is the sign-up page.
 */
public class HuodongDetailBean {
	private String id;
	private String title;
	private String city;
	private String location;
	private String date;
	/**
	 * stime and etime are kept as strings separate from date. Nothing here joins them with date or
	 * checks that they are in order.
	 */
	private String stime;
	private String etime;
	private String cover;
	private String content;
	private String state;
	private String reporturl;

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
	public String getLocation() {
		return location;
	}
	public void setLocation(String location) {
		this.location = location;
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
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getReporturl() {
		return reporturl;
	}
	public void setReporturl(String reporturl) {
		this.reporturl = reporturl;
	}
}
