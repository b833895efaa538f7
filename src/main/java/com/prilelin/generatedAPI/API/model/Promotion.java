/*
 * Holds a time-limited promotion (id, text, two logo strings, target user type, price, duration in
 * hours, start and end times) and converts it between three forms: an API JSON object, a
 * JSON-style HashMap, and React Native bridge maps. The JSON constructor, every public setter and
 * updateFrom change fields and then push this instance through the BehaviorSubject to registered
 * ModelUpdateBinders, while the protected Impl setters change fields silently. Times are Date
 * objects in memory but whole seconds in JSON and in the bridge maps, so each conversion
 * multiplies or divides by 1000. A matched writeObject/readObject pair handles Java serialization.
 */
package com.prilelin.generatedAPI.API.model;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.prilelin.generatedAPI.API.enums.UserType;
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

public class Promotion extends APIModelBase<Promotion> implements Serializable, Cloneable {

	/**
	 * Not written by writeObject and recreated in readObject; as a BehaviorSubject it replays the
	 * latest emitted Promotion to each new subscriber.
	 */
	BehaviorSubject<Promotion> _subject = BehaviorSubject.create();

	@Override
	public Subscription registerUpdateBinder(final ModelUpdateBinder<Promotion> modelUpdateBinder) {
		// Only onNext forwards to the binder; completion and errors are ignored, and the returned
		// Subscription is how the caller stops updates.
		return _subject.subscribe(new Subscriber<Promotion>() {
			@Override public void onCompleted() { }
			@Override public void onError(Throwable e) { }
			@Override public void onNext(Promotion value) {
				modelUpdateBinder.bind(value);
			}
		});
	}

	public Subscription registerUpdateBinder(final ModelUpdateBinder<Promotion> modelUpdateBinder, boolean triggerNow) {
		Subscription ret = registerUpdateBinder(modelUpdateBinder);
		// When the subject has already emitted, subscribing replays that value, so triggerNow
		// makes the binder run once more with this object.
		if (triggerNow) modelUpdateBinder.bind(this);
		return ret;
	}

	/** notify registered update binders of the current state */
	void triggerSubscription() {
		_subject.onNext(this);
	}

	protected Long id; // 促销活动ID
	protected String content; // 文字描述
	protected String logo; // 活动LOGO（中文）
	protected String logo_en; // 活动LOGO（英文）
	protected UserType userType; // 用户类型
	protected Integer price; // 价格
	protected Integer persistHours; // 促销持续小时数
	protected Date startAt; // 开始时间
	protected Date endAt; // 结束时间

	/** empty constructor */
	public Promotion() {
	}
	/** create object from JSON object */
	public Promotion(JSONObject obj) throws Exception {
		// All nine keys are required; the first missing one raises ParameterCheckFailException and
		// construction stops there, before triggerSubscription.
		if (!obj.has("id")) throw new ParameterCheckFailException("id is missing in model Promotion");
		id = obj.getLong("id");
		if (!obj.has("content")) throw new ParameterCheckFailException("content is missing in model Promotion");
		content = obj.getString("content");
		if (!obj.has("logo")) throw new ParameterCheckFailException("logo is missing in model Promotion");
		logo = obj.getString("logo");
		if (!obj.has("logo_en")) throw new ParameterCheckFailException("logo_en is missing in model Promotion");
		logo_en = obj.getString("logo_en");
		if (!obj.has("user_type")) throw new ParameterCheckFailException("userType is missing in model Promotion");
		// user_type arrives as an integer code and is mapped through UserType.fromValue;
		// getJsonMap writes the same code back from userType.value.
		userType = obj.has("user_type") ? UserType.fromValue(obj.getInt("user_type")) : null;
		if (!obj.has("price")) throw new ParameterCheckFailException("price is missing in model Promotion");
		price = obj.getInt("price");
		if (!obj.has("persist_hours")) throw new ParameterCheckFailException("persistHours is missing in model Promotion");
		persistHours = obj.getInt("persist_hours");
		if (!obj.has("start_at")) throw new ParameterCheckFailException("startAt is missing in model Promotion");
		// start_at and end_at are epoch seconds multiplied by 1000 in long arithmetic; a value of
		// 1700 becomes a Date of 1,700,000 ms.
		startAt = new Date(obj.getLong("start_at") * 1000);
		if (!obj.has("end_at")) throw new ParameterCheckFailException("endAt is missing in model Promotion");
		endAt = new Date(obj.getLong("end_at") * 1000);
		// Emitted before any binder can exist, so it only primes the subject for binders that
		// subscribe later.
		triggerSubscription();
	}

	public Long getId() { return id; }
	public String getContent() { return content; }
	public String getLogo() { return logo; }
	public String getLogo_en() { return logo_en; }
	public UserType getUserType() { return userType; }
	public Integer getPrice() { return price; }
	public Integer getPersistHours() { return persistHours; }
	public Date getStartAt() { return startAt; }
	public Date getEndAt() { return endAt; }

	protected void setIdImpl(Long id) {
		this.id = id;
	}
	public void setId(Long id) {
		setIdImpl(id);
		triggerSubscription();
	}

	protected void setContentImpl(String content) {
		this.content = content;
	}
	public void setContent(String content) {
		setContentImpl(content);
		triggerSubscription();
	}

	protected void setLogoImpl(String logo) {
		this.logo = logo;
	}
	public void setLogo(String logo) {
		setLogoImpl(logo);
		triggerSubscription();
	}

	protected void setLogo_enImpl(String logo_en) {
		this.logo_en = logo_en;
	}
	public void setLogo_en(String logo_en) {
		setLogo_enImpl(logo_en);
		triggerSubscription();
	}

	protected void setUserTypeImpl(UserType userType) {
		this.userType = userType;
	}
	public void setUserType(UserType userType) {
		setUserTypeImpl(userType);
		triggerSubscription();
	}

	protected void setPriceImpl(Integer price) {
		this.price = price;
	}
	public void setPrice(Integer price) {
		setPriceImpl(price);
		triggerSubscription();
	}

	protected void setPersistHoursImpl(Integer persistHours) {
		this.persistHours = persistHours;
	}
	public void setPersistHours(Integer persistHours) {
		setPersistHoursImpl(persistHours);
		triggerSubscription();
	}

	protected void setStartAtImpl(Date startAt) {
		this.startAt = startAt;
	}
	public void setStartAt(Date startAt) {
		setStartAtImpl(startAt);
		triggerSubscription();
	}

	protected void setEndAtImpl(Date endAt) {
		this.endAt = endAt;
	}
	public void setEndAt(Date endAt) {
		setEndAtImpl(endAt);
		triggerSubscription();
	}

	/** get HashMap in JSON format */
	public Map getJsonMap(boolean keepNull) {
		// With keepNull false a null field produces no key; with true the key is present with a
		// null value. getJsonMap() uses false.
		Map map = new HashMap();
		if (id != null) map.put("id", id);
		else if (keepNull) map.put("id", null);
		if (content != null) map.put("content", content);
		else if (keepNull) map.put("content", null);
		if (logo != null) map.put("logo", logo);
		else if (keepNull) map.put("logo", null);
		if (logo_en != null) map.put("logo_en", logo_en);
		else if (keepNull) map.put("logo_en", null);
		// The enum goes out as its integer value here, while getRNMap sends its name, so the two
		// map forms use different encodings.
		if (userType != null) map.put("user_type", userType.value);
		else if (keepNull) map.put("user_type", null);
		if (price != null) map.put("price", price);
		else if (keepNull) map.put("price", null);
		if (persistHours != null) map.put("persist_hours", persistHours);
		else if (keepNull) map.put("persist_hours", null);
		// Integer division drops sub-second precision: 1,234,567 ms is written as 1234, so a round
		// trip through this map loses the milliseconds.
		if (startAt != null) map.put("start_at", startAt.getTime() / 1000L);
		else if (keepNull) map.put("start_at", null);
		if (endAt != null) map.put("end_at", endAt.getTime() / 1000L);
		else if (keepNull) map.put("end_at", null);
		return map;
	}

	/** get HashMap in JSON format, the null valued fields are discarded */
	public Map getJsonMap() { return getJsonMap(false); }

	/** get ArrayList<HashMap> in JSON format */
	public static List<Map> getJsonArrayMap(List<Promotion> array) {
		List<Map> ret = new ArrayList<>();
		// Each element is converted with getJsonMap(), so null fields are left out of every entry.
		for (Promotion e: array) ret.add(e.getJsonMap());
		return ret;
	}

	/** return fields as a map t<String, Class> , which includes all fields in a component
	 * List<String> is expressed as t<"field_name", List.class> */
	public static Map<String, Class> getComponentTypes() {
		Map<String, Class> ret = new HashMap<>();
		return ret;
	}

	/**
	 * Builds the bridge map for React Native; null fields are skipped entirely, so the receiving
	 * side sees missing keys rather than nulls.
	 */
	public WritableMap getRNMap() {
		WritableMap map = new WritableNativeMap();
		// The Long id is sent as a string and fromRNMap parses it back with Long.parseLong,
		// keeping the full 64-bit value across the bridge.
		if (id != null) map.putString("id", id.toString());
		if (content != null) map.putString("content", content);
		if (logo != null) map.putString("logo", logo);
		if (logo_en != null) map.putString("logo_en", logo_en);
		if (userType != null) map.putString("user_type", userType.name());
		if (price != null) map.putInt("price", price);
		if (persistHours != null) map.putInt("persist_hours", persistHours);
		// Seconds are stored with putInt, so the long seconds value is cast to int;
		// 1,500,000,000,000 ms becomes 1,500,000,000.
		if (startAt != null) map.putInt("start_at", (int)(startAt.getTime() / 1000));
		if (endAt != null) map.putInt("end_at", (int)(endAt.getTime() / 1000));
		return map;
	}

	public static WritableArray getRNArray(List<Promotion> array) {
		WritableArray ret = new WritableNativeArray();
		// Order of the list is kept; each element becomes one pushed map from getRNMap.
		for (Promotion e: array) ret.pushMap(e.getRNMap());
		return ret;
	}

	/**
	 * Replaces every field: a key that is absent or explicitly null sets its field to null, so a
	 * partial map clears the fields it leaves out.
	 */
	public void fromRNMap(ReadableMap map) {
		// The id is expected as a numeric string, matching getRNMap; a non-numeric string throws
		// NumberFormatException from Long.parseLong.
		if (map.hasKey("id") && !map.isNull("id")) id = Long.parseLong(map.getString("id"));
		else id = null;
		if (map.hasKey("content") && !map.isNull("content")) content = map.getString("content");
		else content = null;
		if (map.hasKey("logo") && !map.isNull("logo")) logo = map.getString("logo");
		else logo = null;
		if (map.hasKey("logo_en") && !map.isNull("logo_en")) logo_en = map.getString("logo_en");
		else logo_en = null;
		// Mirrors getRNMap, which sends the enum name, by looking it up with UserType.fromName.
		if (map.hasKey("user_type") && !map.isNull("user_type")) userType = UserType.fromName(map.getString("user_type"));
		else userType = null;
		if (map.hasKey("price") && !map.isNull("price")) price = map.getInt("price");
		else price = null;
		if (map.hasKey("persist_hours") && !map.isNull("persist_hours")) persistHours = map.getInt("persist_hours");
		else persistHours = null;
		// Multiplying by 1000L widens to long before the product; 1,500,000,000 * 1000 in int
		// arithmetic would overflow, while the long result is 1,500,000,000,000 ms.
		if (map.hasKey("start_at") && !map.isNull("start_at")) startAt = new Date(map.getInt("start_at") * 1000L);
		else startAt = null;
		if (map.hasKey("end_at") && !map.isNull("end_at")) endAt = new Date(map.getInt("end_at") * 1000L);
		else endAt = null;
	}

	@Override
	public boolean equals(Object o) {
		boolean result = false;
		if (o!=null && o instanceof Promotion) { Promotion other = (Promotion)o;
			// Each of the nine field pairs matches only when both are null or both are non-null
			// and equal; one mismatched pair leaves result false.
			if ((this.id!=null || other.id==null) && (this.id==null || this.id.equals(other.id))
			 && (this.content!=null || other.content==null) && (this.content==null || this.content.equals(other.content))
			 && (this.logo!=null || other.logo==null) && (this.logo==null || this.logo.equals(other.logo))
			 && (this.logo_en!=null || other.logo_en==null) && (this.logo_en==null || this.logo_en.equals(other.logo_en))
			 && (this.userType!=null || other.userType==null) && (this.userType==null || this.userType.equals(other.userType))
			 && (this.price!=null || other.price==null) && (this.price==null || this.price.equals(other.price))
			 && (this.persistHours!=null || other.persistHours==null) && (this.persistHours==null || this.persistHours.equals(other.persistHours))
			 && (this.startAt!=null || other.startAt==null) && (this.startAt==null || this.startAt.equals(other.startAt))
			 && (this.endAt!=null || other.endAt==null) && (this.endAt==null || this.endAt.equals(other.endAt))
			) {
				result = true;
			}
		}
		return result;
	}

	@Override
	public Promotion clone() {
		// Builds an empty Promotion and fills it through cloneTo, so the copy starts with its own
		// new subject and no binders.
		Promotion o = new Promotion();
		cloneTo(o);
		return o;
	}
	@Override
	protected final void cloneTo(Object o) {
		Promotion other = (Promotion)o;
		// Base-class state is copied first; each non-null field then goes through cloneField and
		// null fields stay null.
		super.cloneTo(other);
		other.id = this.id!=null ? (Long)cloneField(this.id) : null;
		other.content = this.content!=null ? (String)cloneField(this.content) : null;
		other.logo = this.logo!=null ? (String)cloneField(this.logo) : null;
		other.logo_en = this.logo_en!=null ? (String)cloneField(this.logo_en) : null;
		other.userType = this.userType!=null ? (UserType)cloneField(this.userType) : null;
		other.price = this.price!=null ? (Integer)cloneField(this.price) : null;
		other.persistHours = this.persistHours!=null ? (Integer)cloneField(this.persistHours) : null;
		other.startAt = this.startAt!=null ? (Date)cloneField(this.startAt) : null;
		other.endAt = this.endAt!=null ? (Date)cloneField(this.endAt) : null;
	}

	public void updateFrom(Promotion other) {
		// Copies from a clone of other using the silent Impl setters, so all nine fields change
		// before the single notification at the end.
		Promotion promotion = other.clone();
		setIdImpl(promotion.id);
		setContentImpl(promotion.content);
		setLogoImpl(promotion.logo);
		setLogo_enImpl(promotion.logo_en);
		setUserTypeImpl(promotion.userType);
		setPriceImpl(promotion.price);
		setPersistHoursImpl(promotion.persistHours);
		setStartAtImpl(promotion.startAt);
		setEndAtImpl(promotion.endAt);
		triggerSubscription();
	}

	/**
	 * _created_at is written first, then the nine fields in declaration order; readObject must
	 * read them back in exactly this order and with these types.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.writeObject(_created_at);
		out.writeObject(id);
		out.writeObject(content);
		out.writeObject(logo);
		out.writeObject(logo_en);
		out.writeObject(userType);
		out.writeObject(price);
		out.writeObject(persistHours);
		out.writeObject(startAt);
		out.writeObject(endAt);
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		// The subject is rebuilt first because it was not written, leaving the restored object
		// with no binders and nothing emitted.
		_subject = BehaviorSubject.create();
		_created_at = (Date)in.readObject();
		id = (Long)in.readObject();
		content = (String)in.readObject();
		logo = (String)in.readObject();
		logo_en = (String)in.readObject();
		userType = (UserType)in.readObject();
		price = (Integer)in.readObject();
		persistHours = (Integer)in.readObject();
		startAt = (Date)in.readObject();
		endAt = (Date)in.readObject();
	}

}
