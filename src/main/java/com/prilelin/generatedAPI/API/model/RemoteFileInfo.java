/*
 * Holds a remote file's id, URL and thumbnail URL. It is built from a JSON object in which all
 * three keys are required, and written back to a JSON-ready map with the same snake_case keys.
 * Every public setter, the JSON constructor and updateFrom push the instance into a
 * BehaviorSubject, so binders registered through registerUpdateBinder hear about each change.
 * clone and updateFrom copy field by field through cloneTo. Custom Java serialization writes the
 * creation date and the three fields in a fixed order that readObject must mirror.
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

import org.json.JSONObject;

import rx.Subscriber;
import rx.Subscription;
import rx.subjects.BehaviorSubject;

public class RemoteFileInfo extends APIModelBase<RemoteFileInfo> implements Serializable, Cloneable {

	protected Long fileId;

	protected String url;

	protected String thumbnailUrl;

	public RemoteFileInfo() {
	}

	public RemoteFileInfo(JSONObject obj) throws Exception {
		// Each key is checked before it is read, so a missing key fails with
		// ParameterCheckFailException naming the field. A key that is present but has the wrong
		// type is left for the org.json getter to reject.
		if (!obj.has("file_id")) throw new ParameterCheckFailException("fileId is missing in model RemoteFileInfo");
		this.fileId = obj.getLong("file_id");
		if (!obj.has("url")) throw new ParameterCheckFailException("url is missing in model RemoteFileInfo");
		this.url = obj.getString("url");
		if (!obj.has("thumbnail_url")) throw new ParameterCheckFailException("thumbnailUrl is missing in model RemoteFileInfo");
		this.thumbnailUrl = obj.getString("thumbnail_url");
		// Emitting the fully built instance leaves the subject holding a value. A binder
		// registered afterwards gets that value at once, because a BehaviorSubject replays its
		// latest item to new subscribers.
		triggerSubscription();
	}

	/**
	 * Recreated in readObject, because the field initializers of this serializable class do not
	 * run during deserialization.
	 */
	BehaviorSubject<RemoteFileInfo> _subject = BehaviorSubject.create();
	@Override
	public Subscription registerUpdateBinder(ModelUpdateBinder<RemoteFileInfo> modelUpdateBinder) {
		return _subject.subscribe(new Subscriber<RemoteFileInfo>() {
			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable e) {
			}

			@Override
			public void onNext(RemoteFileInfo value) {
				modelUpdateBinder.bind(value);
			}
		});
	}

	/**
	 * If the subject has already emitted, subscribing replays that value to the binder, so with
	 * triggerNow true the binder is bound twice. On an instance made with the empty constructor,
	 * only the explicit bind runs.
	 */
	public Subscription registerUpdateBinder(ModelUpdateBinder<RemoteFileInfo> modelUpdateBinder, boolean triggerNow) {
		Subscription ret = registerUpdateBinder(modelUpdateBinder);
		if (triggerNow) modelUpdateBinder.bind(this);
		return ret;
	}

	void triggerSubscription() {
		_subject.onNext(this);
	}

	public Long getFileId() {
		return this.fileId;
	}

	public String getUrl() {
		return this.url;
	}

	public String getThumbnailUrl() {
		return this.thumbnailUrl;
	}

	/**
	 * The Impl setters change the field without emitting, which lets updateFrom assign every field
	 * and then notify once.
	 */
	protected void setFileIdImpl(Long fileId) {
		this.fileId = fileId;
	}

	public void setFileId(Long fileId) {
		setFileIdImpl(fileId);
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

    /**
     * Null fields are dropped unless keepNull is true. For example, with fileId 7, url set and
     * thumbnailUrl null, keepNull false gives two entries and keepNull true gives three, the last
     * one mapped to null.
     */
    public Map getJsonMap(boolean keepNull) {
        Map map = new HashMap();
        if (this.fileId != null) {
            map.put("file_id", this.fileId);
        }else if(keepNull){
            map.put("file_id",null);
        }
        if (this.url != null) {
            map.put("url", this.url);
        }else if(keepNull){
            map.put("url",null);
        }
        if (this.thumbnailUrl != null) {
            map.put("thumbnail_url", this.thumbnailUrl);
        }else if(keepNull){
            map.put("thumbnail_url",null);
        }
        return map;
    }

    public Map getJsonMap() {
        return this.getJsonMap(false);
    }

    /**
     * Each element goes through getJsonMap() with keepNull false, so null fields are left out of
     * each element's map. A null list throws NullPointerException from the loop.
     */
    public static List<Map> getJsonArrayMap(List<RemoteFileInfo> array) {
        List<Map> ret = new ArrayList<Map>();
        for(RemoteFileInfo e : array) ret.add(e.getJsonMap());
        return ret;
    }

    public static Map<String, Class> getComponentTypes() {
        Map<String, Class> ret = new HashMap<>();
        return ret;
    }
	@Override
	public boolean equals(Object o) {
		// Fields are compared in pairs: two nulls count as equal, and a null against a non-null
		// counts as unequal.
		return o!= null && o instanceof RemoteFileInfo && 
			(this.fileId==null && ((RemoteFileInfo)o).fileId == null || this.fileId != null && this.fileId.equals(((RemoteFileInfo)o).fileId)) &&
			(this.url==null && ((RemoteFileInfo)o).url == null || this.url != null && this.url.equals(((RemoteFileInfo)o).url)) &&
			(this.thumbnailUrl==null && ((RemoteFileInfo)o).thumbnailUrl == null || this.thumbnailUrl != null && this.thumbnailUrl.equals(((RemoteFileInfo)o).thumbnailUrl));
	}

	@Override
	public RemoteFileInfo clone() {
		RemoteFileInfo o = new RemoteFileInfo();
		cloneTo(o);
		return o;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected final void cloneTo(Object o) {
		RemoteFileInfo other = (RemoteFileInfo)o;
		super.cloneTo(other);
		// A null field stays null and is never passed to cloneField.
		other.fileId = this.fileId != null ? cloneField(this.fileId) : null;
		other.url = this.url != null ? cloneField(this.url) : null;
		other.thumbnailUrl = this.thumbnailUrl != null ? cloneField(this.thumbnailUrl) : null;
	}

	/**
	 * Reads from a clone of other, assigns all three fields through the silent Impl setters, and
	 * then emits once, so binders see one update instead of three.
	 */
	public void updateFrom(RemoteFileInfo other) {
		RemoteFileInfo info = other.clone();
		setFileIdImpl(info.fileId);
		setUrlImpl(info.url);
		setThumbnailUrlImpl(info.thumbnailUrl);
		triggerSubscription();
	}

	/**
	 * There is no defaultWriteObject call, so the stream holds exactly these four objects in this
	 * order. readObject must read them back in the same order and with the same types.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.writeObject(this._created_at);
		out.writeObject(fileId);
		out.writeObject(url);
		out.writeObject(thumbnailUrl);
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException{
		// _subject must be rebuilt before use, because deserialization leaves it null. The
		// restored instance starts with no subscribers and no emitted value.
		_subject = BehaviorSubject.create();
		this._created_at = (Date)in.readObject();
		this.fileId = (Long)in.readObject();
		this.url = (String)in.readObject();
		this.thumbnailUrl = (String)in.readObject();
	}
}
