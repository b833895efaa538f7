/*
 * Holds a withdrawal channel and its channel id, and moves them between a JSON object, a React
 * Native bridge map and plain Java maps. JSON and plain maps carry the channel as its integer
 * value field, while the bridge map carries the enum name. The JSON constructor, the public
 * setters and updateFrom push the object to binders through an RxJava BehaviorSubject, but
 * fromRNMap only assigns fields. writeObject and readObject store the fields in a fixed order.
 */
package com.prilelin.generatedAPI.API.model;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.prilelin.generatedAPI.API.enums.WithdrawChannel;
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

public class WithDrawInfo extends APIModelBase<WithDrawInfo> implements Serializable,Cloneable {
    /**
     * Holds the latest emitted instance so new subscribers receive it immediately. It is rebuilt
     * in readObject.
     */
    BehaviorSubject<WithDrawInfo> _subject = BehaviorSubject.create();
    /**
     * The binder gets this same instance on each emission, and errors and completion are ignored.
     */
    public Subscription registerUpdateBinder(final ModelUpdateBinder<WithDrawInfo> modelUpdateBinder) {
        return _subject.subscribe(new Subscriber<WithDrawInfo>() {
            public void onCompleted() {
            }
            public void onError(Throwable e) {
            }
            public void onNext(WithDrawInfo value) {
                modelUpdateBinder.bind(value);
            }
        });
    }
    /**
     * Subscribing already replays any held value, so triggerNow can make the binder run twice.
     */
    public Subscription registerUpdateBinder(final ModelUpdateBinder<WithDrawInfo> modelUpdateBinder,boolean triggerNow) {
        Subscription ret = registerUpdateBinder(modelUpdateBinder);
        if(triggerNow) modelUpdateBinder.bind(this);
        return ret;
    }
    void triggerSubscription() {
        _subject.onNext(this);
    }
    
    public WithDrawInfo() {
    }
    
    /**
     * Both keys are required, and the object is emitted once both fields are set.
     */
    public WithDrawInfo(JSONObject obj) throws Exception {
        if(!obj.has("channel"))
            throw new ParameterCheckFailException("channel is missing in model WithDrawInfo");
        // The JSON value must be an integer for getInt and is turned into the enum by
        // WithdrawChannel.fromValue.
        channel=obj.has("channel")? WithdrawChannel.fromValue(obj.getInt("channel")) : null ;
        
        if(!obj.has("channel_id"))
            throw new ParameterCheckFailException("channelId is missing in model WithDrawInfo");
        channelId=obj.getString("channel_id");
        
        triggerSubscription();
    }
    
    
    
    protected WithdrawChannel channel;
    
    
    
    
    protected String channelId;
    
    
    
    
    
    
    
    
    public WithdrawChannel getChannel() {
        return channel;
    }
    
    
    public String getChannelId() {
        return channelId;
    }
    
    
    
    
    protected void setChannelImpl(WithdrawChannel value) {
        channel = value;
    }
    /**
     * Public setters emit after assigning, while the Impl setters do not, which lets updateFrom
     * emit only once.
     */
    public void setChannel(WithdrawChannel value) {
        setChannelImpl(value);
        triggerSubscription();
    }
    
    
    
    
    protected void setChannelIdImpl(String value) {
        channelId = value;
    }
    public void setChannelId(String value) {
        setChannelIdImpl(value);
        triggerSubscription();
    }
    
    
    
    
    
    
    
    
    /**
     * channel is written as its value field rather than its name, matching what the constructor
     * reads. Null fields appear only when keepNull is set.
     */
    public Map getJsonMap(boolean keepNull) {
        Map map = new HashMap();
        if(channel!=null)
            map.put("channel",channel.value);
        else if(keepNull)
            map.put("channel",null);
        
        if(channelId!=null)
            map.put("channel_id",channelId);
        else if(keepNull)
            map.put("channel_id",null);
        
        return map;
    }
    
    public Map getJsonMap() {
        return getJsonMap(false);
    }
    
    public static List<Map> getJsonArrayMap(List<WithDrawInfo> array) {
        List<Map> ret = new ArrayList<>();
        for(WithDrawInfo e:array) {
            ret.add(e.getJsonMap());
        }
        return ret;
    }
    
    public static Map<String,Class> getComponentTypes() {
        Map<String,Class> ret = new HashMap<>();
        return ret;
    }
    
    
    /**
     * Null fields are left out entirely. channel is sent by name, so the bridge side sees the enum
     * constant's identifier.
     */
    public WritableMap  getRNMap() {
        WritableMap map = new WritableNativeMap();
        if(channel!=null)
            map.putString("channel",channel.name());
        if(channelId!=null)
            map.putString("channel_id",channelId);
        return map;
    }
    
    /**
     * Every element goes through getRNMap, and a null element throws NullPointerException.
     */
    public static WritableArray getRNArray(List<WithDrawInfo> array) {
        WritableArray ret = new WritableNativeArray();
        for(WithDrawInfo e:array) {
            ret.pushMap(e.getRNMap());
        }
        return ret;
    }
    
    
    /**
     * A key that is absent or set to null clears the field. The channel is looked up by name with
     * WithdrawChannel.fromName. Fields are assigned directly, so no update reaches subscribers.
     */
    public void fromRNMap(ReadableMap map) {
        if(map.hasKey("channel") && !map.isNull("channel"))
            channel = WithdrawChannel.fromName(map.getString("channel"));
        else
            channel = null;
        if(map.hasKey("channel_id") && !map.isNull("channel_id"))
            channelId = map.getString("channel_id");
        else
            channelId = null;
    }
    
    
    public boolean equals(Object o) {
        if(o == null || !(o instanceof WithDrawInfo))
            return false;
        WithDrawInfo other=(WithDrawInfo) o;
        // Each field matches when both sides are null or both are equal.
        return (channel != null || other.channel == null) && (channel == null || channel.equals(other.channel))
            && (channelId != null || other.channelId == null) && (channelId == null || channelId.equals(other.channelId))
            ;
    }
    
    
    public WithDrawInfo clone() {
        WithDrawInfo o=new WithDrawInfo() ;
        cloneTo(o);
        return o;
    }
    
    protected final void cloneTo(Object target) {
        WithDrawInfo o=(WithDrawInfo) target;
        super.cloneTo(o);
        o.channel = channel != null ? cloneField(channel):null;
        o.channelId = channelId != null ? cloneField(channelId):null;
    }
    
    /**
     * Values come from a clone of target and are assigned without intermediate emissions, then one
     * update is sent.
     */
    public void updateFrom(WithDrawInfo target) {
        WithDrawInfo clone = target.clone();
        setChannelImpl(clone.channel);
        setChannelIdImpl(clone.channelId);
        triggerSubscription();
    }
    
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(_created_at);
        out.writeObject(channel);
        out.writeObject(channelId);
    }
    
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // The subject must be recreated because deserialization skips field initializers. Reads
        // follow the order used in writeObject.
        _subject=BehaviorSubject.create();
        _created_at=(Date) in.readObject();
        channel=(WithdrawChannel) in.readObject();
        channelId=(String) in.readObject();
    }
}
