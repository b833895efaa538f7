/*
 * Holds a user's public profile (id, name, portrait, teacher flag, yunxin_accid and blacklist
 * flag) read from JSON, and publishes changes in two ways. Each Impl setter assigns a field and
 * calls notifyPropertyChanged with that property's BR id, which pairs with the @Bindable getters
 * used by Android data binding. Each public setter then calls triggerSubscription, pushing the
 * whole instance into a BehaviorSubject whose subscribers come from registerUpdateBinder.
 * getJsonMap writes the fields back under snake_case keys with booleans as 1 or 0, clone and
 * cloneTo copy them, and writeObject and readObject serialize them in one fixed order.
 */
package com.prilelin.generatedAPI.API.model;

import android.databinding.Bindable;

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

import org.json.JSONObject;

import rx.Subscriber;
import rx.Subscription;
import rx.subjects.BehaviorSubject;

public class SimpleUserPublicProfile extends APIModelBase<SimpleUserPublicProfile> implements Serializable, Cloneable {
    /**
     * Replays its latest value to each new subscriber, so binders registered after construction
     * from JSON are bound at once with the current instance.
     */
    BehaviorSubject<SimpleUserPublicProfile> _subject = BehaviorSubject.create();

    protected Long userId;
    protected String name;
    protected String portrait;
    protected Boolean isTeacher;
    protected String yunxinAccid;
    protected Boolean inBlacklist;

    public SimpleUserPublicProfile() {
    }

    /**
     * user_id and is_teacher are required and throw ParameterCheckFailException when absent. name,
     * portrait, yunxin_accid and in_blacklist are optional and become null when their key is
     * missing. Both flags are read through the base class's parseBoolean rather than getBoolean.
     * Construction ends by emitting the instance, which the no-argument constructor never does.
     */
    public SimpleUserPublicProfile(JSONObject obj) throws Exception {
        if (!obj.has("user_id")) throw new ParameterCheckFailException("userId is missing in model SimpleUserPublicProfile");
        this.userId = obj.getLong("user_id");
        if (obj.has("name"))
            this.name = obj.getString("name");
        else
            this.name = null;
        if (obj.has("portrait"))
            this.portrait = obj.getString("portrait");
        else
            this.portrait = null;
        if (!obj.has("is_teacher")) throw new ParameterCheckFailException("isTeacher is missing in model SimpleUserPublicProfile");
        this.isTeacher = parseBoolean(obj, "is_teacher");
        if (obj.has("yunxin_accid"))
            this.yunxinAccid = obj.getString("yunxin_accid");
        else
            this.yunxinAccid = null;
        if (obj.has("in_blacklist"))
            this.inBlacklist = parseBoolean(obj, "in_blacklist");
        else
            this.inBlacklist = null;
        this.triggerSubscription();
    }

    @Override
    public Subscription registerUpdateBinder(final ModelUpdateBinder<SimpleUserPublicProfile> modelUpdateBinder) {
        // Only onNext reaches the binder, and completion and errors are ignored. Keep the returned
        // Subscription in order to unsubscribe.
        return _subject.subscribe(new Subscriber<SimpleUserPublicProfile>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(SimpleUserPublicProfile value) {
                modelUpdateBinder.bind(value);
            }
        });
    }

    /**
     * triggerNow calls bind directly with this instance. If the subject already holds a value, the
     * subscription has replayed it as well, so the binder sees the same state twice.
     */
    public Subscription registerUpdateBinder(final ModelUpdateBinder<SimpleUserPublicProfile> modelUpdateBinder, boolean triggerNow) {
        final Subscription ret = registerUpdateBinder(modelUpdateBinder);
        if (triggerNow)
            modelUpdateBinder.bind(this);
        return ret;
    }

    void triggerSubscription() {
        _subject.onNext(this);
    }


    @Bindable
    public Long getUserId() {
        return this.userId;
    }

    @Bindable
    public String getName() {
        return this.name;
    }

    @Bindable
    public String getPortrait() {
        return this.portrait;
    }

    @Bindable
    public Boolean getIsTeacher() {
        return this.isTeacher;
    }

    /**
     * Returns the boxed Boolean unchanged, so it is null on a profile built with the no-argument
     * constructor, and unboxing it to a boolean would then throw NullPointerException.
     */
    public Boolean isIsTeacher() {
        return getIsTeacher();
    }


    @Bindable
    public String getYunxinAccid() {
        return this.yunxinAccid;
    }

    @Bindable
    public Boolean getInBlacklist() {
        return this.inBlacklist;
    }

    /**
     * Returns null when in_blacklist was absent from the JSON, so unboxing the result directly can
     * throw.
     */
    public Boolean isInBlacklist() {
        return getInBlacklist();
    }


    /**
     * Each Impl setter updates its field and sends the data-binding notification but does not emit
     * on the subject. Only the public setters add that step.
     */
    protected void setUserIdImpl(Long v) {
        this.userId = v;
        this.notifyPropertyChanged(BR.userId);
    }

    public void setUserId(Long v) {
        this.setUserIdImpl(v);
        this.triggerSubscription();
    }

    protected void setNameImpl(String v) {
        this.name = v;
        this.notifyPropertyChanged(BR.name);
    }

    public void setName(String v) {
        this.setNameImpl(v);
        this.triggerSubscription();
    }

    protected void setPortraitImpl(String v) {
        this.portrait = v;
        this.notifyPropertyChanged(BR.portrait);
    }

    public void setPortrait(String v) {
        this.setPortraitImpl(v);
        this.triggerSubscription();
    }

    protected void setIsTeacherImpl(Boolean v) {
        this.isTeacher = v;
        this.notifyPropertyChanged(BR.isTeacher);
    }

    public void setIsTeacher(Boolean v) {
        this.setIsTeacherImpl(v);
        this.triggerSubscription();
    }

    protected void setYunxinAccidImpl(String v) {
        this.yunxinAccid = v;
        this.notifyPropertyChanged(BR.yunxinAccid);
    }

    public void setYunxinAccid(String v) {
        this.setYunxinAccidImpl(v);
        this.triggerSubscription();
    }

    protected void setInBlacklistImpl(Boolean v) {
        this.inBlacklist = v;
        this.notifyPropertyChanged(BR.inBlacklist);
    }

    public void setInBlacklist(Boolean v) {
        this.setInBlacklistImpl(v);
        this.triggerSubscription();
    }


    /**
     * Null fields are omitted unless keepNull is true. The two Boolean fields are written as
     * integers: isTeacher true and inBlacklist false give is_teacher=1 and in_blacklist=0. If
     * inBlacklist is null and keepNull is false, the key is absent altogether.
     */
    public Map getJsonMap(boolean keepNull) {
        Map map = new HashMap();
        if (this.userId != null) map.put("user_id", this.userId);
        else if (keepNull)
            map.put("user_id", null);
        if (this.name != null) map.put("name", this.name);
        else if (keepNull)
            map.put("name", null);
        if (this.portrait != null) map.put("portrait", this.portrait);
        else if (keepNull)
            map.put("portrait", null);
        if (this.isTeacher != null) map.put("is_teacher", this.isTeacher ? 1 : 0);
        else if (keepNull)
            map.put("is_teacher", null);
        if (this.yunxinAccid != null) map.put("yunxin_accid", this.yunxinAccid);
        else if (keepNull)
            map.put("yunxin_accid", null);
        if (this.inBlacklist != null) map.put("in_blacklist", this.inBlacklist ? 1 : 0);
        else if (keepNull)
            map.put("in_blacklist", null);
        return map;
    }

    public Map getJsonMap() {
        return getJsonMap(false);
    }

    /**
     * Every element uses the keepNull-false form, and a null list throws NullPointerException.
     */
    public static List<Map> getJsonArrayMap(List<SimpleUserPublicProfile> array) {
        List<Map> ret = new ArrayList<>();
        for (SimpleUserPublicProfile e : array)
            ret.add(e.getJsonMap());
        return ret;
    }

    /**
     * No field holds a nested model or list, so the map is always empty.
     */
    public static Map<String, Class> getComponentTypes() {
        Map<String, Class> ret = new HashMap<>();
        return ret;
    }

    /**
     * Compares all six fields null-safely, treating each pair as equal when both are null or equal
     * by equals. _created_at and the subject are ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof SimpleUserPublicProfile) {
            SimpleUserPublicProfile other = (SimpleUserPublicProfile) o;
            return (this.userId == null && other.userId == null || (this.userId != null && this.userId.equals(other.userId)))
                    && (this.name == null && other.name == null || (this.name != null && this.name.equals(other.name)))
                    && (this.portrait == null && other.portrait == null || (this.portrait != null && this.portrait.equals(other.portrait)))
                    && (this.isTeacher == null && other.isTeacher == null || (this.isTeacher != null && this.isTeacher.equals(other.isTeacher)))
                    && (this.yunxinAccid == null && other.yunxinAccid == null || (this.yunxinAccid != null && this.yunxinAccid.equals(other.yunxinAccid)))
                    && (this.inBlacklist == null && other.inBlacklist == null || (this.inBlacklist != null && this.inBlacklist.equals(other.inBlacklist)))
                    ;
        }
        return false;
    }

    @Override
    public SimpleUserPublicProfile clone() {
        SimpleUserPublicProfile o = new SimpleUserPublicProfile();
        this.cloneTo(o);
        return o;
    }

    @Override
    final protected void cloneTo(Object o) {
        SimpleUserPublicProfile other = (SimpleUserPublicProfile) o;
        super.cloneTo(other);
        other.userId = this.userId != null ? (Long) this.cloneField(this.userId) : null;
        other.name = this.name != null ? (String) this.cloneField(this.name) : null;
        other.portrait = this.portrait != null ? (String) this.cloneField(this.portrait) : null;
        other.isTeacher = this.isTeacher != null ? (Boolean) this.cloneField(this.isTeacher) : null;
        other.yunxinAccid = this.yunxinAccid != null ? (String) this.cloneField(this.yunxinAccid) : null;
        other.inBlacklist = this.inBlacklist != null ? (Boolean) this.cloneField(this.inBlacklist) : null;
    }

    /**
     * Reads from a clone of other rather than from other itself. Each Impl setter fires its own
     * data-binding notification, six in all, but the subject emits only once at the end. A null
     * other throws NullPointerException.
     */
    public void updateFrom(SimpleUserPublicProfile other) {
        SimpleUserPublicProfile profile = other.clone();
        this.setUserIdImpl(profile.userId);
        this.setNameImpl(profile.name);
        this.setPortraitImpl(profile.portrait);
        this.setIsTeacherImpl(profile.isTeacher);
        this.setYunxinAccidImpl(profile.yunxinAccid);
        this.setInBlacklistImpl(profile.inBlacklist);
        this.triggerSubscription();
    }

    /**
     * Writes _created_at and the six fields but not the subject. readObject reads them back in
     * this same order and casts each one, so any change here must be mirrored there.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(_created_at);
        out.writeObject(this.userId);
        out.writeObject(this.name);
        out.writeObject(this.portrait);
        out.writeObject(this.isTeacher);
        out.writeObject(this.yunxinAccid);
        out.writeObject(this.inBlacklist);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Field initializers do not run during deserialization, so the subject is recreated here
        // and starts empty. No property-change notifications fire for the restored fields.
        _subject = BehaviorSubject.create();
        _created_at = (Date) in.readObject();
        this.userId = (Long) in.readObject();
        this.name = (String) in.readObject();
        this.portrait = (String) in.readObject();
        this.isTeacher = (Boolean) in.readObject();
        this.yunxinAccid = (String) in.readObject();
        this.inBlacklist = (Boolean) in.readObject();
    }
}
