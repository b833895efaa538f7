/*
 * Holds one call record parsed from a JSON object and announces changes to listeners through an
 * RxJava BehaviorSubject. The JSON constructor checks the required keys, builds the nested profile
 * and course objects, converts a seconds-based timestamp, and then emits the new instance. Public
 * setters and updateFrom end by emitting the current object, while the protected Impl setters only
 * store. getJsonMap turns the fields back into a map keyed by the same JSON names. Custom
 * writeObject/readObject write the fields in a fixed order and rebuild the subject, which is not
 * written.
 */
package com.prilelin.generatedAPI.API.model;

import com.prilelin.generatedAPI.API.enums.CallStatus;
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

public class Call extends APIModelBase<Call> implements Serializable, Cloneable {

  //region private properties
  protected Long callId;
  protected CallStatus status;
  protected UserPublicProfile from;
  protected SimpleCourse course;
  protected UserPublicProfile to;
  protected Integer totalSeconds;
  /**
   * A millisecond Date built from a JSON value in seconds, and turned back into seconds by
   * getJsonMap.
   */
  protected Date time;
  protected String channel;
  protected String channelKey;
  protected String recordKey;
  //endregion

  public Call(){
    super();
  }

  @SuppressWarnings("ThrowFromFinallyBlock")
  public Call(JSONObject obj) throws Exception {
    // The keys call_id, status, from and to are required, and the first one missing throws
    // ParameterCheckFailException. The keys course, total_seconds, time, channel, channel_key and
    // record_key are optional and become null when absent.
    super();

    //region fromJSON
    if(!obj.has("call_id")){
      throw new ParameterCheckFailException("callId is missing in model Call");
    }
    callId = Long.valueOf(obj.getLong("call_id"));
    if(!obj.has("status")){
      throw new ParameterCheckFailException("status is missing in model Call");
    }
    status = obj.has("status")?CallStatus.fromValue(obj.getInt("status")):null;
    if(!obj.has("from")){
      throw new ParameterCheckFailException("from is missing in model Call");
    }

    Object fromRaw = obj.get("from");
    // An empty JSON array is accepted in place of an empty object, so [] yields a profile parsed
    // from {}. Any other non-object value fails the JSONObject cast with ClassCastException.
    JSONObject fromObj = (fromRaw instanceof JSONArray && ((JSONArray)fromRaw).length() == 0)?new JSONObject():((JSONObject)fromRaw);
    from = new UserPublicProfile(fromObj);
    if(obj.has("course")){
      Object courseRaw = obj.get("course");
      // Same empty-array rule as for from.
      JSONObject courseObj = (courseRaw instanceof JSONArray && ((JSONArray)courseRaw).length() == 0)?new JSONObject():((JSONObject)courseRaw);
      course = new SimpleCourse(courseObj);
    }else{
      course = null;
    }
    if(!obj.has("to")){
      throw new ParameterCheckFailException("to is missing in model Call");
    }

    Object toRaw = obj.get("to");
    JSONObject toObj = (toRaw instanceof JSONArray && ((JSONArray)toRaw).length() == 0)?new JSONObject():((JSONObject)toRaw);
    to = new UserPublicProfile(toObj);
    if(obj.has("total_seconds")){
      totalSeconds = Integer.valueOf(obj.getInt("total_seconds"));
    }else{
      totalSeconds = null;
    }
    if(obj.has("time")){
      // The JSON value is in seconds, and multiplying by 1000 in long arithmetic gives the
      // milliseconds Date expects, e.g. 1500 becomes 1,500,000 ms.
      time = new Date(obj.getLong("time") * 1000);
    }else{
      time = null;
    }
    if(obj.has("channel")){
      channel = obj.getString("channel");
    }else{
      channel = null;
    }
    if(obj.has("channel_key")){
      channelKey = obj.getString("channel_key");
    }else{
      channelKey = null;
    }
    if(obj.has("record_key")){
      recordKey = obj.getString("record_key");
    }else{
      recordKey = null;
    }
    //endregion

    triggerSubscription();
  }

  //region ModelBase features
  public Subscription registerUpdateBinder(final ModelUpdateBinder<Call> modelUpdateBinder){
    // Each value pushed into the subject is forwarded to the binder, and completion and errors are
    // ignored. Because a BehaviorSubject replays its latest value, a binder registered after any
    // emission is called at once with that value.
    return _subject.subscribe(new Subscriber<Call>() {
      @Override
      public void onCompleted() {

      }

      @Override
      public void onError(Throwable e) {

      }

      @Override
      public void onNext(Call value) {
        modelUpdateBinder.bind(value);
      }
    });
  }

  public Subscription registerUpdateBinder(final ModelUpdateBinder<Call> modelUpdateBinder, boolean triggerNow){
    Subscription ret = registerUpdateBinder(modelUpdateBinder);
    // This adds a direct call, so when the subject already holds a value the binder runs twice on
    // registration.
    if(triggerNow){
      modelUpdateBinder.bind(this);
    }
    return ret;
  }

  /**
   * Set by the field initializer before any constructor body runs, so the JSON constructor can
   * emit into it. It is not serialized, and readObject recreates it.
   */
  BehaviorSubject<Call> _subject = BehaviorSubject.create();
  void triggerSubscription(){
    _subject.onNext(this);
  }
  //endregion

  //region field getters
  public Long getCallId() {
    return callId;
  }

  public CallStatus getStatus() {
    return status;
  }

  public UserPublicProfile getFrom() {
    return from;
  }

  public SimpleCourse getCourse() {
    return course;
  }

  public UserPublicProfile getTo() {
    return to;
  }

  public Integer getTotalSeconds() {
    return totalSeconds;
  }

  public Date getTime() {
    return time;
  }

  public String getChannel() {
    return channel;
  }

  public String getChannelKey() {
    return channelKey;
  }

  public String getRecordKey() {
    return recordKey;
  }
  //endregion

  //region field setters
  protected void setCallIdImpl(Long value){
    callId = value;
  }

  public void setCallId(Long value){
    // Each public setter stores through its Impl method and then notifies subscribers. The Impl
    // methods let updateFrom change many fields with a single notification.
    setCallIdImpl(value);
    triggerSubscription();
  }

  protected  void setStatusImpl(CallStatus value){
    status = value;
  }

  public void setStatus(CallStatus value){
    setStatusImpl(value);
    triggerSubscription();
  }

  protected void setFromImpl(UserPublicProfile value){
    // Clearing pushes null to the current profile's own subject before dropping it, so that
    // profile's listeners see the removal. A non-null value is merged into an existing profile
    // with updateFrom, which keeps the same instance that other code may be bound to. Only when no
    // profile exists is the given object adopted as it is.
    if(value == null){
      if(from != null){
        from._subject.onNext(null);
      }
      from = null;
    }else{
      if(from != null){
        from.updateFrom(value);
      }else{
        from = value;
      }
    }
  }

  public void setFrom(UserPublicProfile value){
    setFromImpl(value);
    triggerSubscription();
  }

  protected void setCourseImpl(SimpleCourse value){
    // Same null-notify, merge-or-adopt rule as setFromImpl.
    if(value == null){
      if(course != null){
        course._subject.onNext(null);
      }
      course = null;
    }else{
      if(course != null){
        course.updateFrom(value);
      }else{
        course = value;
      }
    }
  }

  public void setCourse(SimpleCourse value){
    setCourseImpl(value);
    triggerSubscription();
  }

  protected  void setToImpl(UserPublicProfile value){
    // Same null-notify, merge-or-adopt rule as setFromImpl.
    if(value == null){
      if(to != null){
        to._subject.onNext(null);
      }
      to = null;
    }else{
      if(to != null){
        to.updateFrom(value);
      }else{
        to = value;
      }
    }
  }

  public void setTo(UserPublicProfile value){
    setToImpl(value);
    triggerSubscription();
  }

  protected void setTotalSecondsImpl(Integer value){
    totalSeconds = value;
  }

  public void setTotalSeconds(Integer value){
    setTotalSecondsImpl(value);
    triggerSubscription();
  }

  protected void setTimeImpl(Date value){
    time = value;
  }

  public void setTime(Date value){
    setTimeImpl(value);
    triggerSubscription();
  }

  protected void setChannelImpl(String value){
    channel = value;
  }

  public void setChannel(String value){
    setChannelImpl(value);
    triggerSubscription();
  }

  protected void setChannelKeyImpl(String value){
    channelKey = value;
  }

  public void setChannelKey(String value){
    setChannelKeyImpl(value);
    triggerSubscription();
  }

  protected void setRecordKeyImpl(String value){
    recordKey = value;
  }

  public void setRecordKey(String value){
    setRecordKeyImpl(value);
    triggerSubscription();
  }
  //endregion

  //region to json map
  public Map getJsonMap(boolean keepNull) {
    // keepNull decides whether null fields appear as explicit null entries or are left out
    // entirely.
    Map map = new HashMap();

    //region toJSON
    if(callId != null){
      map.put("call_id", (Long)callId);
    }else if(keepNull){
      map.put("call_id", null);
    }
    if(status != null){
      // The enum is written as its numeric value field, the same form the constructor reads with
      // getInt.
      map.put("status", (Integer)status.value);
    }else if(keepNull){
      map.put("status", null);
    }
    if(from != null){
      // Nested objects use their no-argument getJsonMap, so null fields inside them are dropped
      // even when keepNull is true.
      map.put("from", (Map)from.getJsonMap());
    }else if(keepNull){
      map.put("from", null);
    }
    if(course != null){
      map.put("course", (Map)course.getJsonMap());
    }else if(keepNull){
      map.put("course", null);
    }
    if(to != null){
      map.put("to", (Map)to.getJsonMap());
    }else if(keepNull){
      map.put("to", null);
    }
    if(totalSeconds != null){
      map.put("total_seconds", (Integer)totalSeconds);
    }else if(keepNull){
      map.put("total_seconds", null);
    }
    if(time != null){
      // Integer division by 1000 drops sub-second milliseconds, e.g. 1,500,999 ms is written as
      // 1500.
      map.put("time", (Long)(time.getTime() / 1000));
    }else if(keepNull){
      map.put("time", null);
    }
    if(channel != null){
      map.put("channel", (String)channel);
    }else if(keepNull){
      map.put("channel", null);
    }
    if(channelKey != null){
      map.put("channel_key", (String)channelKey);
    }else if(keepNull){
      map.put("channel_key", null);
    }
    if(recordKey != null){
      map.put("record_key", (String)recordKey);
    }else if(keepNull){
      map.put("record_key", null);
    }
    //endregion

    return map;
  }

  public Map getJsonMap() {
    return getJsonMap(false);
  }

  public static List<Map> getJsonArrayMap(List<Call> array){
    List<Map> ret = new ArrayList<>();
    // A null element in the list throws NullPointerException, and each element's null fields are
    // omitted.
    for (Call e: array) {
      ret.add(e.getJsonMap());
    }
    return ret;
  }
  //endregion

  public static Map<String, Class> getComponentTypes(){
    // No entries are registered for this model.
    Map<String, Class> ret = new HashMap<>();
    return ret;
  }

  //region implemented properties and methods
  public boolean equals(Object o){
    boolean result = false;
    if(o != null && o instanceof Call){
      Call other = (Call) o;
      // A field matches when both sides are null or when this side's value equals the other's, and
      // a null on one side only fails the test. All ten fields must match for a true result.
      if((callId != null || other.callId == null) && (callId == null || callId.equals(other.callId))){
        if((status != null || other.status == null) && (status == null || status.equals(other.status))){
          if((from != null || other.from == null) && (from == null || from.equals(other.from))){
            if((course != null || other.course == null) && (course == null || course.equals(other.course))){
              if((to != null || other.to == null) && (to == null || to.equals(other.to))){
                if((totalSeconds != null || other.totalSeconds == null) && (totalSeconds == null || totalSeconds.equals(other.totalSeconds))){
                  if((time != null || other.time == null) && (time == null || time.equals(other.time))){
                    if((channel != null || other.channel == null) && (channel == null || channel.equals(other.channel))){
                      if((channelKey != null || other.channelKey == null) && (channelKey == null || channelKey.equals(other.channelKey))){
                        if((recordKey != null || other.recordKey == null) && (recordKey == null || recordKey.equals(other.recordKey))){
                          result = true;
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    return result;
  }

  public Call clone(){
    // The copy starts from the no-argument constructor, so it gets a new subject that has emitted
    // nothing, and this object's subscribers are not carried over.
    Call copy = new Call();
    cloneTo(copy);
    return copy;
  }

  protected final void cloneTo(Object target){
    Call other = (Call) target;
    // Base-class state is copied first, then each non-null field goes through cloneField, and null
    // fields stay null.
    super.cloneTo(other);
    other.callId = this.callId != null ? (Long) this.cloneField(this.callId) : null;
    other.status = this.status != null ? (CallStatus) this.cloneField(this.status) : null;
    other.from = this.from != null ? (UserPublicProfile) this.cloneField(this.from) : null;
    other.course = this.course != null ? (SimpleCourse) this.cloneField(this.course) : null;
    other.to = this.to != null ? (UserPublicProfile) this.cloneField(this.to) : null;
    other.totalSeconds = this.totalSeconds != null ? (Integer) this.cloneField(this.totalSeconds) : null;
    other.time = this.time != null ? (Date) this.cloneField(this.time) : null;
    other.channel = this.channel != null ? (String) this.cloneField(this.channel) : null;
    other.channelKey = this.channelKey != null ? (String) this.cloneField(this.channelKey) : null;
    other.recordKey = this.recordKey != null ? (String) this.cloneField(this.recordKey) : null;
  }

  public void updateFrom(Call other){
    // other is cloned first so the nested objects adopted below come from the clone rather than
    // from other itself. The Impl setters avoid per-field notifications, and one emission follows
    // after all ten fields are set.
    Call _other = other.clone();
    setCallIdImpl(_other.callId);
    setStatusImpl(_other.status);
    setFromImpl(_other.from);
    setCourseImpl(_other.course);
    setToImpl(_other.to);
    setTotalSecondsImpl(_other.totalSeconds);
    setTimeImpl(_other.time);
    setChannelImpl(_other.channel);
    setChannelKeyImpl(_other.channelKey);
    setRecordKeyImpl(_other.recordKey);
    triggerSubscription();
  }
  //endregion

  private void writeObject(ObjectOutputStream out) throws IOException {
    // The write order must match readObject exactly, starting with the base-class creation date,
    // and the subject is not written.
    out.writeObject(this._created_at);
    out.writeObject(callId);
    out.writeObject(status);
    out.writeObject(from);
    out.writeObject(course);
    out.writeObject(to);
    out.writeObject(totalSeconds);
    out.writeObject(time);
    out.writeObject(channel);
    out.writeObject(channelKey);
    out.writeObject(recordKey);
  }

  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    // Deserialization does not run this class's field initializers, so without this line the
    // subject would be null and any later setter would fail when emitting.
    _subject = BehaviorSubject.create();

    this._created_at = (Date) in.readObject();
    callId = (Long) in.readObject();
    status = (CallStatus) in.readObject();
    from = (UserPublicProfile) in.readObject();
    course = (SimpleCourse) in.readObject();
    to = (UserPublicProfile) in.readObject();
    totalSeconds = (Integer) in.readObject();
    time = (Date) in.readObject();
    channel = (String) in.readObject();
    channelKey = (String) in.readObject();
    recordKey = (String) in.readObject();
  }
}
