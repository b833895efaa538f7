/*
 * Mutable holder for a carousel banner. It implements Serializable, so its three string fields can
 * be passed in an Intent or a Bundle.
 */
package com.briralor.bean;

import java.io.Serializable;

/**
 * A banner of the home carousel: its picture, title and the page it links to.
 */
public class ImageBean implements Serializable {
	private String title;
	private String image;
	private String link;

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public String getLink() {
		return link;
	}
	public void setLink(String link) {
		this.link = link;
	}
}
