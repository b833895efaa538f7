/*
 * Holds one user's public profile parsed from a JSON object, and keeps data-binding views and Rx
 * subscribers informed when it changes. The JSON constructor reads snake_case keys into nullable
 * fields, throws when a required key is missing, and then publishes the instance on a
 * BehaviorSubject that registerUpdateBinder attaches binders to. Each public setter writes through
 * a protected Impl setter that signals a data-binding property change, then republishes the
 * instance; updateFrom calls all Impl setters and republishes once. getJsonMap turns the fields
 * back into a key map, clone and cloneTo copy each field through cloneField, and
 * writeObject/readObject serialize the fields in one fixed order.
 */
package com.prilelin.generatedAPI.API.model;

import android.databinding.Bindable;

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
 * Each field is a boxed type so that null can mean the key was absent from the parsed JSON; only
 * userId, isTeacher, country, visibleStatus and classMinutes are guaranteed non-null after JSON
 * parsing.
 */
public class UserPublicProfile extends APIModelBase<UserPublicProfile> implements Serializable, Cloneable {
    protected Long userId;
    protected String name;
    protected String portrait;
    protected Boolean isTeacher;
    protected String yunxinAccid;
    protected Boolean inBlacklist;
    protected Integer age;
    protected Double longitude;
    protected Double latitude;
    protected String sound;
    protected Integer soundLength;
    protected String summary;
    protected Country country;
    protected LanguageCode language;
    /**
     * Once set, this instance is kept where possible: setTeacherImpl merges later values into it
     * instead of replacing it, so anything subscribed to the nested teacher stays attached.
     */
    protected Teacher teacher;
    protected Long photoCount;
    protected Boolean visibleStatus;
    protected Integer classMinutes;
    /**
     * Null when the "promotions" key was absent, but an empty list when the key held an empty
     * array, so callers must handle both cases.
     */
    protected List<UserInPromotion> promotions;

    /**
     * Builds an empty profile with every field null and publishes nothing, so binders registered
     * on it receive no replayed value until a setter or updateFrom runs.
     */
    public UserPublicProfile() {
        super();
    }

    /**
     * Parses fields in declaration order and stops at the first missing required key, so a failure
     * leaves no half-built object for the caller. Keys that are present but hold the wrong JSON
     * type fail in the JSONObject getters with their own exception.
     */
    public UserPublicProfile(final JSONObject obj) throws Exception {
        super();

        // Required key: a missing user_id throws ParameterCheckFailException rather than leaving
        // userId null.
        if (obj.has("user_id"))
            this.userId = obj.getLong("user_id");
        else throw new com.prilelin.generatedAPI.template.ParameterCheckFailException("userId is missing in model UserPublicProfile");
        // Optional key: absence is stored as null, not as an empty string.
        if (obj.has("name"))
            this.name = obj.getString("name");
        else this.name = null;
        if (obj.has("portrait"))
            this.portrait = obj.getString("portrait");
        else this.portrait = null;
        // Booleans go through the parseBoolean helper from the class hierarchy rather than
        // getBoolean, matching getJsonMap, which writes them back as 1 or 0.
        if (obj.has("is_teacher"))
            this.isTeacher = parseBoolean(obj, "is_teacher");
        else throw new com.prilelin.generatedAPI.template.ParameterCheckFailException("isTeacher is missing in model UserPublicProfile");
        if (obj.has("yunxin_accid"))
            this.yunxinAccid = obj.getString("yunxin_accid");
        else this.yunxinAccid = null;
        if (obj.has("in_blacklist"))
            this.inBlacklist = parseBoolean(obj, "in_blacklist");
        else this.inBlacklist = null;
        if (obj.has("age"))
            this.age = obj.getInt("age");
        else this.age = null;
        if (obj.has("longitude"))
            this.longitude = obj.getDouble("longitude");
        else this.longitude = null;
        if (obj.has("latitude"))
            this.latitude = obj.getDouble("latitude");
        else this.latitude = null;
        if (obj.has("sound"))
            this.sound = obj.getString("sound");
        else this.sound = null;
        if (obj.has("sound_length"))
            this.soundLength = obj.getInt("sound_length");
        else this.soundLength = null;
        if (obj.has("summary"))
            this.summary = obj.getString("summary");
        else this.summary = null;
        // Country is required and arrives as an integer that Country.fromValue maps to the enum
        // constant.
        if (obj.has("country"))
            this.country = Country.fromValue(obj.getInt("country"));
        else throw new com.prilelin.generatedAPI.template.ParameterCheckFailException("country is missing in model UserPublicProfile");
        if (obj.has("language"))
            this.language = LanguageCode.fromValue(obj.getInt("language"));
        else this.language = null;
        // A nested teacher is parsed by the Teacher JSON constructor; a key holding an empty array
        // is treated the same as an empty object.
        if (obj.has("teacher")) {
            Object teacherValue = obj.get("teacher");
            // an empty array stands for an empty object
            if (teacherValue instanceof JSONArray && ((JSONArray) teacherValue).length() == 0)
                teacherValue = new JSONObject();
            // Any value other than an object or an empty array (for example a non-empty array or a
            // string) fails this cast with ClassCastException.
            this.teacher = new Teacher((JSONObject) teacherValue);
        }
        else this.teacher = null;
        if (obj.has("photo_count"))
            this.photoCount = obj.getLong("photo_count");
        else this.photoCount = null;
        if (obj.has("visible_status"))
            this.visibleStatus = parseBoolean(obj, "visible_status");
        else throw new com.prilelin.generatedAPI.template.ParameterCheckFailException("visibleStatus is missing in model UserPublicProfile");
        if (obj.has("class_minutes"))
            this.classMinutes = obj.getInt("class_minutes");
        else throw new com.prilelin.generatedAPI.template.ParameterCheckFailException("classMinutes is missing in model UserPublicProfile");
        // Builds a fresh list in the array's order, converting each element to UserInPromotion
        // with the same empty-array-as-object rule as teacher.
        if (obj.has("promotions")) {
            final JSONArray __promotions = obj.getJSONArray("promotions");
            this.promotions = new ArrayList<>();
            for (int index = 0; index < __promotions.length(); index++) {
                Object item = __promotions.get(index);
                // an empty array stands for an empty object
                if (item instanceof JSONArray && ((JSONArray) item).length() == 0)
                    item = new JSONObject();
                UserInPromotion __promotions_sub = new UserInPromotion((JSONObject) item);
                this.promotions.add(__promotions_sub);
            }

        }
        else this.promotions = null;

        // Runs after every field is assigned, so the BehaviorSubject's cached value is the fully
        // parsed instance that later subscribers will receive on registration.
        triggerSubscription();
    }

    /**
     * Field initializers run after super() returns and before the constructor body, so this
     * subject exists by the time the JSON constructor publishes. It holds the latest published
     * value (this instance, or nothing yet).
     */
    BehaviorSubject<UserPublicProfile> _subject = BehaviorSubject.create();

    /**
     * Subscribes the binder so it is called with this instance on every publish. Because a
     * BehaviorSubject replays its latest value, a binder registered after the JSON constructor is
     * called at once. Errors and completion are ignored. The returned Subscription is the caller's
     * handle for detaching the binder.
     */
    @Override
    public Subscription registerUpdateBinder(final ModelUpdateBinder<UserPublicProfile> modelUpdateBinder) {
        return _subject.subscribe(new Subscriber<UserPublicProfile>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(final Throwable e) {
            }

            @Override
            public void onNext(final UserPublicProfile userPublicProfile) {
                modelUpdateBinder.bind(userPublicProfile);
            }
        });
    }

    /**
     * With triggerNow true the binder is also called synchronously with this instance; since the
     * subject may already have replayed a value during subscription, such a binder can be called
     * twice in a row.
     */
    public Subscription registerUpdateBinder(final ModelUpdateBinder<UserPublicProfile> modelUpdateBinder, final boolean triggerNow) {
        final Subscription ret = registerUpdateBinder(modelUpdateBinder);
        if (triggerNow) {
            modelUpdateBinder.bind(this);
        }

        return ret;
    }

    /**
     * Publishes this instance to every registered binder; package-private so related models in
     * this package can push a refresh.
     */
    void triggerSubscription() {
        _subject.onNext(this);
    }


    @Bindable
    public Long getUserId() {
        return userId;
    }

    @Bindable
    public String getName() {
        return name;
    }

    @Bindable
    public String getPortrait() {
        return portrait;
    }

    @Bindable
    public Boolean getIsTeacher() {
        return isTeacher;
    }

    /**
     * Boolean-style alias that returns the same value as the getter, including null.
     */
    public Boolean isIsTeacher() {
        return getIsTeacher();
    }

    @Bindable
    public String getYunxinAccid() {
        return yunxinAccid;
    }

    @Bindable
    public Boolean getInBlacklist() {
        return inBlacklist;
    }

    public Boolean isInBlacklist() {
        return getInBlacklist();
    }

    @Bindable
    public Integer getAge() {
        return age;
    }

    @Bindable
    public Double getLongitude() {
        return longitude;
    }

    @Bindable
    public Double getLatitude() {
        return latitude;
    }

    @Bindable
    public String getSound() {
        return sound;
    }

    @Bindable
    public Integer getSoundLength() {
        return soundLength;
    }

    @Bindable
    public String getSummary() {
        return summary;
    }

    @Bindable
    public Country getCountry() {
        return country;
    }

    @Bindable
    public LanguageCode getLanguage() {
        return language;
    }

    @Bindable
    public Teacher getTeacher() {
        return teacher;
    }

    @Bindable
    public Long getPhotoCount() {
        return photoCount;
    }

    @Bindable
    public Boolean getVisibleStatus() {
        return visibleStatus;
    }

    public Boolean isVisibleStatus() {
        return getVisibleStatus();
    }

    @Bindable
    public Integer getClassMinutes() {
        return classMinutes;
    }

    @Bindable
    public List<UserInPromotion> getPromotions() {
        return promotions;
    }

    /**
     * Impl setters only store the value and signal the data-binding property id; they do not
     * republish, which lets updateFrom change many fields and publish once.
     */
    protected void setUserIdImpl(Long userId) {
        this.userId = userId;
        notifyPropertyChanged(BR.userId);

    }

    /**
     * Public setters pair the Impl write with a publish, so every single-field change reaches both
     * data-binding listeners and Rx binders.
     */
    public void setUserId(final Long userId) {
        setUserIdImpl(userId);
        triggerSubscription();
    }

    protected void setNameImpl(String name) {
        this.name = name;
        notifyPropertyChanged(BR.name);

    }

    public void setName(final String name) {
        setNameImpl(name);
        triggerSubscription();
    }

    protected void setPortraitImpl(String portrait) {
        this.portrait = portrait;
        notifyPropertyChanged(BR.portrait);

    }

    public void setPortrait(final String portrait) {
        setPortraitImpl(portrait);
        triggerSubscription();
    }

    protected void setIsTeacherImpl(Boolean isTeacher) {
        this.isTeacher = isTeacher;
        notifyPropertyChanged(BR.isTeacher);

    }

    public void setIsTeacher(final Boolean isTeacher) {
        setIsTeacherImpl(isTeacher);
        triggerSubscription();
    }

    protected void setYunxinAccidImpl(String yunxinAccid) {
        this.yunxinAccid = yunxinAccid;
        notifyPropertyChanged(BR.yunxinAccid);

    }

    public void setYunxinAccid(final String yunxinAccid) {
        setYunxinAccidImpl(yunxinAccid);
        triggerSubscription();
    }

    protected void setInBlacklistImpl(Boolean inBlacklist) {
        this.inBlacklist = inBlacklist;
        notifyPropertyChanged(BR.inBlacklist);

    }

    public void setInBlacklist(final Boolean inBlacklist) {
        setInBlacklistImpl(inBlacklist);
        triggerSubscription();
    }

    protected void setAgeImpl(Integer age) {
        this.age = age;
        notifyPropertyChanged(BR.age);

    }

    public void setAge(final Integer age) {
        setAgeImpl(age);
        triggerSubscription();
    }

    protected void setLongitudeImpl(Double longitude) {
        this.longitude = longitude;
        notifyPropertyChanged(BR.longitude);

    }

    public void setLongitude(final Double longitude) {
        setLongitudeImpl(longitude);
        triggerSubscription();
    }

    protected void setLatitudeImpl(Double latitude) {
        this.latitude = latitude;
        notifyPropertyChanged(BR.latitude);

    }

    public void setLatitude(final Double latitude) {
        setLatitudeImpl(latitude);
        triggerSubscription();
    }

    protected void setSoundImpl(String sound) {
        this.sound = sound;
        notifyPropertyChanged(BR.sound);

    }

    public void setSound(final String sound) {
        setSoundImpl(sound);
        triggerSubscription();
    }

    protected void setSoundLengthImpl(Integer soundLength) {
        this.soundLength = soundLength;
        notifyPropertyChanged(BR.soundLength);

    }

    public void setSoundLength(final Integer soundLength) {
        setSoundLengthImpl(soundLength);
        triggerSubscription();
    }

    protected void setSummaryImpl(String summary) {
        this.summary = summary;
        notifyPropertyChanged(BR.summary);

    }

    public void setSummary(final String summary) {
        setSummaryImpl(summary);
        triggerSubscription();
    }

    protected void setCountryImpl(Country country) {
        this.country = country;
        notifyPropertyChanged(BR.country);

    }

    public void setCountry(final Country country) {
        setCountryImpl(country);
        triggerSubscription();
    }

    protected void setLanguageImpl(LanguageCode language) {
        this.language = language;
        notifyPropertyChanged(BR.language);

    }

    public void setLanguage(final LanguageCode language) {
        setLanguageImpl(language);
        triggerSubscription();
    }

    /**
     * Keeps the identity of an existing teacher: a non-null value is copied into the current
     * instance via updateFrom and the passed object itself is not stored. Only when no teacher
     * exists yet is the argument stored as-is.
     */
    protected void setTeacherImpl(final Teacher teacher) {
        if (teacher == null) {
            if (this.teacher != null) {
                // Before dropping the old teacher, publishes null on its own subject so binders
                // attached to that nested object see the removal.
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

    public void setPhotoCount(final Long photoCount) {
        setPhotoCountImpl(photoCount);
        triggerSubscription();
    }

    protected void setVisibleStatusImpl(Boolean visibleStatus) {
        this.visibleStatus = visibleStatus;
        notifyPropertyChanged(BR.visibleStatus);

    }

    public void setVisibleStatus(final Boolean visibleStatus) {
        setVisibleStatusImpl(visibleStatus);
        triggerSubscription();
    }

    protected void setClassMinutesImpl(Integer classMinutes) {
        this.classMinutes = classMinutes;
        notifyPropertyChanged(BR.classMinutes);

    }

    public void setClassMinutes(final Integer classMinutes) {
        setClassMinutesImpl(classMinutes);
        triggerSubscription();
    }

    /**
     * Stores the caller's list by reference with no copy, so later changes to that list show up
     * here without any notification.
     */
    protected void setPromotionsImpl(List<UserInPromotion> promotions) {
        this.promotions = promotions;
        notifyPropertyChanged(BR.promotions);

    }

    public void setPromotions(final List<UserInPromotion> promotions) {
        setPromotionsImpl(promotions);
        triggerSubscription();
    }

    /**
     * Mirrors the JSON constructor: keys are snake_case, booleans become 1 or 0, enums become
     * their value field, and nested models become maps. With keepNull false null fields are left
     * out; with keepNull true they appear with a null value.
     */
    public Map getJsonMap(boolean keepNull) {
        final Map map = new HashMap();
        if (userId != null)
            map.put("user_id", userId);
        else if (keepNull) map.put("user_id", null);
        if (name != null)
            map.put("name", name);
        else if (keepNull) map.put("name", null);
        if (portrait != null)
            map.put("portrait", portrait);
        else if (keepNull) map.put("portrait", null);
        // For example isTeacher true gives "is_teacher" -> 1, and false gives 0, rather than a
        // JSON boolean.
        if (isTeacher != null)
            map.put("is_teacher", isTeacher?1:0);
        else if (keepNull) map.put("is_teacher", null);
        if (yunxinAccid != null)
            map.put("yunxin_accid", yunxinAccid);
        else if (keepNull) map.put("yunxin_accid", null);
        if (inBlacklist != null)
            map.put("in_blacklist", inBlacklist?1:0);
        else if (keepNull) map.put("in_blacklist", null);
        if (age != null)
            map.put("age", age);
        else if (keepNull) map.put("age", null);
        if (longitude != null)
            map.put("longitude", longitude);
        else if (keepNull) map.put("longitude", null);
        if (latitude != null)
            map.put("latitude", latitude);
        else if (keepNull) map.put("latitude", null);
        if (sound != null)
            map.put("sound", sound);
        else if (keepNull) map.put("sound", null);
        if (soundLength != null)
            map.put("sound_length", soundLength);
        else if (keepNull) map.put("sound_length", null);
        if (summary != null)
            map.put("summary", summary);
        else if (keepNull) map.put("summary", null);
        // Writes the enum's value field, the counterpart of the Country.fromValue lookup used when
        // parsing.
        if (country != null)
            map.put("country", country.value);
        else if (keepNull) map.put("country", null);
        if (language != null)
            map.put("language", language.value);
        else if (keepNull) map.put("language", null);
        // The nested map is built with the one-argument getJsonMap, which drops nulls, so keepNull
        // true applies only to this object's own keys.
        if (teacher != null)
            map.put("teacher", teacher.getJsonMap());
        else if (keepNull) map.put("teacher", null);
        if (photoCount != null)
            map.put("photo_count", photoCount);
        else if (keepNull) map.put("photo_count", null);
        if (visibleStatus != null)
            map.put("visible_status", visibleStatus?1:0);
        else if (keepNull) map.put("visible_status", null);
        if (classMinutes != null)
            map.put("class_minutes", classMinutes);
        else if (keepNull) map.put("class_minutes", null);
        // Each promotion is turned into a map by UserInPromotion.getJsonArrayMap, keeping list
        // order.
        if (promotions != null)
            map.put("promotions", UserInPromotion.getJsonArrayMap(promotions));
        else if (keepNull) map.put("promotions", null);

        return map;
    }

    public Map getJsonMap() {
        return getJsonMap(false);
    }

    /**
     * Converts each profile with keepNull false and keeps list order; an empty list gives an empty
     * list, and a null list fails in the for-each loop.
     */
    public static List<Map> getJsonArrayMap(List<UserPublicProfile> array) {
        final List<Map> ret = new ArrayList<>();
        for (UserPublicProfile e : array) {
            ret.add(e.getJsonMap());
        }

        return ret;
    }

    /**
     * Maps each list-valued JSON key to its element class; promotions is the only list field here,
     * so the map has one entry.
     */
    public static Map<String, Class> getComponentTypes() {
        Map<String, Class> ret = new HashMap<>();
        ret.put("promotions", UserInPromotion.class);
        return ret;
    }

    /**
     * Compares every field with null-safe equals, so two profiles are equal only when each pair of
     * fields is both null or equal. The doubles use Double.equals, under which NaN equals NaN and
     * 0.0 differs from -0.0; teacher and promotions rely on their own element equals.
     */
    @Override
    public boolean equals(final Object o) {
        if (o != null && o instanceof UserPublicProfile) {
            final UserPublicProfile other = (UserPublicProfile) o;
            return
                    (userId == null && other.userId == null || userId != null && userId.equals(other.userId)) &&
                    (name == null && other.name == null || name != null && name.equals(other.name)) &&
                    (portrait == null && other.portrait == null || portrait != null && portrait.equals(other.portrait)) &&
                    (isTeacher == null && other.isTeacher == null || isTeacher != null && isTeacher.equals(other.isTeacher)) &&
                    (yunxinAccid == null && other.yunxinAccid == null || yunxinAccid != null && yunxinAccid.equals(other.yunxinAccid)) &&
                    (inBlacklist == null && other.inBlacklist == null || inBlacklist != null && inBlacklist.equals(other.inBlacklist)) &&
                    (age == null && other.age == null || age != null && age.equals(other.age)) &&
                    (longitude == null && other.longitude == null || longitude != null && longitude.equals(other.longitude)) &&
                    (latitude == null && other.latitude == null || latitude != null && latitude.equals(other.latitude)) &&
                    (sound == null && other.sound == null || sound != null && sound.equals(other.sound)) &&
                    (soundLength == null && other.soundLength == null || soundLength != null && soundLength.equals(other.soundLength)) &&
                    (summary == null && other.summary == null || summary != null && summary.equals(other.summary)) &&
                    (country == null && other.country == null || country != null && country.equals(other.country)) &&
                    (language == null && other.language == null || language != null && language.equals(other.language)) &&
                    (teacher == null && other.teacher == null || teacher != null && teacher.equals(other.teacher)) &&
                    (photoCount == null && other.photoCount == null || photoCount != null && photoCount.equals(other.photoCount)) &&
                    (visibleStatus == null && other.visibleStatus == null || visibleStatus != null && visibleStatus.equals(other.visibleStatus)) &&
                    (classMinutes == null && other.classMinutes == null || classMinutes != null && classMinutes.equals(other.classMinutes)) &&
                    (promotions == null && other.promotions == null || promotions != null && promotions.equals(other.promotions));
        }
        return false;
    }

    @Override
    public UserPublicProfile clone() {
        final UserPublicProfile o = new UserPublicProfile();
        cloneTo(o);
        return o;
    }

    @Override
    final protected void cloneTo(Object o) {
        final UserPublicProfile other = (UserPublicProfile) o;
        super.cloneTo(other);

        other.userId = this.userId != null ? cloneField(this.userId) : null;
        other.name = this.name != null ? cloneField(this.name) : null;
        other.portrait = this.portrait != null ? cloneField(this.portrait) : null;
        other.isTeacher = this.isTeacher != null ? cloneField(this.isTeacher) : null;
        other.yunxinAccid = this.yunxinAccid != null ? cloneField(this.yunxinAccid) : null;
        other.inBlacklist = this.inBlacklist != null ? cloneField(this.inBlacklist) : null;
        other.age = this.age != null ? cloneField(this.age) : null;
        other.longitude = this.longitude != null ? cloneField(this.longitude) : null;
        other.latitude = this.latitude != null ? cloneField(this.latitude) : null;
        other.sound = this.sound != null ? cloneField(this.sound) : null;
        other.soundLength = this.soundLength != null ? cloneField(this.soundLength) : null;
        other.summary = this.summary != null ? cloneField(this.summary) : null;
        other.country = this.country != null ? cloneField(this.country) : null;
        other.language = this.language != null ? cloneField(this.language) : null;
        other.teacher = this.teacher != null ? cloneField(this.teacher) : null;
        other.photoCount = this.photoCount != null ? cloneField(this.photoCount) : null;
        other.visibleStatus = this.visibleStatus != null ? cloneField(this.visibleStatus) : null;
        other.classMinutes = this.classMinutes != null ? cloneField(this.classMinutes) : null;
        // The copy gets a new ArrayList with each element cloned, so adding to or removing from
        // either list does not affect the other.
        if (promotions == null) {
            other.promotions = null;
        } else {
            other.promotions = new ArrayList<>();
            for (UserInPromotion item : promotions) {
                other.promotions.add(cloneField(item));
            }
        }
    }

    /**
     * Copies every field of other into this instance while keeping this instance's identity and
     * binders. Each Impl setter signals its own property change, and the Rx binders are notified
     * once at the end.
     */
    public void updateFrom(final UserPublicProfile other) {
        // Cloning first means this profile ends up holding copies rather than the same teacher and
        // promotion objects as other; a null other throws here before any field changes.
        final UserPublicProfile otherClone = other.clone();
        setUserIdImpl(otherClone.userId);
        setNameImpl(otherClone.name);
        setPortraitImpl(otherClone.portrait);
        setIsTeacherImpl(otherClone.isTeacher);
        setYunxinAccidImpl(otherClone.yunxinAccid);
        setInBlacklistImpl(otherClone.inBlacklist);
        setAgeImpl(otherClone.age);
        setLongitudeImpl(otherClone.longitude);
        setLatitudeImpl(otherClone.latitude);
        setSoundImpl(otherClone.sound);
        setSoundLengthImpl(otherClone.soundLength);
        setSummaryImpl(otherClone.summary);
        setCountryImpl(otherClone.country);
        setLanguageImpl(otherClone.language);
        // Uses the merging teacher setter, so an existing nested teacher is updated in place
        // rather than replaced.
        setTeacherImpl(otherClone.teacher);
        setPhotoCountImpl(otherClone.photoCount);
        setVisibleStatusImpl(otherClone.visibleStatus);
        setClassMinutesImpl(otherClone.classMinutes);
        setPromotionsImpl(otherClone.promotions);

        // A single publish after all fields are set, so Rx binders never see a half-updated
        // profile.
        triggerSubscription();
    }

    /**
     * Writes the base field _created_at and then each field in a fixed order; readObject must read
     * them back in exactly this order, so a new field has to be added at the same position in both
     * methods.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(this._created_at);
        out.writeObject(this.userId);
        out.writeObject(this.name);
        out.writeObject(this.portrait);
        out.writeObject(this.isTeacher);
        out.writeObject(this.yunxinAccid);
        out.writeObject(this.inBlacklist);
        out.writeObject(this.age);
        out.writeObject(this.longitude);
        out.writeObject(this.latitude);
        out.writeObject(this.sound);
        out.writeObject(this.soundLength);
        out.writeObject(this.summary);
        out.writeObject(this.country);
        out.writeObject(this.language);
        out.writeObject(this.teacher);
        out.writeObject(this.photoCount);
        out.writeObject(this.visibleStatus);
        out.writeObject(this.classMinutes);
        out.writeObject(this.promotions);
    }

    /**
     * Restores fields in the order writeObject wrote them. Deserialization does not run field
     * initializers of this Serializable class, and the subject is never written, so it must be
     * recreated here.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // The new subject holds no value, so binders registered on a deserialized profile are
        // called only after the next setter or updateFrom.
        this._subject = BehaviorSubject.create();

        this._created_at = (Date) in.readObject();
        this.userId = (Long) in.readObject();
        this.name = (String) in.readObject();
        this.portrait = (String) in.readObject();
        this.isTeacher = (Boolean) in.readObject();
        this.yunxinAccid = (String) in.readObject();
        this.inBlacklist = (Boolean) in.readObject();
        this.age = (Integer) in.readObject();
        this.longitude = (Double) in.readObject();
        this.latitude = (Double) in.readObject();
        this.sound = (String) in.readObject();
        this.soundLength = (Integer) in.readObject();
        this.summary = (String) in.readObject();
        this.country = (Country) in.readObject();
        this.language = (LanguageCode) in.readObject();
        this.teacher = (Teacher) in.readObject();
        this.photoCount = (Long) in.readObject();
        this.visibleStatus = (Boolean) in.readObject();
        this.classMinutes = (Integer) in.readObject();
        // Unchecked cast: the list's element types are not checked here, only that the object read
        // is a List.
        this.promotions = (List<UserInPromotion>) in.readObject();
    }
}
