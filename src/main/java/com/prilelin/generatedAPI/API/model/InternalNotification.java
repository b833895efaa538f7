/*
 * Holds one notification record parsed from a JSON object, in which all four keys must be present,
 * and pushes the whole instance to registered binders whenever it changes. The JSON constructor
 * and each public setter end by emitting this instance into a BehaviorSubject, which forwards it
 * to every subscribed ModelUpdateBinder. getJsonMap turns the fields back into a map under the
 * same JSON keys. clone, updateFrom and the serialization hooks copy or restore the same four
 * fields in a fixed order.
 */
package com.prilelin.generatedAPI.API.model;

import com.prilelin.generatedAPI.API.enums.InternalNotificationType;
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

public class InternalNotification extends APIModelBase<InternalNotification> implements Serializable, Cloneable {

			protected Integer version;
		
	protected InternalNotificationType type;
		
	protected Date sentTime;
		
	protected String argument;
		

	

	/**
	 * The no-argument constructor emits nothing to subscribers. The JSON constructor throws
	 * ParameterCheckFailException at the first missing key, checked in the order version, type,
	 * sent_time, argument, so it never returns a partly filled object.
	 */
	@SuppressWarnings("unchecked")
public InternalNotification(){}@SuppressWarnings("unchecked")
public InternalNotification(JSONObject obj) throws Exception{if (!obj.has("version")) {
			throw new ParameterCheckFailException("version" + " is missing in model " + "InternalNotification");
		}
version = obj.getInt("version");
if (!obj.has("type")) {
			throw new ParameterCheckFailException("type" + " is missing in model " + "InternalNotification");
		}
// The enum is built from the integer stored in the JSON, the same number that getJsonMap writes
// back as type.value.
type = obj.has("type") ? InternalNotificationType.fromValue(obj.getInt("type")) : null;
if (!obj.has("sent_time")) {
			throw new ParameterCheckFailException("sentTime" + " is missing in model " + "InternalNotification");
		}
// The JSON value counts whole seconds and Date needs milliseconds, so 1700 becomes 1700000 ms.
sentTime = new Date(obj.getLong("sent_time") * 1000);
if (!obj.has("argument")) {
			throw new ParameterCheckFailException("argument" + " is missing in model " + "InternalNotification");
		}
argument = obj.getString("argument");
// Emission comes last, after every field is set, so subscribers first see a complete object.
triggerSubscription();}@Override
public Subscription registerUpdateBinder(ModelUpdateBinder<InternalNotification> modelUpdateBinder){return _subject.subscribe(new Subscriber<InternalNotification>() {
			@Override
			public void onCompleted() {
				
			}

			@Override
			public void onError(Throwable e) {
				
			}

			@Override
			public void onNext(InternalNotification value) {
				modelUpdateBinder.bind(value);
			}
		});}public Subscription registerUpdateBinder(ModelUpdateBinder<InternalNotification> modelUpdateBinder, boolean triggerNow) {
		// A BehaviorSubject replays its latest emitted value to a new subscriber; triggerNow
		// additionally binds the current instance directly before the subscription is returned.
		Subscription ret = registerUpdateBinder(modelUpdateBinder);
		if (triggerNow) {
			modelUpdateBinder.bind(this);
		}
		return ret;}BehaviorSubject<InternalNotification> _subject = BehaviorSubject.create();
	/**
	 * Emits this same mutable instance, not a snapshot, so a binder reads whatever the fields hold
	 * when it runs.
	 */
	void triggerSubscription() {
		_subject.onNext(this);
	}

	public Integer getVersion() {
		return version;
	}
	
	public InternalNotificationType getType() {
		return type;
	}
	
	public Date getSentTime() {
		return sentTime;
	}
	
	public String getArgument() {
		return argument;
	}
	

	
	/**
	 * The Impl setters change a field without notifying anyone; updateFrom relies on this to apply
	 * several fields and then emit once.
	 */
	protected void setVersionImpl(Integer version){this.version = version;
		
	}
	
	public void setVersion(Integer version) {
		setVersionImpl(version);
		triggerSubscription();
	}
	
	protected void setTypeImpl(InternalNotificationType type){this.type = type;
		
	}
	
	public void setType(InternalNotificationType type) {
		setTypeImpl(type);
		triggerSubscription();
	}
	
	protected void setSentTimeImpl(Date sentTime){this.sentTime = sentTime;
		
	}
	
	public void setSentTime(Date sentTime) {
		setSentTimeImpl(sentTime);
		triggerSubscription();
	}
	
	protected void setArgumentImpl(String argument){this.argument = argument;
		
	}
	
	public void setArgument(String argument) {
		setArgumentImpl(argument);
		triggerSubscription();
	}
	

/**
 * A null field is left out unless keepNull is true, in which case its key maps to null. sent_time
 * goes back to seconds by integer division, so 1999 ms becomes 1 and the sub-second part is
 * dropped.
 */
public Map getJsonMap(boolean keepNull){Map map = new HashMap();if (version != null) {map.put("version", version);} else if (keepNull) {map.put("version", null);}if (type != null) {map.put("type", type.value);} else if (keepNull) {map.put("type", null);}if (sentTime != null) {map.put("sent_time", sentTime.getTime() / 1000);} else if (keepNull) {map.put("sent_time", null);}if (argument != null) {map.put("argument", argument);} else if (keepNull) {map.put("argument", null);}return map;}
	/**
	 * The no-argument form drops null fields, and the list helper applies that form to each
	 * element in order. getComponentTypes returns an empty map.
	 */
	public Map getJsonMap(){return getJsonMap(false);}public static List<Map> getJsonArrayMap(List<InternalNotification> array) {List<Map> ret = new ArrayList();for(InternalNotification e : array) {ret.add(e.getJsonMap());}return ret;}public static Map<String, Class> getComponentTypes(){Map<String, Class> ret = new HashMap();
// equals compares the four fields pairwise and counts two nulls as equal.
return ret;}@Override
public boolean equals(Object o) {boolean ret = o != null && o instanceof InternalNotification;if (ret) {InternalNotification other = (InternalNotification)o;ret = ((version == null && other.version == null)
						|| (version != null && version.equals(other.version)))
										&& ((type == null && other.type == null)
						|| (type != null && type.equals(other.type)))
										&& ((sentTime == null && other.sentTime == null)
						|| (sentTime != null && sentTime.equals(other.sentTime)))
										&& ((argument == null && other.argument == null)
						|| (argument != null && argument.equals(other.argument)))
										;}return ret;}@Override
public InternalNotification clone() {InternalNotification o = new InternalNotification();cloneTo(o);return o;}@Override
protected final void cloneTo(Object o) {InternalNotification other = (InternalNotification)o;super.cloneTo(other);
	
	// Each non-null field is copied through the base class's cloneField, and nulls stay null.
	other.version = version == null ? null : cloneField(version);
	
	other.type = type == null ? null : cloneField(type);
	
	other.sentTime = sentTime == null ? null : cloneField(sentTime);
	
	other.argument = argument == null ? null : cloneField(argument);
	}

	/**
	 * Reads from a clone of value, sets all four fields without notifying, then emits once. value
	 * must not be null.
	 */
	public void updateFrom(InternalNotification value) {
		InternalNotification other = value.clone();
		
	setVersionImpl(other.version);
	
	setTypeImpl(other.type);
	
	setSentTimeImpl(other.sentTime);
	
	setArgumentImpl(other.argument);
	
		triggerSubscription();
	}

	/**
	 * writeObject and readObject must handle _created_at and the four fields in the same order.
	 * Deserialization skips field initializers, so readObject creates a fresh subject; otherwise
	 * _subject would be null. Subscribers from before serialization are not carried over.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {out.writeObject(_created_at);out.writeObject(version);out.writeObject(type);out.writeObject(sentTime);out.writeObject(argument);}private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {_subject = BehaviorSubject.create();_created_at = (Date)in.readObject();version = (Integer)in.readObject();type = (InternalNotificationType)in.readObject();sentTime = (Date)in.readObject();argument = (String)in.readObject();}}
