/*
 * Holds one appointment between a teacher and a student, built from a server JSON object, and lets
 * UI code observe it in two ways. Each Impl setter fires a data-binding property notification. An
 * RxJava BehaviorSubject pushes the whole instance to registered ModelUpdateBinder callbacks after
 * each public setter, after the JSON constructor and after updateFrom. Nested profile and setting
 * objects are merged in place rather than replaced, so observers of those objects stay attached.
 * getJsonMap converts back to the server's key names and units, and custom serialization writes
 * the fields in a fixed order and rebuilds the subject on read.
 */
package com.prilelin.generatedAPI.API.model;

import android.databinding.Bindable;

import com.prilelin.generatedAPI.API.enums.AppointmentStatus;
import com.prilelin.generatedAPI.BR;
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

public class Appointment extends APIModelBase<Appointment> implements Serializable, Cloneable {
	/**
	 * A BehaviorSubject replays its latest value to each new subscriber. A binder registered after
	 * construction from JSON, or after any setter, therefore gets the current instance at once.
	 * The no-argument constructor emits nothing.
	 */
	BehaviorSubject<Appointment> _subject = BehaviorSubject.create();
	
	public Appointment() {}
	
	// constructor
	public Appointment(JSONObject obj) throws Exception {
		if (!obj.has("id")) {
			throw new ParameterCheckFailException("id is missing in model Appointment");
		}
		id = obj.getLong("id");
		if (!obj.has("teacher_user")) {
			throw new ParameterCheckFailException("teacherUser is missing in model Appointment");
		}
		Object teacherJson = obj.get("teacher_user");
		// An empty JSON array in place of the nested object is treated as an empty object, so the
		// nested model is still built. A non-empty array fails the JSONObject cast.
		Object teacherJsonOrEmpty = teacherJson instanceof JSONArray && ((JSONArray) teacherJson).length() == 0 ? new JSONObject() : teacherJson;
		teacherUser = new UserPublicProfile((JSONObject) teacherJsonOrEmpty);
		if (!obj.has("student_user")) {
			throw new ParameterCheckFailException("studentUser is missing in model Appointment");
		}
		Object studentJson = obj.get("student_user");
		Object studentJsonOrEmpty = studentJson instanceof JSONArray && ((JSONArray) studentJson).length() == 0 ? new JSONObject() : studentJson;
		studentUser = new UserPublicProfile((JSONObject) studentJsonOrEmpty);
		if (!obj.has("setting")) {
			throw new ParameterCheckFailException("setting is missing in model Appointment");
		}
		Object settingJson = obj.get("setting");
		Object settingJsonOrEmpty = settingJson instanceof JSONArray && ((JSONArray) settingJson).length() == 0 ? new JSONObject() : settingJson;
		setting = new AppointmentSetting((JSONObject) settingJsonOrEmpty);
		if (!obj.has("date")) {
			throw new ParameterCheckFailException("date is missing in model Appointment");
		}
		// The server sends seconds and Date takes milliseconds, so 1500 becomes 1500000 ms; the
		// multiplication is done in long arithmetic.
		date = new Date(1000*obj.getLong("date"));
		if (!obj.has("time")) {
			throw new ParameterCheckFailException("time is missing in model Appointment");
		}
		time = obj.getInt("time");
		if (!obj.has("status")) {
			throw new ParameterCheckFailException("status is missing in model Appointment");
		}
		status = obj.has("status") ? AppointmentStatus.fromValue(obj.getInt("status")) : null;
		// Emitting only after every field is assigned means subscribers first see a fully
		// populated instance.
		triggerSubscription();
	}
	
	// override
	public Subscription registerUpdateBinder(final ModelUpdateBinder<Appointment> modelUpdateBinder) {
		return _subject.subscribe(new Subscriber<Appointment>() {
			@Override
			public void onCompleted() {
			}
			
			@Override
			public void onError(Throwable e) {
			}
			
			@Override
			public void onNext(Appointment value) {
				// Every emission is this same instance, so the binder re-reads its current fields;
				// errors and completion are ignored.
				modelUpdateBinder.bind(value);
			}
		});
	}
	
	public Subscription registerUpdateBinder(final ModelUpdateBinder<Appointment> modelUpdateBinder, boolean triggerNow) {
		Subscription ret = registerUpdateBinder(modelUpdateBinder);
		// The subject replays its last value on subscribe, so if an emission has already happened,
		// the binder has been called once before this explicit bind.
		if (triggerNow) {
			modelUpdateBinder.bind(this);
		}
		return ret;
	}
	
	// helper
	void triggerSubscription() {
		_subject.onNext(this);
	}
	
	//
	// Model instance fields
	//
	protected Long id;
	
	protected UserPublicProfile teacherUser;
	
	protected UserPublicProfile studentUser;
	
	protected AppointmentSetting setting;
	
	protected Date date;
	
	protected Integer time;
	
	protected AppointmentStatus status;
	
	//
	// Getters
	//
	@Bindable()
	public Long getId() {
		return id;
	}
	
	@Bindable()
	public UserPublicProfile getTeacherUser() {
		return teacherUser;
	}
	
	@Bindable()
	public UserPublicProfile getStudentUser() {
		return studentUser;
	}
	
	@Bindable()
	public AppointmentSetting getSetting() {
		return setting;
	}
	
	@Bindable()
	public Date getDate() {
		return date;
	}
	
	@Bindable()
	public Integer getTime() {
		return time;
	}
	
	@Bindable()
	public AppointmentStatus getStatus() {
		return status;
	}
	
	//
	// Setters
	//
	protected void setIdImpl(Long id) {
		this.id = id;
		notifyPropertyChanged(BR.id);
	}
	
	public void setId(Long id) {
		setIdImpl(id);
		triggerSubscription();
	}
	
	protected void setTeacherUserImpl(UserPublicProfile teacherUser) {
		// Clearing pushes null to the old nested profile's own subscribers before dropping it. A
		// non-null value is copied into the existing instance through updateFrom, which keeps that
		// instance's identity. The value is adopted directly only when nothing was set before.
		if (teacherUser == null) {
			if (this.teacherUser != null) {
				this.teacherUser._subject.onNext(null);
			}
			this.teacherUser = null;
		} else {
			if (this.teacherUser != null) {
				this.teacherUser.updateFrom(teacherUser);
			} else {
				this.teacherUser = teacherUser;
			}
		}
		notifyPropertyChanged(BR.teacherUser);
	}
	
	public void setTeacherUser(UserPublicProfile teacherUser) {
		setTeacherUserImpl(teacherUser);
		triggerSubscription();
	}
	
	protected void setStudentUserImpl(UserPublicProfile studentUser) {
		if (studentUser == null) {
			if (this.studentUser != null) {
				this.studentUser._subject.onNext(null);
			}
			this.studentUser = null;
		} else {
			if (this.studentUser != null) {
				this.studentUser.updateFrom(studentUser);
			} else {
				this.studentUser = studentUser;
			}
		}
		notifyPropertyChanged(BR.studentUser);
	}
	
	public void setStudentUser(UserPublicProfile studentUser) {
		setStudentUserImpl(studentUser);
		triggerSubscription();
	}
	
	protected void setSettingImpl(AppointmentSetting setting) {
		if (setting == null) {
			if (this.setting != null) {
				this.setting._subject.onNext(null);
			}
			this.setting = null;
		} else {
			if (this.setting != null) {
				this.setting.updateFrom(setting);
			} else {
				this.setting = setting;
			}
		}
		notifyPropertyChanged(BR.setting);
	}
	
	public void setSetting(AppointmentSetting setting) {
		setSettingImpl(setting);
		triggerSubscription();
	}
	
	protected void setDateImpl(Date date) {
		this.date = date;
		notifyPropertyChanged(BR.date);
	}
	
	public void setDate(Date date) {
		setDateImpl(date);
		triggerSubscription();
	}
	
	protected void setTimeImpl(Integer time) {
		this.time = time;
		notifyPropertyChanged(BR.time);
	}
	
	public void setTime(Integer time) {
		setTimeImpl(time);
		triggerSubscription();
	}
	
	protected void setStatusImpl(AppointmentStatus status) {
		this.status = status;
		notifyPropertyChanged(BR.status);
	}
	
	public void setStatus(AppointmentStatus status) {
		setStatusImpl(status);
		triggerSubscription();
	}
	
	// override
	public Map getJsonMap(boolean keepNull) {
		// With keepNull false, null fields are left out entirely; with true, they appear as
		// explicit null entries. Nested objects use their own default getJsonMap, so their null
		// fields are always dropped.
		Map map = new HashMap();
		if (id != null) {
			map.put("id", id);
		} else if (keepNull) {
			map.put("id", null);
		}
		if (teacherUser != null) {
			map.put("teacher_user", teacherUser.getJsonMap());
		} else if (keepNull) {
			map.put("teacher_user", null);
		}
		if (studentUser != null) {
			map.put("student_user", studentUser.getJsonMap());
		} else if (keepNull) {
			map.put("student_user", null);
		}
		if (setting != null) {
			map.put("setting", setting.getJsonMap());
		} else if (keepNull) {
			map.put("setting", null);
		}
		if (date != null) {
			// Converts back to seconds with integer division, which discards sub-second precision:
			// 1500999 ms becomes 1500.
			map.put("date", date.getTime() / 1000);
		} else if (keepNull) {
			map.put("date", null);
		}
		if (time != null) {
			map.put("time", time);
		} else if (keepNull) {
			map.put("time", null);
		}
		if (status != null) {
			// Written as the numeric value that the JSON constructor reads back through fromValue.
			map.put("status", status.value);
		} else if (keepNull) {
			map.put("status", null);
		}
		return map;
	}
	
	public Map getJsonMap() {
		return getJsonMap(false);
	}
	
	// static method
	public static List<Map> getJsonArrayMap(List<Appointment> array) {
		List<Map> ret = new ArrayList<Map>();
		// Elements are converted with the default map, which omits null fields.
		for(Appointment e: array) {
			ret.add(e.getJsonMap());
		}
		return ret;
	}
	
	public static Map<String, Class> getComponentTypes() {
		// None of this model's fields is a collection, so no element types are listed.
		Map<String, Class> ret = new HashMap<String, Class>();
		return ret;
	}
	
	@Override
	public boolean equals(Object o) {
		boolean result = false;
		if (o != null && o instanceof Appointment) {
			Appointment other = (Appointment) o;
			// Null-safe comparison per field: both null matches, one null fails, and otherwise
			// equals decides. Nested profiles and the setting use their own equals.
			if ((id != null || other.id == null) &&
					(id == null || id.equals(other.id)) &&
					(teacherUser != null || other.teacherUser == null) &&
					(teacherUser == null || teacherUser.equals(other.teacherUser)) &&
					(studentUser != null || other.studentUser == null) &&
					(studentUser == null || studentUser.equals(other.studentUser)) &&
					(setting != null || other.setting == null) &&
					(setting == null || setting.equals(other.setting)) &&
					(date != null || other.date == null) &&
					(date == null || date.equals(other.date)) &&
					(time != null || other.time == null) &&
					(time == null || time.equals(other.time)) &&
					(status != null || other.status == null) &&
					(status == null || status.equals(other.status))) {
				result = true;
			}
		}
		return result;
	}
	
	@Override
	public Appointment clone() {
		// The copy gets its own fresh subject from the field initializer, so it carries none of
		// this instance's subscribers.
		Appointment o = new Appointment();
		cloneTo(o);
		return o;
	}
	
	protected final void cloneTo(Object o) {
		Appointment other = (Appointment) o;
		super.cloneTo(other);
		other.id = id != null ? cloneField(id) : null;
		other.teacherUser = teacherUser != null ? cloneField(teacherUser) : null;
		other.studentUser = studentUser != null ? cloneField(studentUser) : null;
		other.setting = setting != null ? cloneField(setting) : null;
		other.date = date != null ? cloneField(date) : null;
		other.time = time != null ? cloneField(time) : null;
		other.status = status != null ? cloneField(status) : null;
	}
	
	public void updateFrom(Appointment other) {
		// Working on a clone means any nested object adopted because this side's field was null
		// comes from the copy, not from the caller's instance.
		other = other.clone();
		setIdImpl(other.id);
		setTeacherUserImpl(other.teacherUser);
		setStudentUserImpl(other.studentUser);
		setSettingImpl(other.setting);
		setDateImpl(other.date);
		setTimeImpl(other.time);
		setStatusImpl(other.status);
		// Subscribers are notified once, after all seven fields have been updated.
		triggerSubscription();
	}
	
	private void writeObject(ObjectOutputStream out) throws IOException {
		// Fields are written and read in one fixed order, and readObject must match it exactly.
		// Adding a field means adding it to both methods at the same position. The subject itself
		// is not written.
		out.writeObject(_created_at);
		out.writeObject(id);
		out.writeObject(teacherUser);
		out.writeObject(studentUser);
		out.writeObject(setting);
		out.writeObject(date);
		out.writeObject(time);
		out.writeObject(status);
	}
	
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		// Deserialization does not run this class's field initializers. Without this line,
		// _subject would be null, and the public setters and registerUpdateBinder would fail.
		_subject = BehaviorSubject.create();
		_created_at = (Date) in.readObject();
		id = (Long) in.readObject();
		teacherUser = (UserPublicProfile) in.readObject();
		studentUser = (UserPublicProfile) in.readObject();
		setting = (AppointmentSetting) in.readObject();
		date = (Date) in.readObject();
		time = (Integer) in.readObject();
		status = (AppointmentStatus) in.readObject();
	}
}
