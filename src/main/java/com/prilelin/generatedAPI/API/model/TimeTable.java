/*
 * Holds a model with an id, a user id, a week day, a time, an available date, an optional
 * appointment date and an optional nested appointment. It is built from server JSON and written
 * back as a JSON-ready map. Each protected ...Impl setter assigns a field and fires an Android
 * data-binding property change under its BR id. The public setters and updateFrom then push this
 * instance into a BehaviorSubject, whose subscribers are the binders added through
 * registerUpdateBinder. Dates are whole seconds in JSON and milliseconds in Date, and Java
 * serialization writes the fields in a fixed order and recreates the subject on read.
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

@SuppressWarnings("ALL")
public class TimeTable extends APIModelBase<TimeTable> implements Serializable, Cloneable {
  /**
   * Latest-value stream of this model, replaying the last emitted instance to each new subscriber.
   * It is not serialized and is recreated in readObject.
   */
  BehaviorSubject<TimeTable> _subject = BehaviorSubject.create();

  protected Long id;
  protected Long userId;
  protected Integer weekDay;
  protected Integer time;
  protected Date availableDate;
  protected Date appointmentDate;
  protected Appointment appointment;

  public TimeTable() {}

  /**
   * id, user_id, week_day, time and available_date are required, and the first one missing throws
   * ParameterCheckFailException. appointment_date and appointment are optional and left null when
   * absent.
   */
  public TimeTable(JSONObject obj) throws Exception {
    Object appointmentObj;

    if (!obj.has("id")) throw new ParameterCheckFailException("id is missing in model TimeTable");
    id = obj.getLong("id");
    if (!obj.has("user_id")) throw new ParameterCheckFailException("userId is missing in model TimeTable");
    userId = obj.getLong("user_id");
    if (!obj.has("week_day")) throw new ParameterCheckFailException("weekDay is missing in model TimeTable");
    weekDay = obj.getInt("week_day");
    if (!obj.has("time")) throw new ParameterCheckFailException("time is missing in model TimeTable");
    time = obj.getInt("time");
    if (!obj.has("available_date")) throw new ParameterCheckFailException("availableDate is missing in model TimeTable");
    // Server dates are seconds and Date takes milliseconds, so 90 becomes 90000 ms. getLong makes
    // the multiplication long arithmetic, so large second counts do not wrap as an int would.
    availableDate = new Date(obj.getLong("available_date") * 1000);
    if (obj.has("appointment_date")) {
      appointmentDate = new Date(obj.getLong("appointment_date") * 1000);
    } else {
      appointmentDate = null;
    }
    if (obj.has("appointment")) {
      appointmentObj = obj.get("appointment");
      // An empty JSON array stands in for an empty appointment object; any other non-object value
      // fails the cast below.
      if (appointmentObj instanceof JSONArray && ((JSONArray) appointmentObj).length() == 0) appointmentObj = new JSONObject();
      appointment = new Appointment((JSONObject) appointmentObj);
    } else {
      appointment = null;
    }

    // Emitted once all fields are set, so the subject stores and replays a complete model to
    // binders registered later.
    triggerSubscription();
  }

  /**
   * Each emission calls the binder with the model; completion and errors are ignored, and the
   * caller must unsubscribe the returned Subscription.
   */
  public Subscription registerUpdateBinder(final ModelUpdateBinder<TimeTable> modelUpdateBinder) {
    return _subject.subscribe(
        new Subscriber<TimeTable>() {
          @Override
          public void onCompleted() {

          }

          @Override
          public void onError(Throwable e) {

          }

          @Override
          public void onNext(TimeTable value) {
            modelUpdateBinder.bind(value);
          }
        }
    );
  }

  /**
   * With triggerNow the binder is also called directly, besides any replay from the subject on
   * subscribing, so it can run twice.
   */
  public Subscription registerUpdateBinder(final ModelUpdateBinder<TimeTable> modelUpdateBinder, boolean triggerNow) {
    Subscription ret = registerUpdateBinder(modelUpdateBinder);
    if (triggerNow) modelUpdateBinder.bind(this);
    return ret;
  }

  void triggerSubscription() {
    this._subject.onNext(this);
  }

  @Bindable
  public Long getId() {
    return id;
  }

  @Bindable
  public Long getUserId() {
    return userId;
  }

  @Bindable
  public Integer getWeekDay() {
    return weekDay;
  }

  @Bindable
  public Integer getTime() {
    return time;
  }

  @Bindable
  public Date getAvailableDate() {
    return availableDate;
  }

  @Bindable
  public Date getAppointmentDate() {
    return appointmentDate;
  }

  @Bindable
  public Appointment getAppointment() {
    return appointment;
  }

  /**
   * Each ...Impl setter assigns and fires the layout property change but does not emit to the
   * subject. The public setter adds that emission.
   */
  protected void setIdImpl(Long id) {
    this.id = id;
    this.notifyPropertyChanged(BR.id);
  }

  public void setId(Long id) {
    this.setIdImpl(id);

    this.triggerSubscription();
  }

  protected void setUserIdImpl(Long userId) {
    this.userId = userId;
    this.notifyPropertyChanged(BR.userId);
  }

  public void setUserId(Long userId) {
    this.setUserIdImpl(userId);

    this.triggerSubscription();
  }

  protected void setWeekDayImpl(Integer weekDay) {
    this.weekDay = weekDay;
    this.notifyPropertyChanged(BR.weekDay);
  }

  public void setWeekDay(Integer weekDay) {
    this.setWeekDayImpl(weekDay);

    this.triggerSubscription();
  }

  protected void setTimeImpl(Integer time) {
    this.time = time;
    this.notifyPropertyChanged(BR.time);
  }

  public void setTime(Integer time) {
    this.setTimeImpl(time);

    this.triggerSubscription();
  }

  protected void setAvailableDateImpl(Date availableDate) {
    this.availableDate = availableDate;
    this.notifyPropertyChanged(BR.availableDate);
  }

  public void setAvailableDate(Date availableDate) {
    this.setAvailableDateImpl(availableDate);

    this.triggerSubscription();
  }

  protected void setAppointmentDateImpl(Date appointmentDate) {
    this.appointmentDate = appointmentDate;
    this.notifyPropertyChanged(BR.appointmentDate);
  }

  public void setAppointmentDate(Date appointmentDate) {
    this.setAppointmentDateImpl(appointmentDate);

    this.triggerSubscription();
  }

  /**
   * A null argument pushes null into the old appointment's subject and drops it. A non-null value
   * merges into an existing appointment via updateFrom, keeping the same object, or else is
   * adopted. The property change fires in every branch, including the in-place merge where the
   * reference stays the same.
   */
  protected void setAppointmentImpl(Appointment appointment) {
    if (appointment == null) {
      if (this.appointment != null) this.appointment._subject.onNext(null);
      this.appointment = null;
    } else if (this.appointment != null) {
      this.appointment.updateFrom(appointment);
    } else {
      this.appointment = appointment;
    }

    this.notifyPropertyChanged(BR.appointment);
  }

  public void setAppointment(Appointment appointment) {
    this.setAppointmentImpl(appointment);

    this.triggerSubscription();
  }

  /**
   * Builds a JSON-ready map with snake_case keys; dates go back to seconds by integer division,
   * which drops sub-second parts, so 90500 ms becomes 90. Null fields are omitted unless keepNull
   * is set, which writes explicit nulls.
   */
  public Map getJsonMap(boolean keepNull) {
    Map map = new HashMap();

    if (id != null) map.put("id", id); else if (keepNull) map.put("id", null);
    if (userId != null) map.put("user_id", userId); else if (keepNull) map.put("user_id", null);
    if (weekDay != null) map.put("week_day", weekDay); else if (keepNull) map.put("week_day", null);
    if (time != null) map.put("time", time); else if (keepNull) map.put("time", null);
    if (availableDate != null) map.put("available_date", availableDate.getTime() / 1000); else if (keepNull) map.put("available_date", null);
    if (appointmentDate != null) map.put("appointment_date", appointmentDate.getTime() / 1000); else if (keepNull) map.put("appointment_date", null);
    if (appointment != null) map.put("appointment", appointment.getJsonMap()); else if (keepNull) map.put("appointment", null);

    return map;
  }

  public Map getJsonMap() {
    return getJsonMap(false);
  }

  public static List<Map> getJsonArrayMap(List<TimeTable> array) {
    List<Map> ret = new ArrayList<>();
    for (TimeTable item: array) {
      ret.add(item.getJsonMap());
    }
    return ret;
  }

  /**
   * Returns a new empty map on each call; no component types are declared.
   */
  public static Map<String, Class> getComponentTypes() {
    Map<String, Class> ret = new HashMap<>();
    return ret;
  }

  /**
   * Compares field by field, where two nulls match and a null against a value does not. Dates
   * compare by their millisecond value, and appointment compares through its own equals.
   */
  @Override
  public boolean equals(Object obj) {
    boolean result = false;
    if (obj != null && obj instanceof TimeTable) {
      TimeTable other = (TimeTable) obj;
      if ((this.id != null || other.id != null) && (this.id == null || !this.id.equals(other.id))) return false;
      if ((this.userId != null || other.userId != null) && (this.userId == null || !this.userId.equals(other.userId))) return false;
      if ((this.weekDay != null || other.weekDay != null) && (this.weekDay == null || !this.weekDay.equals(other.weekDay))) return false;
      if ((this.time != null || other.time != null) && (this.time == null || !this.time.equals(other.time))) return false;
      if ((this.availableDate != null || other.availableDate != null) && (this.availableDate == null || !this.availableDate.equals(other.availableDate))) return false;
      if ((this.appointmentDate != null || other.appointmentDate != null) && (this.appointmentDate == null || !this.appointmentDate.equals(other.appointmentDate))) return false;
      if ((this.appointment != null || other.appointment != null) && (this.appointment == null || !this.appointment.equals(other.appointment))) return false;

      result = true;
    }

    return result;
  }

  @Override
  public TimeTable clone() {
    TimeTable copy = new TimeTable();
    cloneTo(copy);
    return copy;
  }

  @Override
  protected final void cloneTo(Object target) {
    TimeTable other = (TimeTable) target;
    super.cloneTo(other);
    other.id = this.id != null? cloneField(this.id): null;
    other.userId = this.userId != null? cloneField(this.userId): null;
    other.weekDay = this.weekDay != null? cloneField(this.weekDay): null;
    other.time = this.time != null? cloneField(this.time): null;
    other.availableDate = this.availableDate != null? cloneField(this.availableDate): null;
    other.appointmentDate = this.appointmentDate != null? cloneField(this.appointmentDate): null;
    other.appointment = this.appointment != null? cloneField(this.appointment): null;
  }

  /**
   * Reads values from a clone of other. Each ...Impl call fires its own property change, so
   * layouts get seven notifications, but the subject emits only once at the end. An existing
   * appointment is merged in place rather than replaced.
   */
  public void updateFrom(TimeTable other) {
    TimeTable copy = other.clone();

    this.setIdImpl(copy.id);
    this.setUserIdImpl(copy.userId);
    this.setWeekDayImpl(copy.weekDay);
    this.setTimeImpl(copy.time);
    this.setAvailableDateImpl(copy.availableDate);
    this.setAppointmentDateImpl(copy.appointmentDate);
    this.setAppointmentImpl(copy.appointment);

    triggerSubscription();
  }

  /**
   * Writes _created_at then each field; readObject must read them back in exactly this order and
   * with the same types.
   */
  private void writeObject(ObjectOutputStream out) throws IOException {
    out.writeObject(_created_at);

    out.writeObject(id);
    out.writeObject(userId);
    out.writeObject(weekDay);
    out.writeObject(time);
    out.writeObject(availableDate);
    out.writeObject(appointmentDate);
    out.writeObject(appointment);
  }

  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    // Field initializers of a Serializable class are skipped on deserialization, so the subject
    // must be recreated here or it would stay null.
    _subject = BehaviorSubject.create();

    _created_at = (Date) in.readObject();

    id = (Long) in.readObject();
    userId = (Long) in.readObject();
    weekDay = (Integer) in.readObject();
    time = (Integer) in.readObject();
    availableDate = (Date) in.readObject();
    appointmentDate = (Date) in.readObject();
    appointment = (Appointment) in.readObject();
  }
}
