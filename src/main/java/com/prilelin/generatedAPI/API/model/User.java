/*
 * Holds one user record as 31 nullable fields and converts it between several forms: a JSON object
 * read by the constructor, a plain map for JSON output, a React Native bridge map in both
 * directions, and a Java serialization stream. The JSON constructor throws
 * ParameterCheckFailException when any of ten required keys is absent, and leaves optional ones
 * null. Changes reach two kinds of listener. The protected Impl setters write a field and, for the
 * first nineteen fields, raise a data-binding property change. The public setters also emit the
 * whole instance on a BehaviorSubject that registered ModelUpdateBinder callbacks observe.
 * updateFrom applies a clone of another user through the Impl setters and emits once at the end,
 * while fromRNMap overwrites fields without notifying anyone.
 */
package com.prilelin.generatedAPI.API.model;

import android.databinding.Bindable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.prilelin.generatedAPI.API.enums.ApplyTeacherStatus;
import com.prilelin.generatedAPI.API.enums.Country;
import com.prilelin.generatedAPI.API.enums.LanguageCode;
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

/**
 * Every field is a boxed or reference type, so null can mark a field that is absent on the wire,
 * and the converters below skip null fields or write them as null. The class is its own type
 * argument to APIModelBase, so binders and the subject carry User values.
 */
public class User extends APIModelBase<User> implements Serializable, Cloneable {
    /**
     * Each instance gets its own subject from this initializer, and clones get a new one too.
     * BehaviorSubject replays the most recent emission to each new subscriber, so a User built
     * from JSON replays itself at once on registration. One built with the no-argument constructor
     * emits nothing until a setter or updateFrom runs. The field is package-private, which lets
     * same-package models push to a nested model's subject, as setTeacherImpl does with Teacher.
     */
    BehaviorSubject<User> _subject = BehaviorSubject.create();

    /**
     * Null for missing field.
    */
    protected Long userId;

    /**
     * Null for missing field.
    */
    protected String name;

    /**
     * Null for missing field.
    */
    protected String portrait;

    /**
     * Null for missing field.
    */
    protected Boolean isTeacher;

    /**
     * Null for missing field.
    */
    protected String yunxinAccid;

    /**
     * Null for missing field.
    */
    protected Boolean inBlacklist;

    /**
     * Null for missing field.
    */
    protected Integer age;

    /**
     * Null for missing field.
    */
    protected Double longitude;

    /**
     * Null for missing field.
    */
    protected Double latitude;

    /**
     * Null for missing field.
    */
    protected String sound;

    /**
     * Null for missing field.
    */
    protected Integer soundLength;

    /**
     * Null for missing field.
    */
    protected String summary;

    /**
     * Null for missing field.
    */
    protected Country country;

    /**
     * Null for missing field.
    */
    protected LanguageCode language;

    /**
     * Null for missing field.
    */
    protected Teacher teacher;

    /**
     * Null for missing field.
    */
    protected Long photoCount;

    /**
     * Null for missing field.
    */
    protected Boolean visibleStatus;

    /**
     * Null for missing field.
    */
    protected Integer classMinutes;

    /**
     * Null for missing field.
    */
    protected List<UserInPromotion> promotions;

    /**
     * Null for missing field.
    */
    protected String email;

    /**
     * Null for missing field.
    */
    protected String phone;

    /**
     * Null for missing field.
    */
    protected Boolean shared;

    /**
     * Null for missing field.
    */
    protected Date birthday;

    /**
     * Null for missing field.
    */
    protected String yunxinToken;

    /**
     * Null for missing field.
    */
    protected Integer unreadReviewCount;

    /**
     * Null for missing field.
    */
    protected Integer unreadCommentCount;

    /**
     * Null for missing field.
    */
    protected Integer needCommentCount;

    /**
     * Null for missing field.
    */
    protected Integer appointmentCount;

    /**
     * Null for missing field.
    */
    protected ApplyTeacherStatus applyTeacherStatus;

    /**
     * Null for missing field.
    */
    protected Integer money;

    /**
     * Null for missing field.
    */
    protected List<WithDrawInfo> withdrawInfos;

    /**
     * Creates a null instance.
    */
    public User() {
    }

    /**
     * Creates an instance based on parsed JSON.
     *
     * @param obj The JSON object.
     * @throws Exception If there are parsing errors.
    */
    public User(JSONObject obj) throws Exception {

	    // Fields are parsed in declaration order, and each required key is checked before it is
	    // read. A missing required key aborts the constructor with ParameterCheckFailException, so
	    // the caller never receives a partly filled instance. The ten required keys are user_id,
	    // is_teacher, country, visible_status, class_minutes, shared, yunxin_token,
	    // unread_review_count, apply_teacher_status and money. A present key whose value cannot be
	    // read as the requested type makes the org.json getter throw instead.
	    if (!obj.has("user_id")) {
	        throw new ParameterCheckFailException("userId is missing in model User");
	    }

	    this.userId = obj.getLong("user_id");

	    // Optional keys follow one pattern: an absent key leaves the field null, and a present one
	    // is read with the typed getter. Null therefore means "not sent", which getJsonMap and
	    // getRNMap rely on when they skip or null out entries.
	    if (obj.has("name")) {
	        this.name = obj.getString("name");
	    } else {
	        this.name = null;
	    }

	    if (obj.has("portrait")) {
	        this.portrait = obj.getString("portrait");
	    } else {
	        this.portrait = null;
	    }

	    if (!obj.has("is_teacher")) {
	        throw new ParameterCheckFailException("isTeacher is missing in model User");
	    }

	    // The boolean is read through the inherited parseBoolean helper rather than
	    // obj.getBoolean. getJsonMap writes this flag back as 1 or 0, not as a JSON boolean.
	    this.isTeacher = parseBoolean(obj, "is_teacher");

	    if (obj.has("yunxin_accid")) {
	        this.yunxinAccid = obj.getString("yunxin_accid");
	    } else {
	        this.yunxinAccid = null;
	    }

	    if (obj.has("in_blacklist")) {
	        this.inBlacklist = parseBoolean(obj, "in_blacklist");
	    } else {
	        this.inBlacklist = null;
	    }

	    if (obj.has("age")) {
	        this.age = obj.getInt("age");
	    } else {
	        this.age = null;
	    }

	    if (obj.has("longitude")) {
	        this.longitude = obj.getDouble("longitude");
	    } else {
	        this.longitude = null;
	    }

	    if (obj.has("latitude")) {
	        this.latitude = obj.getDouble("latitude");
	    } else {
	        this.latitude = null;
	    }

	    if (obj.has("sound")) {
	        this.sound = obj.getString("sound");
	    } else {
	        this.sound = null;
	    }

	    if (obj.has("sound_length")) {
	        this.soundLength = obj.getInt("sound_length");
	    } else {
	        this.soundLength = null;
	    }

	    if (obj.has("summary")) {
	        this.summary = obj.getString("summary");
	    } else {
	        this.summary = null;
	    }

	    if (!obj.has("country")) {
	        throw new ParameterCheckFailException("country is missing in model User");
	    }

	    // The wire value is an integer code that Country.fromValue maps to a constant, and
	    // getJsonMap writes country.value back. The React Native path uses the constant's name()
	    // instead, so the two map formats are not interchangeable for this field.
	    this.country = obj.has("country") ? Country.fromValue(obj.getInt("country")) : null;

	    if (obj.has("language")) {
	        // Same integer-code scheme as country, but optional: an absent key leaves language
	        // null.
	        this.language = obj.has("language") ? LanguageCode.fromValue(obj.getInt("language")) : null;
	    } else {
	        this.language = null;
	    }

	    if (obj.has("teacher")) {
	        // The raw value is fetched with get rather than getJSONObject so that an empty JSON
	        // array can be accepted. Any other non-object value, such as a string, fails with
	        // ClassCastException at the cast below.
	        Object __obj_2 = obj.get("teacher");
	        // an empty JSON array stands for an empty object
	        Object __obj_2_const = __obj_2 instanceof JSONArray && ((JSONArray)__obj_2).length() == 0 ? new JSONObject() : __obj_2;
	        // For example, "teacher": [] becomes new Teacher(new JSONObject()), and "teacher":
	        // {...} is passed through unchanged.
	        this.teacher = new Teacher((JSONObject)__obj_2_const);
	    } else {
	        this.teacher = null;
	    }

	    // photo_count is read as a long, matching userId. Both are sent to React Native as strings
	    // for this reason.
	    if (obj.has("photo_count")) {
	        this.photoCount = obj.getLong("photo_count");
	    } else {
	        this.photoCount = null;
	    }

	    if (!obj.has("visible_status")) {
	        throw new ParameterCheckFailException("visibleStatus is missing in model User");
	    }

	    this.visibleStatus = parseBoolean(obj, "visible_status");

	    if (!obj.has("class_minutes")) {
	        throw new ParameterCheckFailException("classMinutes is missing in model User");
	    }

	    this.classMinutes = obj.getInt("class_minutes");

	    if (obj.has("promotions")) {
	        // A missing key gives a null list, while "promotions": [] gives an empty ArrayList.
	        // Callers must therefore tell null apart from empty.
	        JSONArray __promotions = obj.getJSONArray("promotions");
	        this.promotions = new ArrayList<>();
	        for (int __promotions_i = 0; __promotions_i < __promotions.length(); ++__promotions_i) {
	            Object __promotions_obj = __promotions.get(__promotions_i);
	            // Each element gets the same empty-array-to-empty-object substitution as teacher.
	            // Element order in the JSON array is kept in the list.
	            Object __promotions_obj_const = __promotions_obj instanceof JSONArray && ((JSONArray)__promotions_obj).length() == 0 ? new JSONObject() : __promotions_obj;
	            UserInPromotion __promotions_sub = new UserInPromotion((JSONObject)__promotions_obj_const);
	            this.promotions.add(__promotions_sub);
	        }
	    } else {
	        this.promotions = null;
	    }

	    if (obj.has("email")) {
	        this.email = obj.getString("email");
	    } else {
	        this.email = null;
	    }

	    if (obj.has("phone")) {
	        this.phone = obj.getString("phone");
	    } else {
	        this.phone = null;
	    }

	    if (!obj.has("shared")) {
	        throw new ParameterCheckFailException("shared is missing in model User");
	    }

	    this.shared = parseBoolean(obj, "shared");

	    if (obj.has("birthday")) {
	        // The wire value is in seconds and Date takes milliseconds. For example, 86400 becomes
	        // new Date(86400000), one day after the epoch. getJsonMap divides by 1000 on the way
	        // out.
	        this.birthday = new Date(obj.getLong("birthday") * 1000);
	    } else {
	        this.birthday = null;
	    }

	    if (!obj.has("yunxin_token")) {
	        throw new ParameterCheckFailException("yunxinToken is missing in model User");
	    }

	    // Required like user_id: the check above throws if the key is absent, so a constructed
	    // User always holds a non-null yunxinToken unless a setter clears it later.
	    this.yunxinToken = obj.getString("yunxin_token");

	    if (!obj.has("unread_review_count")) {
	        throw new ParameterCheckFailException("unreadReviewCount is missing in model User");
	    }

	    this.unreadReviewCount = obj.getInt("unread_review_count");

	    if (obj.has("unread_comment_count")) {
	        this.unreadCommentCount = obj.getInt("unread_comment_count");
	    } else {
	        this.unreadCommentCount = null;
	    }

	    if (obj.has("need_comment_count")) {
	        this.needCommentCount = obj.getInt("need_comment_count");
	    } else {
	        this.needCommentCount = null;
	    }

	    if (obj.has("appointment_count")) {
	        this.appointmentCount = obj.getInt("appointment_count");
	    } else {
	        this.appointmentCount = null;
	    }

	    if (!obj.has("apply_teacher_status")) {
	        throw new ParameterCheckFailException("applyTeacherStatus is missing in model User");
	    }

	    // The check above already guarantees the key exists, so the ternary always takes the
	    // fromValue branch here.
	    this.applyTeacherStatus = obj.has("apply_teacher_status") ? ApplyTeacherStatus.fromValue(obj.getInt("apply_teacher_status")) : null;

	    if (!obj.has("money")) {
	        throw new ParameterCheckFailException("money is missing in model User");
	    }

	    this.money = obj.getInt("money");

	    if (obj.has("withdraw_infos")) {
	        // Built exactly like promotions: a missing key gives null, an empty array gives an
	        // empty list, and each element is cast to JSONObject after the empty-array
	        // substitution.
	        JSONArray __withdrawInfos = obj.getJSONArray("withdraw_infos");
	        this.withdrawInfos = new ArrayList<>();
	        for (int __withdrawInfos_i = 0; __withdrawInfos_i < __withdrawInfos.length(); ++__withdrawInfos_i) {
	            Object __withdrawInfos_obj = __withdrawInfos.get(__withdrawInfos_i);
	            Object __withdrawInfos_obj_const = __withdrawInfos_obj instanceof JSONArray && ((JSONArray)__withdrawInfos_obj).length() == 0 ? new JSONObject() : __withdrawInfos_obj;
	            WithDrawInfo __withdrawInfos_sub = new WithDrawInfo((JSONObject)__withdrawInfos_obj_const);
	            this.withdrawInfos.add(__withdrawInfos_sub);
	        }
	    } else {
	        this.withdrawInfos = null;
	    }

	    // Emitting only after every field is set means the subject caches a fully parsed instance.
	    // Any binder registered later receives it immediately through the BehaviorSubject replay.
	    triggerSubscription();
	}

	@Override
	public Subscription registerUpdateBinder(final ModelUpdateBinder<User> modelUpdateBinder) {
	    // The returned Subscription is the only handle for detaching the binder, so callers should
	    // unsubscribe when the bound view goes away. onError and onCompleted are left empty
	    // because only onNext carries values.
	    return _subject.subscribe(new Subscriber<User>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(User value) {
                // The value is whatever triggerSubscription emitted, which is this same instance,
                // not a snapshot. The binder therefore always sees the object's current fields.
                modelUpdateBinder.bind(value);
            }
        });
    }

    /**
     * Registration first, then an optional synchronous bind with the current state. Because the
     * subject may also replay its last emission on subscribe, a binder can be called with this
     * instance during registration as well.
     */
    public Subscription registerUpdateBinder(final ModelUpdateBinder<User> modelUpdateBinder, boolean triggerNow) {
	    Subscription ret = registerUpdateBinder(modelUpdateBinder);
	    if (triggerNow) modelUpdateBinder.bind(this);
	    return ret;
    }

	/**
	 * Package-private so other models in this package can fire it. It emits the live object, so
	 * all registered binders rerun with every field, whichever one changed.
	 */
	void triggerSubscription() {
	    _subject.onNext(this);
    }

    /**
     * Returns null for missing field.
    */
    @Bindable
    public Long getUserId() {
        return this.userId;
    }
    /**
     * Returns null for missing field.
    */
    @Bindable
    public String getName() {
        return this.name;
    }
    /**
     * Returns null for missing field.
    */
    @Bindable
    public String getPortrait() {
        return this.portrait;
    }
    /**
     * Returns null for missing field.
    */
    @Bindable
    public Boolean getIsTeacher() {
        return this.isTeacher;
    }

    /**
     * Returns null for missing field.
     */
    public Boolean isIsTeacher() {
        // Delegates to the getter, so it returns null rather than false for a missing flag.
        // Unboxing it in a condition then throws NullPointerException.
        return this.getIsTeacher();
    }
    /**
     * Returns null for missing field.
    */
    @Bindable
    public String getYunxinAccid() {
        return this.yunxinAccid;
    }
    /**
     * Returns null for missing field.
    */
    @Bindable
    public Boolean getInBlacklist() {
        return this.inBlacklist;
    }

    /**
     * Returns null for missing field.
     */
    public Boolean isInBlacklist() {
        // Same null-returning alias as isIsTeacher, for inBlacklist.
        return this.getInBlacklist();
    }
    /**
     * Returns null for missing field.
    */
    @Bindable
    public Integer getAge() {
        return this.age;
    }
    /**
     * Returns null for missing field.
    */
    @Bindable
    public Double getLongitude() {
        return this.longitude;
    }
    /**
     * Returns null for missing field.
    */
    @Bindable
    public Double getLatitude() {
        return this.latitude;
    }
    /**
     * Returns null for missing field.
    */
    @Bindable
    public String getSound() {
        return this.sound;
    }
    /**
     * Returns null for missing field.
    */
    @Bindable
    public Integer getSoundLength() {
        return this.soundLength;
    }
    /**
     * Returns null for missing field.
    */
    @Bindable
    public String getSummary() {
        return this.summary;
    }
    /**
     * Returns null for missing field.
    */
    @Bindable
    public Country getCountry() {
        return this.country;
    }
    /**
     * Returns null for missing field.
    */
    @Bindable
    public LanguageCode getLanguage() {
        return this.language;
    }
    /**
     * Returns null for missing field.
    */
    @Bindable
    public Teacher getTeacher() {
        return this.teacher;
    }
    /**
     * Returns null for missing field.
    */
    @Bindable
    public Long getPhotoCount() {
        return this.photoCount;
    }
    /**
     * Returns null for missing field.
    */
    @Bindable
    public Boolean getVisibleStatus() {
        return this.visibleStatus;
    }

    /**
     * Returns null for missing field.
     */
    public Boolean isVisibleStatus() {
        // Null-returning alias for visibleStatus. The JSON constructor requires this key, so it is
        // non-null unless cleared afterwards.
        return this.getVisibleStatus();
    }
    /**
     * Returns null for missing field.
    */
    @Bindable
    public Integer getClassMinutes() {
        return this.classMinutes;
    }
    /**
     * Returns null for missing field.
    */
    @Bindable
    public List<UserInPromotion> getPromotions() {
        // Returns the stored list itself, so changes a caller makes to it alter this User without
        // any notification.
        return this.promotions;
    }
    /**
     * Returns null for missing field.
    */
    public String getEmail() {
        // From email onward the getters carry no @Bindable and their Impl setters raise no
        // property change. Data binding is not told about these twelve fields, and only subject
        // subscribers hear of their changes.
        return this.email;
    }
    /**
     * Returns null for missing field.
    */
    public String getPhone() {
        return this.phone;
    }
    /**
     * Returns null for missing field.
    */
    public Boolean getShared() {
        return this.shared;
    }

    /**
     * Returns null for missing field.
     */
    public Boolean isShared() {
        // Null-returning alias for shared.
        return this.getShared();
    }
    /**
     * Returns null for missing field.
    */
    public Date getBirthday() {
        // The stored Date is returned as is, so a caller that mutates it changes this User without
        // any notification.
        return this.birthday;
    }
    /**
     * Returns null for missing field.
    */
    public String getYunxinToken() {
        return this.yunxinToken;
    }
    /**
     * Returns null for missing field.
    */
    public Integer getUnreadReviewCount() {
        return this.unreadReviewCount;
    }
    /**
     * Returns null for missing field.
    */
    public Integer getUnreadCommentCount() {
        return this.unreadCommentCount;
    }
    /**
     * Returns null for missing field.
    */
    public Integer getNeedCommentCount() {
        return this.needCommentCount;
    }
    /**
     * Returns null for missing field.
    */
    public Integer getAppointmentCount() {
        return this.appointmentCount;
    }
    /**
     * Returns null for missing field.
    */
    public ApplyTeacherStatus getApplyTeacherStatus() {
        return this.applyTeacherStatus;
    }
    /**
     * Returns null for missing field.
    */
    public Integer getMoney() {
        return this.money;
    }
    /**
     * Returns null for missing field.
    */
    public List<WithDrawInfo> getWithdrawInfos() {
        // Like getPromotions, this exposes the live list.
        return this.withdrawInfos;
    }

    /**
     * Every field has this two-step pair. The Impl method stores the value and, for bindable
     * fields, calls notifyPropertyChanged with the generated BR id. The public setter adds one
     * subject emission. updateFrom calls only the Impl methods so that a full update emits once
     * rather than 31 times.
     */
    protected void setUserIdImpl(Long userId) {
        this.userId = userId;
        notifyPropertyChanged(BR.userId);
    }

    public void setUserId(Long userId) {
        // Calling the Impl first ensures the field already holds the new value when subscribers
        // run.
        setUserIdImpl(userId);
        triggerSubscription();
    }

    protected void setNameImpl(String name) {
        this.name = name;
        notifyPropertyChanged(BR.name);
    }

    public void setName(String name) {
        setNameImpl(name);
        triggerSubscription();
    }

    protected void setPortraitImpl(String portrait) {
        this.portrait = portrait;
        notifyPropertyChanged(BR.portrait);
    }

    public void setPortrait(String portrait) {
        setPortraitImpl(portrait);
        triggerSubscription();
    }

    protected void setIsTeacherImpl(Boolean isTeacher) {
        this.isTeacher = isTeacher;
        notifyPropertyChanged(BR.isTeacher);
    }

    public void setIsTeacher(Boolean isTeacher) {
        setIsTeacherImpl(isTeacher);
        triggerSubscription();
    }

    protected void setYunxinAccidImpl(String yunxinAccid) {
        this.yunxinAccid = yunxinAccid;
        notifyPropertyChanged(BR.yunxinAccid);
    }

    public void setYunxinAccid(String yunxinAccid) {
        setYunxinAccidImpl(yunxinAccid);
        triggerSubscription();
    }

    protected void setInBlacklistImpl(Boolean inBlacklist) {
        this.inBlacklist = inBlacklist;
        notifyPropertyChanged(BR.inBlacklist);
    }

    public void setInBlacklist(Boolean inBlacklist) {
        setInBlacklistImpl(inBlacklist);
        triggerSubscription();
    }

    protected void setAgeImpl(Integer age) {
        this.age = age;
        notifyPropertyChanged(BR.age);
    }

    public void setAge(Integer age) {
        setAgeImpl(age);
        triggerSubscription();
    }

    protected void setLongitudeImpl(Double longitude) {
        this.longitude = longitude;
        notifyPropertyChanged(BR.longitude);
    }

    public void setLongitude(Double longitude) {
        setLongitudeImpl(longitude);
        triggerSubscription();
    }

    protected void setLatitudeImpl(Double latitude) {
        this.latitude = latitude;
        notifyPropertyChanged(BR.latitude);
    }

    public void setLatitude(Double latitude) {
        setLatitudeImpl(latitude);
        triggerSubscription();
    }

    protected void setSoundImpl(String sound) {
        this.sound = sound;
        notifyPropertyChanged(BR.sound);
    }

    public void setSound(String sound) {
        setSoundImpl(sound);
        triggerSubscription();
    }

    protected void setSoundLengthImpl(Integer soundLength) {
        this.soundLength = soundLength;
        notifyPropertyChanged(BR.soundLength);
    }

    public void setSoundLength(Integer soundLength) {
        setSoundLengthImpl(soundLength);
        triggerSubscription();
    }

    protected void setSummaryImpl(String summary) {
        this.summary = summary;
        notifyPropertyChanged(BR.summary);
    }

    public void setSummary(String summary) {
        setSummaryImpl(summary);
        triggerSubscription();
    }

    /**
     * Stores the enum constant directly, with no integer or name mapping. Conversion happens only
     * in the JSON and React Native converters.
     */
    protected void setCountryImpl(Country country) {
        this.country = country;
        notifyPropertyChanged(BR.country);
    }

    public void setCountry(Country country) {
        setCountryImpl(country);
        triggerSubscription();
    }

    protected void setLanguageImpl(LanguageCode language) {
        this.language = language;
        notifyPropertyChanged(BR.language);
    }

    public void setLanguage(LanguageCode language) {
        setLanguageImpl(language);
        triggerSubscription();
    }

    /**
     * Unlike the plain field setters, this one manages the nested model's identity. Passing null
     * first emits null on the old Teacher's subject, so binders watching it are told it is gone,
     * and then drops it. Passing a Teacher while one already exists merges it into the existing
     * instance through updateFrom, which keeps the old object and its subscriptions alive, and the
     * argument itself is not stored. Only when no Teacher exists yet is the argument stored.
     */
    protected void setTeacherImpl(Teacher teacher) {
        if (teacher == null) {
            if (this.teacher != null) {
                this.teacher._subject.onNext(null);
            }
            this.teacher = null;
        } else {
            if (this.teacher != null) {
                this.teacher.updateFrom(teacher);
            } else {
                this.teacher = teacher;
            }
        }
        // The property change fires in all three branches, including a merge where the reference
        // is unchanged.
        notifyPropertyChanged(BR.teacher);
    }

    public void setTeacher(Teacher teacher) {
        setTeacherImpl(teacher);
        triggerSubscription();
    }

    protected void setPhotoCountImpl(Long photoCount) {
        this.photoCount = photoCount;
        notifyPropertyChanged(BR.photoCount);
    }

    public void setPhotoCount(Long photoCount) {
        setPhotoCountImpl(photoCount);
        triggerSubscription();
    }

    protected void setVisibleStatusImpl(Boolean visibleStatus) {
        this.visibleStatus = visibleStatus;
        notifyPropertyChanged(BR.visibleStatus);
    }

    public void setVisibleStatus(Boolean visibleStatus) {
        setVisibleStatusImpl(visibleStatus);
        triggerSubscription();
    }

    protected void setClassMinutesImpl(Integer classMinutes) {
        this.classMinutes = classMinutes;
        notifyPropertyChanged(BR.classMinutes);
    }

    public void setClassMinutes(Integer classMinutes) {
        setClassMinutesImpl(classMinutes);
        triggerSubscription();
    }

    protected void setPromotionsImpl(List<UserInPromotion> promotions) {
        // The caller's list is stored by reference, so later edits to that list show through
        // getPromotions without any notification.
        this.promotions = promotions;
        notifyPropertyChanged(BR.promotions);
    }

    public void setPromotions(List<UserInPromotion> promotions) {
        setPromotionsImpl(promotions);
        triggerSubscription();
    }

    protected void setEmailImpl(String email) {
        // No notifyPropertyChanged here, matching the non-bindable getter, so only subscribers are
        // informed, through setEmail.
        this.email = email;
    }

    public void setEmail(String email) {
        setEmailImpl(email);
        triggerSubscription();
    }

    protected void setPhoneImpl(String phone) {
        this.phone = phone;
    }

    public void setPhone(String phone) {
        setPhoneImpl(phone);
        triggerSubscription();
    }

    protected void setSharedImpl(Boolean shared) {
        this.shared = shared;
    }

    public void setShared(Boolean shared) {
        setSharedImpl(shared);
        triggerSubscription();
    }

    protected void setBirthdayImpl(Date birthday) {
        // The Date is stored by reference, and no property change is raised.
        this.birthday = birthday;
    }

    public void setBirthday(Date birthday) {
        setBirthdayImpl(birthday);
        triggerSubscription();
    }

    protected void setYunxinTokenImpl(String yunxinToken) {
        this.yunxinToken = yunxinToken;
    }

    public void setYunxinToken(String yunxinToken) {
        setYunxinTokenImpl(yunxinToken);
        triggerSubscription();
    }

    protected void setUnreadReviewCountImpl(Integer unreadReviewCount) {
        this.unreadReviewCount = unreadReviewCount;
    }

    public void setUnreadReviewCount(Integer unreadReviewCount) {
        setUnreadReviewCountImpl(unreadReviewCount);
        triggerSubscription();
    }

    protected void setUnreadCommentCountImpl(Integer unreadCommentCount) {
        this.unreadCommentCount = unreadCommentCount;
    }

    public void setUnreadCommentCount(Integer unreadCommentCount) {
        setUnreadCommentCountImpl(unreadCommentCount);
        triggerSubscription();
    }

    protected void setNeedCommentCountImpl(Integer needCommentCount) {
        this.needCommentCount = needCommentCount;
    }

    public void setNeedCommentCount(Integer needCommentCount) {
        setNeedCommentCountImpl(needCommentCount);
        triggerSubscription();
    }

    protected void setAppointmentCountImpl(Integer appointmentCount) {
        this.appointmentCount = appointmentCount;
    }

    public void setAppointmentCount(Integer appointmentCount) {
        setAppointmentCountImpl(appointmentCount);
        triggerSubscription();
    }

    protected void setApplyTeacherStatusImpl(ApplyTeacherStatus applyTeacherStatus) {
        this.applyTeacherStatus = applyTeacherStatus;
    }

    public void setApplyTeacherStatus(ApplyTeacherStatus applyTeacherStatus) {
        setApplyTeacherStatusImpl(applyTeacherStatus);
        triggerSubscription();
    }

    protected void setMoneyImpl(Integer money) {
        this.money = money;
    }

    public void setMoney(Integer money) {
        setMoneyImpl(money);
        triggerSubscription();
    }

    protected void setWithdrawInfosImpl(List<WithDrawInfo> withdrawInfos) {
        // Stores the caller's list by reference, like setPromotionsImpl, but raises no
        // data-binding change.
        this.withdrawInfos = withdrawInfos;
    }

    public void setWithdrawInfos(List<WithDrawInfo> withdrawInfos) {
        setWithdrawInfosImpl(withdrawInfos);
        triggerSubscription();
    }

    /**
     * Produces the wire shape the JSON constructor reads: snake_case keys, booleans as 1 or 0,
     * enums as their integer value, birthday in seconds, and nested models as maps. With keepNull
     * false, null fields are left out. With keepNull true, each key is present and absent fields
     * map to null. The result is a raw HashMap, so values are mixed types.
     */
    public Map getJsonMap(boolean keepNull) {
        Map ret = new HashMap<>();

        if (userId != null) {
            ret.put("user_id", userId);
        } else if (keepNull) {
            ret.put("user_id", null);
        }

        if (name != null) {
            ret.put("name", name);
        } else if (keepNull) {
            ret.put("name", null);
        }

        if (portrait != null) {
            ret.put("portrait", portrait);
        } else if (keepNull) {
            ret.put("portrait", null);
        }

        if (isTeacher != null) {
            // A Boolean is written as integer 1 or 0 rather than a JSON boolean. The same applies
            // to in_blacklist, visible_status and shared.
            ret.put("is_teacher", isTeacher ? 1 : 0);
        } else if (keepNull) {
            ret.put("is_teacher", null);
        }

        if (yunxinAccid != null) {
            ret.put("yunxin_accid", yunxinAccid);
        } else if (keepNull) {
            ret.put("yunxin_accid", null);
        }

        if (inBlacklist != null) {
            ret.put("in_blacklist", inBlacklist ? 1 : 0);
        } else if (keepNull) {
            ret.put("in_blacklist", null);
        }

        if (age != null) {
            ret.put("age", age);
        } else if (keepNull) {
            ret.put("age", null);
        }

        if (longitude != null) {
            ret.put("longitude", longitude);
        } else if (keepNull) {
            ret.put("longitude", null);
        }

        if (latitude != null) {
            ret.put("latitude", latitude);
        } else if (keepNull) {
            ret.put("latitude", null);
        }

        if (sound != null) {
            ret.put("sound", sound);
        } else if (keepNull) {
            ret.put("sound", null);
        }

        if (soundLength != null) {
            ret.put("sound_length", soundLength);
        } else if (keepNull) {
            ret.put("sound_length", null);
        }

        if (summary != null) {
            ret.put("summary", summary);
        } else if (keepNull) {
            ret.put("summary", null);
        }

        if (country != null) {
            ret.put("country", country.value);
        } else if (keepNull) {
            ret.put("country", null);
        }

        if (language != null) {
            ret.put("language", language.value);
        } else if (keepNull) {
            ret.put("language", null);
        }

        if (teacher != null) {
            // The nested Teacher is converted with its no-argument getJsonMap whatever keepNull
            // is, so its own null handling does not follow this call's flag.
            ret.put("teacher", teacher.getJsonMap());
        } else if (keepNull) {
            ret.put("teacher", null);
        }

        if (photoCount != null) {
            ret.put("photo_count", photoCount);
        } else if (keepNull) {
            ret.put("photo_count", null);
        }

        if (visibleStatus != null) {
            ret.put("visible_status", visibleStatus ? 1 : 0);
        } else if (keepNull) {
            ret.put("visible_status", null);
        }

        if (classMinutes != null) {
            ret.put("class_minutes", classMinutes);
        } else if (keepNull) {
            ret.put("class_minutes", null);
        }

        if (promotions != null) {
            // The list becomes a list of maps in the same order, and an empty list stays an empty
            // list rather than being dropped.
            ret.put("promotions", UserInPromotion.getJsonArrayMap(promotions));
        } else if (keepNull) {
            ret.put("promotions", null);
        }

        if (email != null) {
            ret.put("email", email);
        } else if (keepNull) {
            ret.put("email", null);
        }

        if (phone != null) {
            ret.put("phone", phone);
        } else if (keepNull) {
            ret.put("phone", null);
        }

        if (shared != null) {
            ret.put("shared", shared ? 1 : 0);
        } else if (keepNull) {
            ret.put("shared", null);
        }

        if (birthday != null) {
            // Integer division drops the milliseconds. For example, 1500 ms becomes 1, so a round
            // trip through the constructor gives back 1000 ms.
            ret.put("birthday", birthday.getTime() / 1000);
        } else if (keepNull) {
            ret.put("birthday", null);
        }

        if (yunxinToken != null) {
            ret.put("yunxin_token", yunxinToken);
        } else if (keepNull) {
            ret.put("yunxin_token", null);
        }

        if (unreadReviewCount != null) {
            ret.put("unread_review_count", unreadReviewCount);
        } else if (keepNull) {
            ret.put("unread_review_count", null);
        }

        if (unreadCommentCount != null) {
            ret.put("unread_comment_count", unreadCommentCount);
        } else if (keepNull) {
            ret.put("unread_comment_count", null);
        }

        if (needCommentCount != null) {
            ret.put("need_comment_count", needCommentCount);
        } else if (keepNull) {
            ret.put("need_comment_count", null);
        }

        if (appointmentCount != null) {
            ret.put("appointment_count", appointmentCount);
        } else if (keepNull) {
            ret.put("appointment_count", null);
        }

        if (applyTeacherStatus != null) {
            ret.put("apply_teacher_status", applyTeacherStatus.value);
        } else if (keepNull) {
            ret.put("apply_teacher_status", null);
        }

        if (money != null) {
            ret.put("money", money);
        } else if (keepNull) {
            ret.put("money", null);
        }

        if (withdrawInfos != null) {
            ret.put("withdraw_infos", WithDrawInfo.getJsonArrayMap(withdrawInfos));
        } else if (keepNull) {
            ret.put("withdraw_infos", null);
        }

        return ret;
    }

    public Map getJsonMap() {
        // The default drops null fields entirely, so the map holds only keys that have values.
        return getJsonMap(false);
    }

    /**
     * One map per element, in list order. A null list or a null element throws
     * NullPointerException, since each element is dereferenced.
     */
    public static List<Map> getJsonArrayMap(List<User> array) {
        List<Map> ret = new ArrayList<>();
        for (User e: array) {
            ret.add(e.getJsonMap());
        }
        return ret;
    }

    /**
     * Maps each list field to its element class so a caller can tell what a list holds. The keys
     * are Java field names, such as withdrawInfos, not the snake_case JSON keys used elsewhere.
     * Only the two list fields are listed.
     */
    public static Map<String, Class> getComponentTypes() {
        Map<String, Class> ret = new HashMap<>();

        // simple objects
        ret.put("promotions", UserInPromotion.class);
        ret.put("withdrawInfos", WithDrawInfo.class);

        return ret;
	}

    /**
     * Builds the map sent over the React Native bridge, and fromRNMap reads the same shape back.
     * Null fields are simply omitted. Long fields go as decimal strings, since WritableMap offers
     * no long type. Enums go as name(), booleans as real booleans, and birthday as whole seconds
     * in an int.
     */
    public WritableMap getRNMap() {
        WritableMap map = new WritableNativeMap();

        if (userId != null) {
            // For example, userId 12345678901 becomes "12345678901", which fromRNMap turns back
            // with Long.parseLong. A double would lose exactness for large ids.
            map.putString("user_id", userId.toString());
        }

        if (name != null) {
            map.putString("name", name);
        }

        if (portrait != null) {
            map.putString("portrait", portrait);
        }

        if (isTeacher != null) {
            map.putBoolean("is_teacher", isTeacher);
        }

        if (yunxinAccid != null) {
            map.putString("yunxin_accid", yunxinAccid);
        }

        if (inBlacklist != null) {
            map.putBoolean("in_blacklist", inBlacklist);
        }

        if (age != null) {
            map.putInt("age", age);
        }

        if (longitude != null) {
            map.putDouble("longitude", longitude);
        }

        if (latitude != null) {
            map.putDouble("latitude", latitude);
        }

        if (sound != null) {
            map.putString("sound", sound);
        }

        if (soundLength != null) {
            map.putInt("sound_length", soundLength);
        }

        if (summary != null) {
            map.putString("summary", summary);
        }

        if (country != null) {
            // Uses the constant's name, unlike getJsonMap's integer value. fromRNMap reverses it
            // with Country.fromName.
            map.putString("country", country.name());
        }

        if (language != null) {
            map.putString("language", language.name());
        }

        if (teacher != null) {
            map.putMap("teacher", teacher.getRNMap());
        }

        if (photoCount != null) {
            map.putString("photo_count", photoCount.toString());
        }

        if (visibleStatus != null) {
            map.putBoolean("visible_status", visibleStatus);
        }

        if (classMinutes != null) {
            map.putInt("class_minutes", classMinutes);
        }

        if (promotions != null) {
            map.putArray("promotions", UserInPromotion.getRNArray(promotions));
        }

        if (email != null) {
            map.putString("email", email);
        }

        if (phone != null) {
            map.putString("phone", phone);
        }

        if (shared != null) {
            map.putBoolean("shared", shared);
        }

        if (birthday != null) {
            // Milliseconds are divided to seconds and then narrowed to int. The result is exact
            // only up to 2147483647 seconds, and larger values wrap when cast.
            map.putInt("birthday", (int)(birthday.getTime() / 1000));
        }

        if (yunxinToken != null) {
            map.putString("yunxin_token", yunxinToken);
        }

        if (unreadReviewCount != null) {
            map.putInt("unread_review_count", unreadReviewCount);
        }

        if (unreadCommentCount != null) {
            map.putInt("unread_comment_count", unreadCommentCount);
        }

        if (needCommentCount != null) {
            map.putInt("need_comment_count", needCommentCount);
        }

        if (appointmentCount != null) {
            map.putInt("appointment_count", appointmentCount);
        }

        if (applyTeacherStatus != null) {
            map.putString("apply_teacher_status", applyTeacherStatus.name());
        }

        if (money != null) {
            map.putInt("money", money);
        }

        if (withdrawInfos != null) {
            map.putArray("withdraw_infos", WithDrawInfo.getRNArray(withdrawInfos));
        }

        return map;
    }

    /**
     * One bridge map per element, in list order. A null element throws NullPointerException when
     * its getRNMap is called.
     */
    public static WritableArray getRNArray(List<User> array) {
        WritableArray ret = new WritableNativeArray();
        for (User e: array) {
            ret.pushMap(e.getRNMap());
        }
        return ret;
    }

    /**
     * Overwrites every field from the bridge map instead of merging. A key that is absent or holds
     * null sets its field to null, and no required-key checks run, unlike the JSON constructor.
     * Data binding is not notified either, because fields are assigned directly rather than
     * through the Impl setters.
     */
    public void fromRNMap(final ReadableMap map) {
        if (map.hasKey("user_id") && !map.isNull("user_id")) {
            // The id arrives as the decimal string written by getRNMap. Text that is not a valid
            // long makes Long.parseLong throw NumberFormatException, which stops the method with
            // earlier fields already overwritten.
            this.userId = Long.parseLong(map.getString("user_id"));
        } else {
            this.userId = null;
        }

        if (map.hasKey("name") && !map.isNull("name")) {
            this.name = map.getString("name");
        } else {
            this.name = null;
        }

        if (map.hasKey("portrait") && !map.isNull("portrait")) {
            this.portrait = map.getString("portrait");
        } else {
            this.portrait = null;
        }

        if (map.hasKey("is_teacher") && !map.isNull("is_teacher")) {
            this.isTeacher = map.getBoolean("is_teacher");
        } else {
            this.isTeacher = null;
        }

        if (map.hasKey("yunxin_accid") && !map.isNull("yunxin_accid")) {
            this.yunxinAccid = map.getString("yunxin_accid");
        } else {
            this.yunxinAccid = null;
        }

        if (map.hasKey("in_blacklist") && !map.isNull("in_blacklist")) {
            this.inBlacklist = map.getBoolean("in_blacklist");
        } else {
            this.inBlacklist = null;
        }

        if (map.hasKey("age") && !map.isNull("age")) {
            this.age = map.getInt("age");
        } else {
            this.age = null;
        }

        if (map.hasKey("longitude") && !map.isNull("longitude")) {
            this.longitude = map.getDouble("longitude");
        } else {
            this.longitude = null;
        }

        if (map.hasKey("latitude") && !map.isNull("latitude")) {
            this.latitude = map.getDouble("latitude");
        } else {
            this.latitude = null;
        }

        if (map.hasKey("sound") && !map.isNull("sound")) {
            this.sound = map.getString("sound");
        } else {
            this.sound = null;
        }

        if (map.hasKey("sound_length") && !map.isNull("sound_length")) {
            this.soundLength = map.getInt("sound_length");
        } else {
            this.soundLength = null;
        }

        if (map.hasKey("summary") && !map.isNull("summary")) {
            this.summary = map.getString("summary");
        } else {
            this.summary = null;
        }

        if (map.hasKey("country") && !map.isNull("country")) {
            // Reads the enum by constant name, matching getRNMap's name() output rather than the
            // integer code used in JSON.
            this.country = Country.fromName(map.getString("country"));
        } else {
            this.country = null;
        }

        if (map.hasKey("language") && !map.isNull("language")) {
            this.language = LanguageCode.fromName(map.getString("language"));
        } else {
            this.language = null;
        }

        if (map.hasKey("teacher") && !map.isNull("teacher")) {
            // An existing Teacher is reused and filled in place, so objects holding that
            // reference, including its subscribers, keep pointing at the updated data. A new one
            // is created only when none exists.
            if (this.teacher == null) {
                this.teacher = new Teacher();
            }
            this.teacher.fromRNMap(map.getMap("teacher"));
        } else {
            this.teacher = null;
        }

        if (map.hasKey("photo_count") && !map.isNull("photo_count")) {
            this.photoCount = Long.parseLong(map.getString("photo_count"));
        } else {
            this.photoCount = null;
        }

        if (map.hasKey("visible_status") && !map.isNull("visible_status")) {
            this.visibleStatus = map.getBoolean("visible_status");
        } else {
            this.visibleStatus = null;
        }

        if (map.hasKey("class_minutes") && !map.isNull("class_minutes")) {
            this.classMinutes = map.getInt("class_minutes");
        } else {
            this.classMinutes = null;
        }

        if (map.hasKey("promotions") && !map.isNull("promotions")) {
            // A fresh list replaces the old one on every call. Each element is built with the
            // no-argument constructor and then filled from its bridge map, in array order.
            this.promotions = new ArrayList<>();
            ReadableArray __readableArray = map.getArray("promotions");
            for (int __i = 0; __i < __readableArray.size(); ++__i) {
                UserInPromotion __sub = new UserInPromotion();
                __sub.fromRNMap(__readableArray.getMap(__i));
                this.promotions.add(__sub);
            }
        } else {
            this.promotions = null;
        }

        if (map.hasKey("email") && !map.isNull("email")) {
            this.email = map.getString("email");
        } else {
            this.email = null;
        }

        if (map.hasKey("phone") && !map.isNull("phone")) {
            this.phone = map.getString("phone");
        } else {
            this.phone = null;
        }

        if (map.hasKey("shared") && !map.isNull("shared")) {
            this.shared = map.getBoolean("shared");
        } else {
            this.shared = null;
        }

        if (map.hasKey("birthday") && !map.isNull("birthday")) {
            // The int is widened before multiplying so the product cannot overflow int. For
            // example, 2000000000 seconds becomes 2000000000000 ms, whereas int arithmetic would
            // wrap.
            this.birthday = new Date((long)map.getInt("birthday") * 1000L);
        } else {
            this.birthday = null;
        }

        if (map.hasKey("yunxin_token") && !map.isNull("yunxin_token")) {
            this.yunxinToken = map.getString("yunxin_token");
        } else {
            this.yunxinToken = null;
        }

        if (map.hasKey("unread_review_count") && !map.isNull("unread_review_count")) {
            this.unreadReviewCount = map.getInt("unread_review_count");
        } else {
            this.unreadReviewCount = null;
        }

        if (map.hasKey("unread_comment_count") && !map.isNull("unread_comment_count")) {
            this.unreadCommentCount = map.getInt("unread_comment_count");
        } else {
            this.unreadCommentCount = null;
        }

        if (map.hasKey("need_comment_count") && !map.isNull("need_comment_count")) {
            this.needCommentCount = map.getInt("need_comment_count");
        } else {
            this.needCommentCount = null;
        }

        if (map.hasKey("appointment_count") && !map.isNull("appointment_count")) {
            this.appointmentCount = map.getInt("appointment_count");
        } else {
            this.appointmentCount = null;
        }

        if (map.hasKey("apply_teacher_status") && !map.isNull("apply_teacher_status")) {
            this.applyTeacherStatus = ApplyTeacherStatus.fromName(map.getString("apply_teacher_status"));
        } else {
            this.applyTeacherStatus = null;
        }

        if (map.hasKey("money") && !map.isNull("money")) {
            this.money = map.getInt("money");
        } else {
            this.money = null;
        }

        if (map.hasKey("withdraw_infos") && !map.isNull("withdraw_infos")) {
            // Rebuilt the same way as promotions: a new list, and one default-constructed
            // WithDrawInfo per bridge map, in order.
            this.withdrawInfos = new ArrayList<>();
            ReadableArray __readableArray = map.getArray("withdraw_infos");
            for (int __i = 0; __i < __readableArray.size(); ++__i) {
                WithDrawInfo __sub = new WithDrawInfo();
                __sub.fromRNMap(__readableArray.getMap(__i));
                this.withdrawInfos.add(__sub);
            }
        } else {
            this.withdrawInfos = null;
        }

        // No update trigger is fired here.
    }

    /**
     * Compares all 31 fields, treating two nulls as equal and otherwise using each value's equals.
     * The lists compare element by element in order, and teacher uses Teacher.equals. Boxed
     * Doubles compare by bit pattern, so NaN equals NaN but 0.0 does not equal -0.0. The subject
     * and any base-class state are not compared.
     */
    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if ((o != null) && (o instanceof User)) {
            User other = (User)o;
            if ( ((userId == null && other.userId == null) || (userId != null && userId.equals(other.userId)))
                && ((name == null && other.name == null) || (name != null && name.equals(other.name)))
                && ((portrait == null && other.portrait == null) || (portrait != null && portrait.equals(other.portrait)))
                && ((isTeacher == null && other.isTeacher == null) || (isTeacher != null && isTeacher.equals(other.isTeacher)))
                && ((yunxinAccid == null && other.yunxinAccid == null) || (yunxinAccid != null && yunxinAccid.equals(other.yunxinAccid)))
                && ((inBlacklist == null && other.inBlacklist == null) || (inBlacklist != null && inBlacklist.equals(other.inBlacklist)))
                && ((age == null && other.age == null) || (age != null && age.equals(other.age)))
                && ((longitude == null && other.longitude == null) || (longitude != null && longitude.equals(other.longitude)))
                && ((latitude == null && other.latitude == null) || (latitude != null && latitude.equals(other.latitude)))
                && ((sound == null && other.sound == null) || (sound != null && sound.equals(other.sound)))
                && ((soundLength == null && other.soundLength == null) || (soundLength != null && soundLength.equals(other.soundLength)))
                && ((summary == null && other.summary == null) || (summary != null && summary.equals(other.summary)))
                && ((country == null && other.country == null) || (country != null && country.equals(other.country)))
                && ((language == null && other.language == null) || (language != null && language.equals(other.language)))
                && ((teacher == null && other.teacher == null) || (teacher != null && teacher.equals(other.teacher)))
                && ((photoCount == null && other.photoCount == null) || (photoCount != null && photoCount.equals(other.photoCount)))
                && ((visibleStatus == null && other.visibleStatus == null) || (visibleStatus != null && visibleStatus.equals(other.visibleStatus)))
                && ((classMinutes == null && other.classMinutes == null) || (classMinutes != null && classMinutes.equals(other.classMinutes)))
                && ((promotions == null && other.promotions == null) || (promotions != null && promotions.equals(other.promotions)))
                && ((email == null && other.email == null) || (email != null && email.equals(other.email)))
                && ((phone == null && other.phone == null) || (phone != null && phone.equals(other.phone)))
                && ((shared == null && other.shared == null) || (shared != null && shared.equals(other.shared)))
                && ((birthday == null && other.birthday == null) || (birthday != null && birthday.equals(other.birthday)))
                && ((yunxinToken == null && other.yunxinToken == null) || (yunxinToken != null && yunxinToken.equals(other.yunxinToken)))
                && ((unreadReviewCount == null && other.unreadReviewCount == null) || (unreadReviewCount != null && unreadReviewCount.equals(other.unreadReviewCount)))
                && ((unreadCommentCount == null && other.unreadCommentCount == null) || (unreadCommentCount != null && unreadCommentCount.equals(other.unreadCommentCount)))
                && ((needCommentCount == null && other.needCommentCount == null) || (needCommentCount != null && needCommentCount.equals(other.needCommentCount)))
                && ((appointmentCount == null && other.appointmentCount == null) || (appointmentCount != null && appointmentCount.equals(other.appointmentCount)))
                && ((applyTeacherStatus == null && other.applyTeacherStatus == null) || (applyTeacherStatus != null && applyTeacherStatus.equals(other.applyTeacherStatus)))
                && ((money == null && other.money == null) || (money != null && money.equals(other.money)))
                && ((withdrawInfos == null && other.withdrawInfos == null) || (withdrawInfos != null && withdrawInfos.equals(other.withdrawInfos))) ) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public User clone() {
        User o = new User();
        cloneTo(o);
        return o;
    }

    /**
     * Final, so subclasses cannot change how fields are copied. The base class copies its own
     * state first. Each non-null field then goes through cloneField, and null stays null. A
     * non-User argument fails with ClassCastException at the cast.
     */
    @Override
    protected final void cloneTo(Object o) {
	    User other = (User)o;
	    super.cloneTo(other);
	    other.userId = userId != null ? cloneField(userId) : null;
	    other.name = name != null ? cloneField(name) : null;
	    other.portrait = portrait != null ? cloneField(portrait) : null;
	    other.isTeacher = isTeacher != null ? cloneField(isTeacher) : null;
	    other.yunxinAccid = yunxinAccid != null ? cloneField(yunxinAccid) : null;
	    other.inBlacklist = inBlacklist != null ? cloneField(inBlacklist) : null;
	    other.age = age != null ? cloneField(age) : null;
	    other.longitude = longitude != null ? cloneField(longitude) : null;
	    other.latitude = latitude != null ? cloneField(latitude) : null;
	    other.sound = sound != null ? cloneField(sound) : null;
	    other.soundLength = soundLength != null ? cloneField(soundLength) : null;
	    other.summary = summary != null ? cloneField(summary) : null;
	    other.country = country != null ? cloneField(country) : null;
	    other.language = language != null ? cloneField(language) : null;
	    other.teacher = teacher != null ? cloneField(teacher) : null;
	    other.photoCount = photoCount != null ? cloneField(photoCount) : null;
	    other.visibleStatus = visibleStatus != null ? cloneField(visibleStatus) : null;
	    other.classMinutes = classMinutes != null ? cloneField(classMinutes) : null;
	    // The list container is always a new ArrayList, and each element is passed through
	    // cloneField in order. Changes to the source list's membership therefore never reach the
	    // copy.
	    if (promotions == null) {
	        other.promotions = null;
	    } else {
	        other.promotions = new ArrayList<>();
	        for (UserInPromotion item: promotions) {
	            other.promotions.add(cloneField(item));
	        }
	    }
	    other.email = email != null ? cloneField(email) : null;
	    other.phone = phone != null ? cloneField(phone) : null;
	    other.shared = shared != null ? cloneField(shared) : null;
	    other.birthday = birthday != null ? cloneField(birthday) : null;
	    other.yunxinToken = yunxinToken != null ? cloneField(yunxinToken) : null;
	    other.unreadReviewCount = unreadReviewCount != null ? cloneField(unreadReviewCount) : null;
	    other.unreadCommentCount = unreadCommentCount != null ? cloneField(unreadCommentCount) : null;
	    other.needCommentCount = needCommentCount != null ? cloneField(needCommentCount) : null;
	    other.appointmentCount = appointmentCount != null ? cloneField(appointmentCount) : null;
	    other.applyTeacherStatus = applyTeacherStatus != null ? cloneField(applyTeacherStatus) : null;
	    other.money = money != null ? cloneField(money) : null;
	    // Same per-element copying as promotions, for withdrawInfos.
	    if (withdrawInfos == null) {
	        other.withdrawInfos = null;
	    } else {
	        other.withdrawInfos = new ArrayList<>();
	        for (WithDrawInfo item: withdrawInfos) {
	            other.withdrawInfos.add(cloneField(item));
	        }
	    }
    }

	/**
	 * Working from a clone means list containers stored here are new objects rather than the other
	 * user's. Later edits to the other user's lists cannot leak in. Fields are applied in
	 * declaration order through the Impl setters, so bindable ones raise their property changes
	 * one by one. The teacher is merged into the existing Teacher rather than replaced. A null
	 * argument throws NullPointerException at the clone call.
	 */
	public void updateFrom(final User other) {
		final User user = other.clone();
		setUserIdImpl(user.userId);
		setNameImpl(user.name);
		setPortraitImpl(user.portrait);
		setIsTeacherImpl(user.isTeacher);
		setYunxinAccidImpl(user.yunxinAccid);
		setInBlacklistImpl(user.inBlacklist);
		setAgeImpl(user.age);
		setLongitudeImpl(user.longitude);
		setLatitudeImpl(user.latitude);
		setSoundImpl(user.sound);
		setSoundLengthImpl(user.soundLength);
		setSummaryImpl(user.summary);
		setCountryImpl(user.country);
		setLanguageImpl(user.language);
		setTeacherImpl(user.teacher);
		setPhotoCountImpl(user.photoCount);
		setVisibleStatusImpl(user.visibleStatus);
		setClassMinutesImpl(user.classMinutes);
		setPromotionsImpl(user.promotions);
		setEmailImpl(user.email);
		setPhoneImpl(user.phone);
		setSharedImpl(user.shared);
		setBirthdayImpl(user.birthday);
		setYunxinTokenImpl(user.yunxinToken);
		setUnreadReviewCountImpl(user.unreadReviewCount);
		setUnreadCommentCountImpl(user.unreadCommentCount);
		setNeedCommentCountImpl(user.needCommentCount);
		setAppointmentCountImpl(user.appointmentCount);
		setApplyTeacherStatusImpl(user.applyTeacherStatus);
		setMoneyImpl(user.money);
		setWithdrawInfosImpl(user.withdrawInfos);
		// One emission after all fields are set, so subscribers never see a half-applied update.
		triggerSubscription();
	}

    /**
     * Custom serialization writes _created_at and then the 31 fields in a fixed order, without
     * defaultWriteObject, so the subject is never written. readObject must read the same types in
     * the same order. Adding, removing or reordering a field means changing both methods together,
     * or older streams will fail to cast or will load into the wrong fields.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(_created_at);
        out.writeObject(userId);
        out.writeObject(name);
        out.writeObject(portrait);
        out.writeObject(isTeacher);
        out.writeObject(yunxinAccid);
        out.writeObject(inBlacklist);
        out.writeObject(age);
        out.writeObject(longitude);
        out.writeObject(latitude);
        out.writeObject(sound);
        out.writeObject(soundLength);
        out.writeObject(summary);
        out.writeObject(country);
        out.writeObject(language);
        out.writeObject(teacher);
        out.writeObject(photoCount);
        out.writeObject(visibleStatus);
        out.writeObject(classMinutes);
        out.writeObject(promotions);
        out.writeObject(email);
        out.writeObject(phone);
        out.writeObject(shared);
        out.writeObject(birthday);
        out.writeObject(yunxinToken);
        out.writeObject(unreadReviewCount);
        out.writeObject(unreadCommentCount);
        out.writeObject(needCommentCount);
        out.writeObject(appointmentCount);
        out.writeObject(applyTeacherStatus);
        out.writeObject(money);
        out.writeObject(withdrawInfos);
    }
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Java deserialization does not run this class's field initializers, so without this line
        // _subject would stay null and triggerSubscription would throw. The restored object starts
        // with no binders.
        _subject = BehaviorSubject.create();
        // Reads mirror writeObject exactly, starting with the base-class timestamp. Each cast
        // fails with ClassCastException if the stream was written with a different field order.
        _created_at = (Date)in.readObject();
        userId = (Long)in.readObject();
        name = (String)in.readObject();
        portrait = (String)in.readObject();
        isTeacher = (Boolean)in.readObject();
        yunxinAccid = (String)in.readObject();
        inBlacklist = (Boolean)in.readObject();
        age = (Integer)in.readObject();
        longitude = (Double)in.readObject();
        latitude = (Double)in.readObject();
        sound = (String)in.readObject();
        soundLength = (Integer)in.readObject();
        summary = (String)in.readObject();
        country = (Country)in.readObject();
        language = (LanguageCode)in.readObject();
        teacher = (Teacher)in.readObject();
        photoCount = (Long)in.readObject();
        visibleStatus = (Boolean)in.readObject();
        classMinutes = (Integer)in.readObject();
        // Read as a raw List, so element types are not checked at this point. A wrong element type
        // surfaces only later, when an element is used as UserInPromotion.
        promotions = (List)in.readObject();
        email = (String)in.readObject();
        phone = (String)in.readObject();
        shared = (Boolean)in.readObject();
        birthday = (Date)in.readObject();
        yunxinToken = (String)in.readObject();
        unreadReviewCount = (Integer)in.readObject();
        unreadCommentCount = (Integer)in.readObject();
        needCommentCount = (Integer)in.readObject();
        appointmentCount = (Integer)in.readObject();
        applyTeacherStatus = (ApplyTeacherStatus)in.readObject();
        money = (Integer)in.readObject();
        // Like promotions, this is an unchecked raw-List cast, and it is the last value
        // writeObject wrote.
        withdrawInfos = (List)in.readObject();
    }
}
