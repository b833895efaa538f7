/*
 * Holds a review record parsed from JSON: a teacher user id, a nested reviewer profile, a score,
 * content, a time sent as Unix seconds, an is_new flag and an optional nested voice record. Every
 * key except voice_record is required, and nested objects are built by their own JSON
 * constructors. Two notification paths run side by side. The Impl setters call
 * notifyPropertyChanged with the matching BR id for data binding. The public setters, the
 * constructor and updateFrom also push the instance to a BehaviorSubject for registered update
 * binders. When a nested model already exists it is updated in place rather than replaced, so
 * binders attached to the nested instance stay attached.
 */
package com.prilelin.generatedAPI.API.model;

import android.databinding.Bindable;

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

public class Review extends APIModelBase<Review> implements Serializable, Cloneable {

	protected java.lang.Long teacherUserId;

	protected com.prilelin.generatedAPI.API.model.UserPublicProfile reviewer;

	protected java.lang.Integer score;

	protected java.lang.String content;

	protected Date time;

	protected java.lang.Boolean isNew;

	protected com.prilelin.generatedAPI.API.model.VoiceRecord voiceRecord;

	public Review() {
	}

	/**
	 * Keys are checked in order, and the first missing required key aborts construction with
	 * ParameterCheckFailException naming the field.
	 */
	public Review(JSONObject obj) throws Exception {
		if (!obj.has("teacher_user_id")) throw new ParameterCheckFailException("teacherUserId is missing in model Review");
		this.teacherUserId = obj.getLong("teacher_user_id");
		if (!obj.has("reviewer")) throw new ParameterCheckFailException("reviewer is missing in model Review");
		{
			Object reviewerValue = obj.get("reviewer");
			// An empty JSON array is accepted in place of an object and handed to
			// UserPublicProfile as an empty JSONObject. Any other value that is not an object
			// fails the cast with ClassCastException.
			if (reviewerValue instanceof JSONArray && ((JSONArray) reviewerValue).length() == 0)
				reviewerValue = new JSONObject();
			this.reviewer = new UserPublicProfile((JSONObject) reviewerValue);
		}
		if (!obj.has("score")) throw new ParameterCheckFailException("score is missing in model Review");
		this.score = obj.getInt("score");
		if (!obj.has("content")) throw new ParameterCheckFailException("content is missing in model Review");
		this.content = obj.getString("content");
		if (!obj.has("time")) throw new ParameterCheckFailException("time is missing in model Review");
		// The JSON time is in seconds and Date takes milliseconds, so the value is multiplied by
		// 1000L; 1500000000 becomes 1500000000000L.
		this.time = new Date(obj.getLong("time") * 1000L);
		if (!obj.has("is_new")) throw new ParameterCheckFailException("isNew is missing in model Review");
		this.isNew = parseBoolean(obj, "is_new");
		// voice_record is the only optional key. When it is absent, voiceRecord stays null; when
		// present, it gets the same empty-array handling as reviewer.
		if (obj.has("voice_record")) {
			Object voiceRecordValue = obj.get("voice_record");
			if (voiceRecordValue instanceof JSONArray && ((JSONArray) voiceRecordValue).length() == 0)
				voiceRecordValue = new JSONObject();
			this.voiceRecord = new VoiceRecord((JSONObject) voiceRecordValue);
		}
		triggerSubscription();
	}

	/**
	 * Rebuilt in readObject, because deserialization does not run this field's initializer.
	 */
	BehaviorSubject<Review> _subject = BehaviorSubject.create();
	@Override
	public Subscription registerUpdateBinder(ModelUpdateBinder<Review> modelUpdateBinder) {
		return _subject.subscribe(new Subscriber<Review>() {
			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable e) {
			}

			@Override
			public void onNext(Review value) {
				modelUpdateBinder.bind(value);
			}
		});
	}

	/**
	 * If the review has already emitted, as any JSON-built one has, subscribing replays it and
	 * triggerNow causes a second bind.
	 */
	public Subscription registerUpdateBinder(ModelUpdateBinder<Review> modelUpdateBinder, boolean triggerNow) {
		Subscription ret = registerUpdateBinder(modelUpdateBinder);
		if (triggerNow) modelUpdateBinder.bind(this);
		return ret;
	}

	void triggerSubscription() {
		_subject.onNext(this);
	}

    @Bindable
	public java.lang.Long getTeacherUserId() {
		return this.teacherUserId;
	}

    @Bindable
	public com.prilelin.generatedAPI.API.model.UserPublicProfile getReviewer() {
		return this.reviewer;
	}

    @Bindable
	public java.lang.Integer getScore() {
		return this.score;
	}

    @Bindable
	public java.lang.String getContent() {
		return this.content;
	}

    @Bindable
	public Date getTime() {
		return this.time;
	}

    @Bindable
	public java.lang.Boolean getIsNew() {
		return this.isNew;
	}

    /**
     * Alias for getIsNew under an is-prefixed name. It returns the boxed value, which can be null.
     */
    public java.lang.Boolean isIsNew() {
        return this.getIsNew();
    }

    @Bindable
	public com.prilelin.generatedAPI.API.model.VoiceRecord getVoiceRecord() {
		return this.voiceRecord;
	}

	/**
	 * Each Impl setter stores the value and fires notifyPropertyChanged for its BR id without
	 * emitting on the subject. The public setter adds the emission.
	 */
	protected void setTeacherUserIdImpl(java.lang.Long teacherUserId) {
		this.teacherUserId = teacherUserId;
        this.notifyPropertyChanged(com.prilelin.generatedAPI.BR.teacherUserId);
	}

	public void setTeacherUserId(java.lang.Long teacherUserId) {
		setTeacherUserIdImpl(teacherUserId);
		triggerSubscription();
	}

	/**
	 * Keeps the existing reviewer object when one is set: a non-null value is copied into it with
	 * updateFrom, so binders registered on that nested instance receive the new data. Only when no
	 * reviewer exists is the argument stored directly. Clearing first sends null to the old
	 * reviewer's subject, so its binders are called with null, and then the reference is dropped.
	 */
	protected void setReviewerImpl(com.prilelin.generatedAPI.API.model.UserPublicProfile reviewer) {
		if (reviewer == null) {
			if (this.reviewer != null) this.reviewer._subject.onNext(null);
			this.reviewer = null;
		} else {
			if (this.reviewer != null) this.reviewer.updateFrom(reviewer);
			else this.reviewer = reviewer;
		}
        this.notifyPropertyChanged(com.prilelin.generatedAPI.BR.reviewer);
	}

	public void setReviewer(com.prilelin.generatedAPI.API.model.UserPublicProfile reviewer) {
		setReviewerImpl(reviewer);
		triggerSubscription();
	}

	protected void setScoreImpl(java.lang.Integer score) {
		this.score = score;
        this.notifyPropertyChanged(com.prilelin.generatedAPI.BR.score);
	}

	public void setScore(java.lang.Integer score) {
		setScoreImpl(score);
		triggerSubscription();
	}

	protected void setContentImpl(java.lang.String content) {
		this.content = content;
        this.notifyPropertyChanged(com.prilelin.generatedAPI.BR.content);
	}

	public void setContent(java.lang.String content) {
		setContentImpl(content);
		triggerSubscription();
	}

	protected void setTimeImpl(Date time) {
		this.time = time;
        this.notifyPropertyChanged(com.prilelin.generatedAPI.BR.time);
	}

	public void setTime(Date time) {
		setTimeImpl(time);
		triggerSubscription();
	}

	protected void setIsNewImpl(java.lang.Boolean isNew) {
		this.isNew = isNew;
        this.notifyPropertyChanged(com.prilelin.generatedAPI.BR.isNew);
	}

	public void setIsNew(java.lang.Boolean isNew) {
		setIsNewImpl(isNew);
		triggerSubscription();
	}

	/**
	 * Follows the same in-place rule as setReviewerImpl. An existing voice record absorbs the new
	 * one through updateFrom, and a null clears it after pushing null to its binders. The data
	 * binding notification fires in every case.
	 */
	protected void setVoiceRecordImpl(com.prilelin.generatedAPI.API.model.VoiceRecord voiceRecord) {
		if (voiceRecord == null) {
			if (this.voiceRecord != null) this.voiceRecord._subject.onNext(null);
			this.voiceRecord = null;
		} else {
			if (this.voiceRecord != null) this.voiceRecord.updateFrom(voiceRecord);
			else this.voiceRecord = voiceRecord;
		}
        this.notifyPropertyChanged(com.prilelin.generatedAPI.BR.voiceRecord);
	}

	public void setVoiceRecord(com.prilelin.generatedAPI.API.model.VoiceRecord voiceRecord) {
		setVoiceRecordImpl(voiceRecord);
		triggerSubscription();
	}

    /**
     * Mirrors the constructor's encoding. Nested models go out as their own maps built with
     * keepNull false, whatever keepNull is here.
     */
    public Map getJsonMap(boolean keepNull) {
        Map map = new HashMap();
        if (this.teacherUserId != null) {
            map.put("teacher_user_id", this.teacherUserId);
        }else if(keepNull){
            map.put("teacher_user_id",null);
        }
        if (this.reviewer != null) {
            map.put("reviewer", this.reviewer.getJsonMap());
        }else if(keepNull){
            map.put("reviewer",null);
        }
        if (this.score != null) {
            map.put("score", this.score);
        }else if(keepNull){
            map.put("score",null);
        }
        if (this.content != null) {
            map.put("content", this.content);
        }else if(keepNull){
            map.put("content",null);
        }
        if (this.time != null) {
            // Integer division truncates the milliseconds, so a time of 1500000000999 ms is
            // written as 1500000000.
            map.put("time", this.time.getTime() / 1000L);
        }else if(keepNull){
            map.put("time",null);
        }
        if (this.isNew != null) {
            // The flag is written as 1 or 0, not as a JSON boolean.
            map.put("is_new", this.isNew ? 1 : 0);
        }else if(keepNull){
            map.put("is_new",null);
        }
        if (this.voiceRecord != null) {
            map.put("voice_record", this.voiceRecord.getJsonMap());
        }else if(keepNull){
            map.put("voice_record",null);
        }
        return map;
    }

    public Map getJsonMap() {
        return this.getJsonMap(false);
    }

    /**
     * Each review is mapped with keepNull false, so any null field is left out of its map.
     */
    public static List<Map> getJsonArrayMap(List<Review> array) {
        List<Map> ret = new ArrayList<Map>();
        for(Review e : array) ret.add(e.getJsonMap());
        return ret;
    }

    public static Map<String, Class> getComponentTypes() {
        Map<String, Class> ret = new HashMap<>();
        return ret;
    }
	@Override
	public boolean equals(Object o) {
		// Fields are compared in pairs, with null equal to null. reviewer and voiceRecord defer to
		// their own equals methods.
		return o!= null && o instanceof Review && 
			(this.teacherUserId==null && ((Review)o).teacherUserId == null || this.teacherUserId != null && this.teacherUserId.equals(((Review)o).teacherUserId)) &&
			(this.reviewer==null && ((Review)o).reviewer == null || this.reviewer != null && this.reviewer.equals(((Review)o).reviewer)) &&
			(this.score==null && ((Review)o).score == null || this.score != null && this.score.equals(((Review)o).score)) &&
			(this.content==null && ((Review)o).content == null || this.content != null && this.content.equals(((Review)o).content)) &&
			(this.time==null && ((Review)o).time == null || this.time != null && this.time.equals(((Review)o).time)) &&
			(this.isNew==null && ((Review)o).isNew == null || this.isNew != null && this.isNew.equals(((Review)o).isNew)) &&
			(this.voiceRecord==null && ((Review)o).voiceRecord == null || this.voiceRecord != null && this.voiceRecord.equals(((Review)o).voiceRecord));
	}

	@Override
	public Review clone() {
		Review o = new Review();
		cloneTo(o);
		return o;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected final void cloneTo(Object o) {
		Review other = (Review)o;
		super.cloneTo(other);
		other.teacherUserId = this.teacherUserId != null ? cloneField(this.teacherUserId) : null;
		// A null nested model stays null and is never passed to cloneField.
		other.reviewer = this.reviewer != null ? cloneField(this.reviewer) : null;
		other.score = this.score != null ? cloneField(this.score) : null;
		other.content = this.content != null ? cloneField(this.content) : null;
		other.time = this.time != null ? cloneField(this.time) : null;
		other.isNew = this.isNew != null ? cloneField(this.isNew) : null;
		other.voiceRecord = this.voiceRecord != null ? cloneField(this.voiceRecord) : null;
	}

	/**
	 * Works on a clone of other and applies each field through its Impl setter. Data binding
	 * therefore hears one change per field, but the subject emits only once at the end. When this
	 * review already holds a reviewer or voice record, those objects keep their identity and their
	 * own binders fire through updateFrom.
	 */
	public void updateFrom(Review other) {
		Review info = other.clone();
		setTeacherUserIdImpl(info.teacherUserId);
		setReviewerImpl(info.reviewer);
		setScoreImpl(info.score);
		setContentImpl(info.content);
		setTimeImpl(info.time);
		setIsNewImpl(info.isNew);
		setVoiceRecordImpl(info.voiceRecord);
		triggerSubscription();
	}

	/**
	 * The nested reviewer and voiceRecord are written as whole serialized objects, so their own
	 * serialization rules apply. readObject must read the eight objects back in this order and
	 * with these types.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.writeObject(this._created_at);
		out.writeObject(teacherUserId);
		out.writeObject(reviewer);
		out.writeObject(score);
		out.writeObject(content);
		out.writeObject(time);
		out.writeObject(isNew);
		out.writeObject(voiceRecord);
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException{
		// Deserialization skips this class's field initializers, so _subject is rebuilt here. The
		// restored review has no subscribers and has not emitted yet.
		_subject = BehaviorSubject.create();
		this._created_at = (Date)in.readObject();
		this.teacherUserId = (java.lang.Long)in.readObject();
		this.reviewer = (com.prilelin.generatedAPI.API.model.UserPublicProfile)in.readObject();
		this.score = (java.lang.Integer)in.readObject();
		this.content = (java.lang.String)in.readObject();
		this.time = (Date)in.readObject();
		this.isNew = (java.lang.Boolean)in.readObject();
		this.voiceRecord = (com.prilelin.generatedAPI.API.model.VoiceRecord)in.readObject();
	}
}
