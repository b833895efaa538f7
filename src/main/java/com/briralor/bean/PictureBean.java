/*
 * Serializable so an album photo can be passed whole in an Intent extra; id and photo are null
 * until set.
 */
package com.briralor.bean;

import java.io.Serializable;

/**
 * A photo of the album: its server id and URL.
 */
public class PictureBean implements Serializable {
	private String id;
	private String photo;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getPhoto() {
		return photo;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
}
