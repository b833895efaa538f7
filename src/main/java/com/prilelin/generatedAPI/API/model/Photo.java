/*
 * Holds a photo record (id, optional owner profile, full and thumbnail URLs) built from an API
 * JSON object and publishes itself to observers through a BehaviorSubject. The JSON constructor,
 * each public setter and updateFrom change fields and then call triggerSubscription, which pushes
 * this instance to every registered ModelUpdateBinder. The protected Impl setters change fields
 * without notifying, so updateFrom can change several fields and emit once. getJsonMap turns the
 * fields back into snake_case keys, and a matched writeObject/readObject pair handles Java
 * serialization.
 */
package com.prilelin.generatedAPI.API.model;

import com.prilelin.generatedAPI.template.APIModelBase;
import com.prilelin.generatedAPI.template.ModelUpdateBinder;
import com.prilelin.generatedAPI.template.ParameterCheckFailException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Subscriber;
import rx.Subscription;
import rx.subjects.BehaviorSubject;

public class Photo extends APIModelBase<Photo> implements Serializable, Cloneable {

	/**
	 * Recreated in readObject because the custom writeObject never writes it. As a BehaviorSubject
	 * it hands its latest emitted value to each new subscriber as soon as it subscribes.
	 */
	BehaviorSubject<Photo> _subject = BehaviorSubject.create();

	@Override
	public Subscription registerUpdateBinder(final ModelUpdateBinder<Photo> modelUpdateBinder) {
		// onCompleted and onError are empty, so only onNext reaches the binder; the caller keeps
		// the returned Subscription to stop receiving updates.
		return _subject.subscribe(new Subscriber<Photo>() {
			@Override public void onCompleted() { }
			@Override public void onError(Throwable e) { }
			@Override public void onNext(Photo value) {
				modelUpdateBinder.bind(value);
			}
		});
	}

	public Subscription registerUpdateBinder(final ModelUpdateBinder<Photo> modelUpdateBinder, boolean triggerNow) {
		Subscription ret = registerUpdateBinder(modelUpdateBinder);
		// If the subject has already emitted, for example after the JSON constructor, subscribing
		// replays that value, so with triggerNow the binder is called a second time with this
		// object.
		if (triggerNow) modelUpdateBinder.bind(this);
		return ret;
	}

	/** notify registered update binders of the current state */
	void triggerSubscription() {
		_subject.onNext(this);
	}

	protected Long photoId; // 照片ID
	protected UserPublicProfile user; // 用户
	protected String url; // 原始图片URL
	protected String thumbnailUrl; // 缩略图URL

	/** empty constructor */
	public Photo() {
	}
	/** create object from JSON object */
	public Photo(JSONObject obj) throws Exception {
		// photo_id, url and thumbnail_url are required and raise ParameterCheckFailException when
		// absent; user is optional and stays null when its key is missing.
		if (!obj.has("photo_id")) throw new ParameterCheckFailException("photoId is missing in model Photo");
		photoId = obj.getLong("photo_id");
		if (obj.has("user")) {
			Object userValue = obj.get("user");
			// An empty JSON array under "user" is treated as an empty object; any other value that
			// is not a JSONObject fails the cast with ClassCastException.
			if (userValue instanceof JSONArray && ((JSONArray)userValue).length() == 0) userValue = new JSONObject();
			user = new UserPublicProfile((JSONObject)userValue);
		} else user = null;
		if (!obj.has("url")) throw new ParameterCheckFailException("url is missing in model Photo");
		url = obj.getString("url");
		if (!obj.has("thumbnail_url")) throw new ParameterCheckFailException("thumbnailUrl is missing in model Photo");
		thumbnailUrl = obj.getString("thumbnail_url");
		// No binder can be registered during construction, so this emission only primes the
		// subject; binders registered later receive this instance immediately.
		triggerSubscription();
	}

	public Long getPhotoId() { return photoId; }
	public UserPublicProfile getUser() { return user; }
	public String getUrl() { return url; }
	public String getThumbnailUrl() { return thumbnailUrl; }

	protected void setPhotoIdImpl(Long photoId) {
		this.photoId = photoId;
	}
	public void setPhotoId(Long photoId) {
		setPhotoIdImpl(photoId);
		triggerSubscription();
	}

	protected void setUserImpl(UserPublicProfile user) {
		// With a non-null argument and an existing profile, the existing object is updated through
		// its updateFrom, so binders on that profile keep their subject; only when no profile
		// exists is the argument stored directly.
		if (user == null) {
			// Before dropping the reference, null is emitted on the old profile's subject so
			// binders watching that profile see it removed.
			if (this.user != null) this.user._subject.onNext(null);
			this.user = null;
		} else if (this.user != null)
			this.user.updateFrom(user);
		else this.user = user;
	}
	public void setUser(UserPublicProfile user) {
		setUserImpl(user);
		triggerSubscription();
	}

	protected void setUrlImpl(String url) {
		this.url = url;
	}
	public void setUrl(String url) {
		setUrlImpl(url);
		triggerSubscription();
	}

	protected void setThumbnailUrlImpl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}
	public void setThumbnailUrl(String thumbnailUrl) {
		setThumbnailUrlImpl(thumbnailUrl);
		triggerSubscription();
	}

	/** get HashMap in JSON format */
	public Map getJsonMap(boolean keepNull) {
		Map map = new HashMap();
		// keepNull decides how null fields appear: with false a null url yields no "url" key, with
		// true it yields "url" mapped to null. The nested user map always drops its null fields.
		if (photoId != null) map.put("photo_id", photoId);
		else if (keepNull) map.put("photo_id", null);
		if (user != null) map.put("user", user.getJsonMap());
		else if (keepNull) map.put("user", null);
		if (url != null) map.put("url", url);
		else if (keepNull) map.put("url", null);
		if (thumbnailUrl != null) map.put("thumbnail_url", thumbnailUrl);
		else if (keepNull) map.put("thumbnail_url", null);
		return map;
	}

	/** get HashMap in JSON format, the null valued fields are discarded */
	public Map getJsonMap() { return getJsonMap(false); }

	/** get ArrayList<HashMap> in JSON format */
	public static List<Map> getJsonArrayMap(List<Photo> array) {
		List<Map> ret = new ArrayList<>();
		for (Photo e: array) ret.add(e.getJsonMap());
		return ret;
	}

	/** return fields as a map t<String, Class> , which includes all fields in a component
	 * List<String> is expressed as t<"field_name", List.class> */
	public static Map<String, Class> getComponentTypes() {
		Map<String, Class> ret = new HashMap<>();
		return ret;
	}

	@Override
	public boolean equals(Object o) {
		boolean result = false;
		if (o!=null && o instanceof Photo) { Photo other = (Photo)o;
			// A field pair matches when both are null or both are non-null and equal; with
			// this.url null and other.url "a", the first clause of the url pair fails.
			if ((this.photoId!=null || other.photoId==null) && (this.photoId==null || this.photoId.equals(other.photoId))
			 && (this.user!=null || other.user==null) && (this.user==null || this.user.equals(other.user))
			 && (this.url!=null || other.url==null) && (this.url==null || this.url.equals(other.url))
			 && (this.thumbnailUrl!=null || other.thumbnailUrl==null) && (this.thumbnailUrl==null || this.thumbnailUrl.equals(other.thumbnailUrl))
			) {
				result = true;
			}
		}
		return result;
	}

	@Override
	public Photo clone() {
		Photo o = new Photo();
		cloneTo(o);
		return o;
	}
	@Override
	protected final void cloneTo(Object o) {
		Photo other = (Photo)o;
		// Base-class state is copied first, then each non-null field goes through cloneField and
		// null fields stay null.
		super.cloneTo(other);
		other.photoId = this.photoId!=null ? (Long)cloneField(this.photoId) : null;
		other.user = this.user!=null ? (UserPublicProfile)cloneField(this.user) : null;
		other.url = this.url!=null ? (String)cloneField(this.url) : null;
		other.thumbnailUrl = this.thumbnailUrl!=null ? (String)cloneField(this.thumbnailUrl) : null;
	}

	public void updateFrom(Photo other) {
		// Works from a clone of other and uses the Impl setters, so the four fields change
		// silently and binders are notified once at the end.
		Photo photo = other.clone();
		setPhotoIdImpl(photo.photoId);
		setUserImpl(photo.user);
		setUrlImpl(photo.url);
		setThumbnailUrlImpl(photo.thumbnailUrl);
		triggerSubscription();
	}

	/**
	 * Fields are written in a fixed order that readObject reads back in the same order; a new
	 * field must take the same position in both methods.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.writeObject(_created_at);
		out.writeObject(photoId);
		out.writeObject(user);
		out.writeObject(url);
		out.writeObject(thumbnailUrl);
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		// A fresh subject means a deserialized object starts with no binders and nothing emitted.
		_subject = BehaviorSubject.create();
		_created_at = (Date)in.readObject();
		photoId = (Long)in.readObject();
		user = (UserPublicProfile)in.readObject();
		url = (String)in.readObject();
		thumbnailUrl = (String)in.readObject();
	}

}
