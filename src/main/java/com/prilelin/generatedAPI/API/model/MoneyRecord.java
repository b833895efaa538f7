/*
 * Represents one money record parsed from JSON: a type, a portrait string, a name, a time and an
 * integer amount, all required. Every change made through the constructor, a public setter or
 * updateFrom ends with a single emission of this instance into a BehaviorSubject, which calls bind
 * on each registered ModelUpdateBinder. getJsonMap writes the fields back under the original JSON
 * keys, converting time to epoch seconds and type to its numeric value. clone, equals and the
 * serialization hooks all cover the same five fields.
 */
package com.prilelin.generatedAPI.API.model;

import com.prilelin.generatedAPI.API.enums.MoneyRecordType;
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

public class MoneyRecord extends APIModelBase<MoneyRecord> implements Serializable, Cloneable {

			protected MoneyRecordType type;
		
	protected String portrait;
		
	protected String name;
		
	protected Date time;
		
	protected Integer money;
		

	

	/**
	 * The default constructor leaves every field null and emits nothing. The JSON constructor
	 * stops at the first absent key, checked in the order type, portrait, name, time, money, by
	 * throwing ParameterCheckFailException.
	 */
	@SuppressWarnings("unchecked")
public MoneyRecord(){}@SuppressWarnings("unchecked")
public MoneyRecord(JSONObject obj) throws Exception{if (!obj.has("type")) {
			throw new ParameterCheckFailException("type" + " is missing in model " + "MoneyRecord");
		}
// The type arrives as an integer and is mapped through MoneyRecordType.fromValue, the reverse of
// the type.value written in getJsonMap.
type = obj.has("type") ? MoneyRecordType.fromValue(obj.getInt("type")) : null;
if (!obj.has("portrait")) {
			throw new ParameterCheckFailException("portrait" + " is missing in model " + "MoneyRecord");
		}
portrait = obj.getString("portrait");
if (!obj.has("name")) {
			throw new ParameterCheckFailException("name" + " is missing in model " + "MoneyRecord");
		}
name = obj.getString("name");
if (!obj.has("time")) {
			throw new ParameterCheckFailException("time" + " is missing in model " + "MoneyRecord");
		}
// The time is in epoch seconds and is multiplied by 1000 for Date; a value of 60 gives 60000 ms.
time = new Date(obj.getLong("time") * 1000);
if (!obj.has("money")) {
			throw new ParameterCheckFailException("money" + " is missing in model " + "MoneyRecord");
		}
// getInt reads the amount as a whole number, so money holds no fractional part.
money = obj.getInt("money");
// Emission happens only after all five fields are assigned.
triggerSubscription();}@Override
public Subscription registerUpdateBinder(ModelUpdateBinder<MoneyRecord> modelUpdateBinder){return _subject.subscribe(new Subscriber<MoneyRecord>() {
			@Override
			public void onCompleted() {
				
			}

			@Override
			public void onError(Throwable e) {
				
			}

			@Override
			public void onNext(MoneyRecord value) {
				modelUpdateBinder.bind(value);
			}
		});}public Subscription registerUpdateBinder(ModelUpdateBinder<MoneyRecord> modelUpdateBinder, boolean triggerNow) {
		// Because the subject replays its last emitted record to new subscribers, a binder can
		// receive the current state on subscription; triggerNow also calls bind directly with this
		// instance.
		Subscription ret = registerUpdateBinder(modelUpdateBinder);
		if (triggerNow) {
			modelUpdateBinder.bind(this);
		}
		return ret;}BehaviorSubject<MoneyRecord> _subject = BehaviorSubject.create();
	void triggerSubscription() {
		// The emitted object is this live instance, so binders see later field changes too.
		_subject.onNext(this);
	}

	public MoneyRecordType getType() {
		return type;
	}
	
	public String getPortrait() {
		return portrait;
	}
	
	public String getName() {
		return name;
	}
	
	public Date getTime() {
		return time;
	}
	
	public Integer getMoney() {
		return money;
	}
	

	
	/**
	 * The Impl variants assign without emitting, which lets updateFrom change all fields and
	 * notify once at the end.
	 */
	protected void setTypeImpl(MoneyRecordType type){this.type = type;
		
	}
	
	public void setType(MoneyRecordType type) {
		setTypeImpl(type);
		triggerSubscription();
	}
	
	protected void setPortraitImpl(String portrait){this.portrait = portrait;
		
	}
	
	public void setPortrait(String portrait) {
		setPortraitImpl(portrait);
		triggerSubscription();
	}
	
	protected void setNameImpl(String name){this.name = name;
		
	}
	
	public void setName(String name) {
		setNameImpl(name);
		triggerSubscription();
	}
	
	protected void setTimeImpl(Date time){this.time = time;
		
	}
	
	public void setTime(Date time) {
		setTimeImpl(time);
		triggerSubscription();
	}
	
	protected void setMoneyImpl(Integer money){this.money = money;
		
	}
	
	public void setMoney(Integer money) {
		setMoneyImpl(money);
		triggerSubscription();
	}
	

/**
 * Null fields are omitted unless keepNull is true, then stored as explicit nulls. time is divided
 * by 1000 with integer division, so 60999 ms becomes 60.
 */
public Map getJsonMap(boolean keepNull){Map map = new HashMap();if (type != null) {map.put("type", type.value);} else if (keepNull) {map.put("type", null);}if (portrait != null) {map.put("portrait", portrait);} else if (keepNull) {map.put("portrait", null);}if (name != null) {map.put("name", name);} else if (keepNull) {map.put("name", null);}if (time != null) {map.put("time", time.getTime() / 1000);} else if (keepNull) {map.put("time", null);}if (money != null) {map.put("money", money);} else if (keepNull) {map.put("money", null);}return map;}
	/**
	 * getJsonMap() drops nulls, and getJsonArrayMap maps each list element through it, keeping
	 * list order. getComponentTypes returns an empty map.
	 */
	public Map getJsonMap(){return getJsonMap(false);}public static List<Map> getJsonArrayMap(List<MoneyRecord> array) {List<Map> ret = new ArrayList();for(MoneyRecord e : array) {ret.add(e.getJsonMap());}return ret;}public static Map<String, Class> getComponentTypes(){Map<String, Class> ret = new HashMap();
// Two records are equal when all five fields match, with a pair of nulls counting as a match.
return ret;}@Override
public boolean equals(Object o) {boolean ret = o != null && o instanceof MoneyRecord;if (ret) {MoneyRecord other = (MoneyRecord)o;ret = ((type == null && other.type == null)
						|| (type != null && type.equals(other.type)))
										&& ((portrait == null && other.portrait == null)
						|| (portrait != null && portrait.equals(other.portrait)))
										&& ((name == null && other.name == null)
						|| (name != null && name.equals(other.name)))
										&& ((time == null && other.time == null)
						|| (time != null && time.equals(other.time)))
										&& ((money == null && other.money == null)
						|| (money != null && money.equals(other.money)))
										;}return ret;}@Override
public MoneyRecord clone() {MoneyRecord o = new MoneyRecord();cloneTo(o);return o;}@Override
protected final void cloneTo(Object o) {MoneyRecord other = (MoneyRecord)o;super.cloneTo(other);
	
	// Fields are copied one by one through cloneField from the base class; null fields stay null.
	other.type = type == null ? null : cloneField(type);
	
	other.portrait = portrait == null ? null : cloneField(portrait);
	
	other.name = name == null ? null : cloneField(name);
	
	other.time = time == null ? null : cloneField(time);
	
	other.money = money == null ? null : cloneField(money);
	}

	/**
	 * Copies from a clone of value through the silent setters and then emits a single update; a
	 * null value fails at the clone call.
	 */
	public void updateFrom(MoneyRecord value) {
		MoneyRecord other = value.clone();
		
	setTypeImpl(other.type);
	
	setPortraitImpl(other.portrait);
	
	setNameImpl(other.name);
	
	setTimeImpl(other.time);
	
	setMoneyImpl(other.money);
	
		triggerSubscription();
	}

	/**
	 * The write and read order of _created_at and the five fields must stay identical. readObject
	 * makes a new subject because deserialization runs no field initializers, so the instance
	 * comes back without subscribers.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {out.writeObject(_created_at);out.writeObject(type);out.writeObject(portrait);out.writeObject(name);out.writeObject(time);out.writeObject(money);}private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {_subject = BehaviorSubject.create();_created_at = (Date)in.readObject();type = (MoneyRecordType)in.readObject();portrait = (String)in.readObject();name = (String)in.readObject();time = (Date)in.readObject();money = (Integer)in.readObject();}}
