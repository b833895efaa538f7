/*
 * Plain data holder for four string fields and an int cid, which stays 0 until setCid is called.
 */
package com.briralor.bean;

public class TopicBean {
	private String entopic;
	private String icon;
	private String cntopic;
	private String content;
	private int cid;

	public int getCid() {
		return cid;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	public String getEntopic() {
		return entopic;
	}

	public void setEntopic(String entopic) {
		this.entopic = entopic;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getCntopic() {
		return cntopic;
	}

	public void setCntopic(String cntopic) {
		this.cntopic = cntopic;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Prints all five fields, cid last, for logging.
	 */
	@Override
	public String toString() {
		return "TopicBean [entopic=" + entopic + ", icon=" + icon
				+ ", cntopic=" + cntopic + ", content=" + content + ", cid="
				+ cid + "]";
	}

}
