/*
 * Plain data holder for four string values, each read and written through a getter and setter
 * pair.
 */
package com.briralor.bean;

public class TMoneyBean {
	private String ctime;
	private String klb;
	private String earnings;
	private String mark;
	public String getCtime() {
		return ctime;
	}
	public void setCtime(String ctime) {
		this.ctime = ctime;
	}
	public String getKlb() {
		return klb;
	}
	public void setKlb(String klb) {
		this.klb = klb;
	}
	public String getEarnings() {
		return earnings;
	}
	public void setEarnings(String earnings) {
		this.earnings = earnings;
	}
	public String getMark() {
		return mark;
	}
	public void setMark(String mark) {
		this.mark = mark;
	}
	/**
	 * ctime is left out of the string form; only klb, earnings and mark appear.
	 */
	@Override
	public String toString() {
		return "TMoneyBean [klb=" + klb + ", earnings=" + earnings + ", mark="
				+ mark + "]";
	}
	
	
	
}
