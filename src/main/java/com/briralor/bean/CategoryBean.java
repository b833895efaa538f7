/*
 * Mutable holder for a topic category: an int id plus the same two title fields, cntopic and
 * entopic, that TopicAdapter shows for each topic.
 */
package com.briralor.bean;

/**
 * A topic category; id matches TopicBean.getCid().
 */
public class CategoryBean {
	private int id;
	private String cntopic;
	private String entopic;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getCntopic() {
		return cntopic;
	}
	public void setCntopic(String cntopic) {
		this.cntopic = cntopic;
	}
	public String getEntopic() {
		return entopic;
	}
	public void setEntopic(String entopic) {
		this.entopic = entopic;
	}
}
