/*
 * Models a voice record with two UserPublicProfile parties, counters, a timestamp, a path and a
 * review flag, built from a JSON object in which every key is required. Every field has a
 * @Bindable getter, and its Impl setter raises an Android data-binding change for that property.
 * The public setters and updateFrom additionally push the whole record through an RxJava
 * BehaviorSubject to registered binders. The from and to profiles are updated in place rather than
 * replaced, so anything bound to those nested objects keeps receiving changes. getJsonMap converts
 * back to the JSON shape, with the timestamp returned to seconds and the flag written as 1 or 0.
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

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Subscriber;
import rx.Subscription;
import rx.subjects.BehaviorSubject;

public class VoiceRecord extends APIModelBase<VoiceRecord> implements Serializable,Cloneable {
    /**
     * Replays the latest emitted record to each new subscriber. It is rebuilt in readObject rather
     * than serialized.
     */
    BehaviorSubject<VoiceRecord> _subject = BehaviorSubject.create();
    /**
     * The binder receives this same instance on each emission, and errors and completion are
     * ignored.
     */
    public Subscription registerUpdateBinder(final ModelUpdateBinder<VoiceRecord> modelUpdateBinder) {
        return _subject.subscribe(new Subscriber<VoiceRecord>() {
            public void onCompleted() {
            }
            public void onError(Throwable e) {
            }
            public void onNext(VoiceRecord value) {
                modelUpdateBinder.bind(value);
            }
        });
    }
    /**
     * If the subject already holds a value, subscribing delivers it as well, so triggerNow can
     * make the binder run twice.
     */
    public Subscription registerUpdateBinder(final ModelUpdateBinder<VoiceRecord> modelUpdateBinder,boolean triggerNow) {
        Subscription ret = registerUpdateBinder(modelUpdateBinder);
        if(triggerNow) modelUpdateBinder.bind(this);
        return ret;
    }
    void triggerSubscription() {
        _subject.onNext(this);
    }
    
    public VoiceRecord() {
    }
    
    /**
     * Each key is checked before it is read, and a missing one throws ParameterCheckFailException
     * naming the camelCase field. The record is emitted only after all eight fields are set.
     */
    public VoiceRecord(JSONObject obj) throws Exception {
        if(!obj.has("id"))
            throw new ParameterCheckFailException("id is missing in model VoiceRecord");
        id=obj.getLong("id");
        
        if(!obj.has("from"))
            throw new ParameterCheckFailException("from is missing in model VoiceRecord");
        Object o = obj.get("from");
        // An empty JSONArray is accepted in place of an object and gives a profile built from an
        // empty JSONObject. Any other non-object value fails the cast below with
        // ClassCastException.
        if(o instanceof JSONArray && ((JSONArray)o).length()==0)
            o = new JSONObject();
        from=new UserPublicProfile((JSONObject) o);
        
        if(!obj.has("to"))
            throw new ParameterCheckFailException("to is missing in model VoiceRecord");
        Object o1 = obj.get("to");
        if(o1 instanceof JSONArray && ((JSONArray)o1).length()==0)
            o1 = new JSONObject();
        to=new UserPublicProfile((JSONObject) o1);
        
        if(!obj.has("played_times"))
            throw new ParameterCheckFailException("playedTimes is missing in model VoiceRecord");
        playedTimes=obj.getLong("played_times");
        
        if(!obj.has("record_at"))
            throw new ParameterCheckFailException("recordAt is missing in model VoiceRecord");
        // The value is taken as seconds and multiplied by 1000 for Date, so 1500 gives 1,500,000
        // milliseconds.
        recordAt=new Date(obj.getLong("record_at")*1000);
        
        if(!obj.has("length"))
            throw new ParameterCheckFailException("length is missing in model VoiceRecord");
        length=obj.getLong("length");
        
        if(!obj.has("path"))
            throw new ParameterCheckFailException("path is missing in model VoiceRecord");
        path=obj.getString("path");
        
        if(!obj.has("show_in_review"))
            throw new ParameterCheckFailException("showInReview is missing in model VoiceRecord");
        // Unlike the other fields, this one is read through the parseBoolean helper instead of a
        // direct JSONObject getter.
        showInReview=parseBoolean(obj,"show_in_review");
        
        triggerSubscription();
    }
    
    
    
    protected Long id;
    
    
    
    
    protected UserPublicProfile from;
    
    
    
    
    protected UserPublicProfile to;
    
    
    
    
    protected Long playedTimes;
    
    
    
    
    protected Date recordAt;
    
    
    
    
    protected Long length;
    
    
    
    
    protected String path;
    
    
    
    
    protected Boolean showInReview;
    
    
    
    
    /**
     * These annotations let the data-binding layer generate the BR ids that the Impl setters pass
     * to notifyPropertyChanged.
     */
    @Bindable
    public Long getId() {
        return id;
    }
    
    @Bindable
    public UserPublicProfile getFrom() {
        return from;
    }
    
    @Bindable
    public UserPublicProfile getTo() {
        return to;
    }
    
    @Bindable
    public Long getPlayedTimes() {
        return playedTimes;
    }
    
    @Bindable
    public Date getRecordAt() {
        return recordAt;
    }
    
    @Bindable
    public Long getLength() {
        return length;
    }
    
    @Bindable
    public String getPath() {
        return path;
    }
    
    @Bindable
    public Boolean getShowInReview() {
        return showInReview;
    }
    
    /**
     * Returns the same nullable Boolean as getShowInReview, so unboxing it into a boolean throws
     * when the field is null.
     */
    public Boolean isShowInReview() {
        return this.getShowInReview();
    }
    
    
    /**
     * Impl setters assign the field and raise the data-binding change, but never emit on the
     * subject.
     */
    protected void setIdImpl(Long value) {
        id = value;
        notifyPropertyChanged(BR.id);
    }
    public void setId(Long value) {
        setIdImpl(value);
        triggerSubscription();
    }
    
    
    
    
    /**
     * When value is null, the current profile's subscribers are sent null and the field is
     * cleared. When both are non-null, the existing profile copies value, and only when the field
     * is null is value stored by reference.
     */
    protected void setFromImpl(UserPublicProfile value) {
        if(value == null) {
            if(from != null) {
            	from._subject.onNext(null);
            }
            from = null;
        } else if(from != null)
            from.updateFrom(value);
        else
            from = value;
        notifyPropertyChanged(BR.from);
    }
    public void setFrom(UserPublicProfile value) {
        setFromImpl(value);
        triggerSubscription();
    }
    
    
    
    
    protected void setToImpl(UserPublicProfile value) {
        if(value == null) {
            if(to != null) {
            	to._subject.onNext(null);
            }
            to = null;
        } else if(to != null)
            to.updateFrom(value);
        else
            to = value;
        notifyPropertyChanged(BR.to);
    }
    public void setTo(UserPublicProfile value) {
        setToImpl(value);
        triggerSubscription();
    }
    
    
    
    
    
    
    
    
    protected void setPlayedTimesImpl(Long value) {
        playedTimes = value;
        notifyPropertyChanged(BR.playedTimes);
    }
    public void setPlayedTimes(Long value) {
        setPlayedTimesImpl(value);
        triggerSubscription();
    }
    
    
    
    
    
    
    
    
    protected void setRecordAtImpl(Date value) {
        recordAt = value;
        notifyPropertyChanged(BR.recordAt);
    }
    public void setRecordAt(Date value) {
        setRecordAtImpl(value);
        triggerSubscription();
    }
    
    
    
    
    
    
    
    
    protected void setLengthImpl(Long value) {
        length = value;
        notifyPropertyChanged(BR.length);
    }
    public void setLength(Long value) {
        setLengthImpl(value);
        triggerSubscription();
    }
    
    
    
    
    
    
    
    
    protected void setPathImpl(String value) {
        path = value;
        notifyPropertyChanged(BR.path);
    }
    public void setPath(String value) {
        setPathImpl(value);
        triggerSubscription();
    }
    
    
    
    
    
    
    
    
    protected void setShowInReviewImpl(Boolean value) {
        showInReview = value;
        notifyPropertyChanged(BR.showInReview);
    }
    public void setShowInReview(Boolean value) {
        setShowInReviewImpl(value);
        triggerSubscription();
    }
    
    
    
    
    
    
    
    
    
    /**
     * Null fields are skipped unless keepNull is set. Nested profiles always use their default
     * getJsonMap, so their nulls are dropped. record_at is divided back to seconds and truncated,
     * so 1,234,567 ms becomes 1234. show_in_review becomes 1 or 0.
     */
    public Map getJsonMap(boolean keepNull) {
        Map map = new HashMap();
        if(id!=null)
            map.put("id",id);
        else if(keepNull)
            map.put("id",null);
        
        if(from!=null)
            map.put("from",from.getJsonMap());
        else if(keepNull)
            map.put("from",null);
        
        if(to!=null)
            map.put("to",to.getJsonMap());
        else if(keepNull)
            map.put("to",null);
        
        if(playedTimes!=null)
            map.put("played_times",playedTimes);
        else if(keepNull)
            map.put("played_times",null);
        
        if(recordAt!=null)
            map.put("record_at",recordAt.getTime()/1000);
        else if(keepNull)
            map.put("record_at",null);
        
        if(length!=null)
            map.put("length",length);
        else if(keepNull)
            map.put("length",null);
        
        if(path!=null)
            map.put("path",path);
        else if(keepNull)
            map.put("path",null);
        
        if(showInReview!=null)
            map.put("show_in_review",showInReview?1:0);
        else if(keepNull)
            map.put("show_in_review",null);
        
        return map;
    }
    
    public Map getJsonMap() {
        return getJsonMap(false);
    }
    
    /**
     * Each element is mapped with keepNull false, and a null element throws NullPointerException.
     */
    public static List<Map> getJsonArrayMap(List<VoiceRecord> array) {
        List<Map> ret = new ArrayList<>();
        for(VoiceRecord e:array) {
            ret.add(e.getJsonMap());
        }
        return ret;
    }
    
    /**
     * Returns a new empty map on every call.
     */
    public static Map<String,Class> getComponentTypes() {
        Map<String,Class> ret = new HashMap<>();
        return ret;
    }
    
    /**
     * Fields match when both are null or both are equal, and the profiles are compared through
     * their own equals.
     */
    public boolean equals(Object o) {
        if(o == null || !(o instanceof VoiceRecord))
            return false;
        VoiceRecord other=(VoiceRecord) o;
        return (id != null || other.id == null) && (id == null || id.equals(other.id))
            && (from != null || other.from == null) && (from == null || from.equals(other.from))
            && (to != null || other.to == null) && (to == null || to.equals(other.to))
            && (playedTimes != null || other.playedTimes == null) && (playedTimes == null || playedTimes.equals(other.playedTimes))
            && (recordAt != null || other.recordAt == null) && (recordAt == null || recordAt.equals(other.recordAt))
            && (length != null || other.length == null) && (length == null || length.equals(other.length))
            && (path != null || other.path == null) && (path == null || path.equals(other.path))
            && (showInReview != null || other.showInReview == null) && (showInReview == null || showInReview.equals(other.showInReview))
            ;
    }
    
    
    public VoiceRecord clone() {
        VoiceRecord o=new VoiceRecord() ;
        cloneTo(o);
        return o;
    }
    
    /**
     * Each non-null field, including both profiles, is passed through cloneField after the base
     * copy, and nulls stay null.
     */
    protected final void cloneTo(Object target) {
        VoiceRecord o=(VoiceRecord) target;
        super.cloneTo(o);
        o.id = id != null ? cloneField(id):null;
        o.from = from != null ? cloneField(from):null;
        o.to = to != null ? cloneField(to):null;
        o.playedTimes = playedTimes != null ? cloneField(playedTimes):null;
        o.recordAt = recordAt != null ? cloneField(recordAt):null;
        o.length = length != null ? cloneField(length):null;
        o.path = path != null ? cloneField(path):null;
        o.showInReview = showInReview != null ? cloneField(showInReview):null;
    }
    
    /**
     * Works from a clone of target. Each Impl setter raises its own data-binding change, the
     * profiles are updated in place, and the subject emits once at the end.
     */
    public void updateFrom(VoiceRecord target) {
        VoiceRecord clone = target.clone();
        setIdImpl(clone.id);
        setFromImpl(clone.from);
        setToImpl(clone.to);
        setPlayedTimesImpl(clone.playedTimes);
        setRecordAtImpl(clone.recordAt);
        setLengthImpl(clone.length);
        setPathImpl(clone.path);
        setShowInReviewImpl(clone.showInReview);
        triggerSubscription();
    }
    
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(_created_at);
        out.writeObject(id);
        out.writeObject(from);
        out.writeObject(to);
        out.writeObject(playedTimes);
        out.writeObject(recordAt);
        out.writeObject(length);
        out.writeObject(path);
        out.writeObject(showInReview);
    }
    
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Field initializers do not run during deserialization, so the subject must be recreated
        // before anything subscribes. Reads must keep writeObject's order, since the casts depend
        // on it.
        _subject=BehaviorSubject.create();
        _created_at=(Date) in.readObject();
        id=(Long) in.readObject();
        from=(UserPublicProfile) in.readObject();
        to=(UserPublicProfile) in.readObject();
        playedTimes=(Long) in.readObject();
        recordAt=(Date) in.readObject();
        length=(Long) in.readObject();
        path=(String) in.readObject();
        showInReview=(Boolean) in.readObject();
    }
}
