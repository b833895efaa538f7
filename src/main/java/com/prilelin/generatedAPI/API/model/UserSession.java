/*
 * Holds a user id and an access token read from a JSON object with the keys user_id and
 * access_token. Each change made by the JSON constructor, a public setter or updateFrom is pushed
 * to registered binders through an RxJava BehaviorSubject. getJsonMap turns the object back into a
 * map with the same keys, and writeObject and readObject store the fields in one fixed order.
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

public class UserSession extends APIModelBase<UserSession> implements Serializable,Cloneable {
    /**
     * Keeps the last emitted instance, so a binder registered later still gets the current state
     * at once. It is not serialized and is rebuilt in readObject.
     */
    BehaviorSubject<UserSession> _subject = BehaviorSubject.create();
    /**
     * Every emission passes this same instance to the binder. Errors and completion are ignored,
     * and the returned Subscription is what stops the calls.
     */
    public Subscription registerUpdateBinder(final ModelUpdateBinder<UserSession> modelUpdateBinder) {
        return _subject.subscribe(new Subscriber<UserSession>() {
            public void onCompleted() {
            }
            public void onError(Throwable e) {
            }
            public void onNext(UserSession value) {
                modelUpdateBinder.bind(value);
            }
        });
    }
    /**
     * If the subject already holds a value, subscribing delivers it too, so with triggerNow set
     * the binder can run twice in a row.
     */
    public Subscription registerUpdateBinder(final ModelUpdateBinder<UserSession> modelUpdateBinder,boolean triggerNow) {
        Subscription ret = registerUpdateBinder(modelUpdateBinder);
        if(triggerNow) modelUpdateBinder.bind(this);
        return ret;
    }
    void triggerSubscription() {
        _subject.onNext(this);
    }
    
    public UserSession() {
    }
    
    /**
     * Both keys are checked before they are read. The closing emission is held by the subject for
     * later subscribers, while the no-argument constructor emits nothing.
     */
    public UserSession(JSONObject obj) throws Exception {
        if(!obj.has("user_id"))
            throw new ParameterCheckFailException("userId is missing in model UserSession");
        userId=obj.getLong("user_id");
        
        if(!obj.has("access_token"))
            throw new ParameterCheckFailException("accessToken is missing in model UserSession");
        accessToken=obj.getString("access_token");
        
        triggerSubscription();
    }
    
    
    
    protected Long userId;
    
    
    
    
    protected String accessToken;
    
    
    
    
    
    
    
    public Long getUserId() {
        return userId;
    }
    
    
    public String getAccessToken() {
        return accessToken;
    }
    
    
    
    
    protected void setUserIdImpl(Long value) {
        userId = value;
    }
    /**
     * The Impl variant only assigns the field. This setter also emits, which lets updateFrom set
     * several fields and emit once.
     */
    public void setUserId(Long value) {
        setUserIdImpl(value);
        triggerSubscription();
    }
    
    
    
    
    protected void setAccessTokenImpl(String value) {
        accessToken = value;
    }
    public void setAccessToken(String value) {
        setAccessTokenImpl(value);
        triggerSubscription();
    }
    
    
    
    
    
    
    
    
    
    /**
     * With no token, keepNull true yields user_id plus access_token mapped to null, while false
     * yields only user_id.
     */
    public Map getJsonMap(boolean keepNull) {
        Map map = new HashMap();
        if(userId!=null)
            map.put("user_id",userId);
        else if(keepNull)
            map.put("user_id",null);
        
        if(accessToken!=null)
            map.put("access_token",accessToken);
        else if(keepNull)
            map.put("access_token",null);
        
        return map;
    }
    
    public Map getJsonMap() {
        return getJsonMap(false);
    }
    
    public static List<Map> getJsonArrayMap(List<UserSession> array) {
        List<Map> ret = new ArrayList<>();
        for(UserSession e:array) {
            ret.add(e.getJsonMap());
        }
        return ret;
    }
    
    public static Map<String,Class> getComponentTypes() {
        Map<String,Class> ret = new HashMap<>();
        return ret;
    }
    
    public boolean equals(Object o) {
        if(o == null || !(o instanceof UserSession))
            return false;
        UserSession other=(UserSession) o;
        return (userId != null || other.userId == null) && (userId == null || userId.equals(other.userId))
            && (accessToken != null || other.accessToken == null) && (accessToken == null || accessToken.equals(other.accessToken))
            ;
    }
    
    
    public UserSession clone() {
        UserSession o=new UserSession() ;
        cloneTo(o);
        return o;
    }
    
    /**
     * The base copy runs first, then each non-null field goes through cloneField and nulls stay
     * null.
     */
    protected final void cloneTo(Object target) {
        UserSession o=(UserSession) target;
        super.cloneTo(o);
        o.userId = userId != null ? cloneField(userId):null;
        o.accessToken = accessToken != null ? cloneField(accessToken):null;
    }
    
    /**
     * Values come from a clone of target and are assigned through the non-emitting Impl setters,
     * so one update is emitted at the end.
     */
    public void updateFrom(UserSession target) {
        UserSession clone = target.clone();
        setUserIdImpl(clone.userId);
        setAccessTokenImpl(clone.accessToken);
        triggerSubscription();
    }
    
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(_created_at);
        out.writeObject(userId);
        out.writeObject(accessToken);
    }
    
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Deserialization does not run field initializers, so the subject must be recreated here.
        // Reads follow writeObject's exact order and emit no update.
        _subject=BehaviorSubject.create();
        _created_at=(Date) in.readObject();
        userId=(Long) in.readObject();
        accessToken=(String) in.readObject();
    }
}
