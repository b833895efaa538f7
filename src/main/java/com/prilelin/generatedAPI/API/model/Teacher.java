/*
 * Holds a model with price, class length in minutes, status, an optional nested course category
 * and two optional flags, and converts it between server JSON, a plain map for JSON output and
 * React Native bridge maps. Changes go through the public setters or updateFrom. These assign
 * fields through the protected ...Impl methods and then push this instance into a BehaviorSubject,
 * and binders added with registerUpdateBinder receive each push. Removing the category also
 * notifies the category's own subject. Java serialization writes and reads the fields in one fixed
 * order and rebuilds the subject on read.
 */
package com.prilelin.generatedAPI.API.model;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.prilelin.generatedAPI.API.enums.TeacherStatus;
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
public class Teacher extends APIModelBase<Teacher> implements Serializable, Cloneable {
  /**
   * Latest-value stream of this model. A BehaviorSubject replays its last item to new subscribers,
   * so a binder registered after any emission gets the current instance at once. It is not
   * serialized and is recreated in readObject.
   */
  BehaviorSubject<Teacher> _subject = BehaviorSubject.create();

  protected Integer price;
  protected Integer classMinutes;
  protected TeacherStatus status;
  protected CourseCategory category;
  protected Boolean isRecommended;
  protected Boolean isNew;

  public Teacher() {}

  /**
   * Builds the model from a server JSON object. price, class_minutes and status must be present or
   * ParameterCheckFailException is thrown. category, is_recommended and is_new are optional and
   * become null when absent.
   */
  public Teacher(JSONObject obj) throws Exception {
    Object categoryObj;

    if (!obj.has("price")) throw new ParameterCheckFailException("price is missing in model Teacher");
    price = obj.getInt("price");
    if (!obj.has("class_minutes")) throw new ParameterCheckFailException("classMinutes is missing in model Teacher");
    classMinutes = obj.getInt("class_minutes");
    if (!obj.has("status")) throw new ParameterCheckFailException("status is missing in model Teacher");
    // status arrives as an integer and is mapped through TeacherStatus.fromValue.
    status = obj.has("status") ? TeacherStatus.fromValue(obj.getInt("status")) : null;
    if (obj.has("category")) {
      categoryObj = obj.get("category");
      // An empty JSON array is accepted in place of an empty object and replaced by one; any other
      // non-object value fails the cast below.
      if (categoryObj instanceof JSONArray && ((JSONArray) categoryObj).length() == 0) categoryObj = new JSONObject();
      category = new CourseCategory((JSONObject) categoryObj);
    } else {
      category = null;
    }
    if (obj.has("is_recommended")) {
      // The flag is read through the inherited parseBoolean. On output, getJsonMap writes it as 1
      // or 0 and getRNMap as a real boolean.
      isRecommended = parseBoolean(obj, "is_recommended");
    } else {
      isRecommended = null;
    }
    if (obj.has("is_new")) {
      isNew = parseBoolean(obj, "is_new");
    } else {
      isNew = null;
    }

    // Emitted only after every field is set, so the value the subject stores and replays to later
    // binders is never half built.
    triggerSubscription();
  }

  /**
   * Subscribes a binder that is called with the model on every emission; completion and error
   * signals are ignored. The caller owns the returned Subscription and must unsubscribe it.
   */
  public Subscription registerUpdateBinder(final ModelUpdateBinder<Teacher> modelUpdateBinder) {
    return _subject.subscribe(
        new Subscriber<Teacher>() {
          @Override
          public void onCompleted() {

          }

          @Override
          public void onError(Throwable e) {

          }

          @Override
          public void onNext(Teacher value) {
            modelUpdateBinder.bind(value);
          }
        }
    );
  }

  /**
   * With triggerNow the binder is also called directly with this instance, on top of any replay
   * the subject delivers on subscribing, so it can run twice in a row.
   */
  public Subscription registerUpdateBinder(final ModelUpdateBinder<Teacher> modelUpdateBinder, boolean triggerNow) {
    Subscription ret = registerUpdateBinder(modelUpdateBinder);
    if (triggerNow) modelUpdateBinder.bind(this);
    return ret;
  }

  /**
   * Every public setter, updateFrom and the JSON constructor end with this call.
   */
  void triggerSubscription() {
    this._subject.onNext(this);
  }

  public Integer getPrice() {
    return price;
  }

  public Integer getClassMinutes() {
    return classMinutes;
  }

  public TeacherStatus getStatus() {
    return status;
  }

  public CourseCategory getCategory() {
    return category;
  }

  public Boolean getIsRecommended() {
    return isRecommended;
  }

  public Boolean isIsRecommended() {
    return getIsRecommended();
  }

  public Boolean getIsNew() {
    return isNew;
  }

  public Boolean isIsNew() {
    return getIsNew();
  }

  /**
   * The ...Impl setters only assign. The public setters add the emission, and updateFrom calls the
   * Impl forms so it can emit once after all fields change.
   */
  protected void setPriceImpl(Integer price) {
    this.price = price;
  }

  public void setPrice(Integer price) {
    this.setPriceImpl(price);

    this.triggerSubscription();
  }

  protected void setClassMinutesImpl(Integer classMinutes) {
    this.classMinutes = classMinutes;
  }

  public void setClassMinutes(Integer classMinutes) {
    this.setClassMinutesImpl(classMinutes);

    this.triggerSubscription();
  }

  protected void setStatusImpl(TeacherStatus status) {
    this.status = status;
  }

  public void setStatus(TeacherStatus status) {
    this.setStatusImpl(status);

    this.triggerSubscription();
  }

  /**
   * A null argument clears the category, first pushing null into the old category's subject so its
   * binders see the removal. A non-null value with an existing category is merged into that
   * instance via updateFrom, which keeps the object that binders already hold. Otherwise the
   * passed instance is adopted as is.
   */
  protected void setCategoryImpl(CourseCategory category) {
    if (category == null) {
      if (this.category != null) this.category._subject.onNext(null);
      this.category = null;
    } else if (this.category != null) {
      this.category.updateFrom(category);
    } else {
      this.category = category;
    }
  }

  public void setCategory(CourseCategory category) {
    this.setCategoryImpl(category);

    this.triggerSubscription();
  }

  protected void setIsRecommendedImpl(Boolean isRecommended) {
    this.isRecommended = isRecommended;
  }

  public void setIsRecommended(Boolean isRecommended) {
    this.setIsRecommendedImpl(isRecommended);

    this.triggerSubscription();
  }

  protected void setIsNewImpl(Boolean isNew) {
    this.isNew = isNew;
  }

  public void setIsNew(Boolean isNew) {
    this.setIsNewImpl(isNew);

    this.triggerSubscription();
  }

  /**
   * Builds a JSON-ready map with snake_case keys; status is written as its numeric value and flags
   * as 1 or 0. Null fields are left out unless keepNull is set, which writes them as explicit
   * nulls. Example: isNew true and price null gives is_new 1 and no price key, or price mapped to
   * null with keepNull.
   */
  public Map getJsonMap(boolean keepNull) {
    Map map = new HashMap();

    if (price != null) map.put("price", price); else if (keepNull) map.put("price", null);
    if (classMinutes != null) map.put("class_minutes", classMinutes); else if (keepNull) map.put("class_minutes", null);
    if (status != null) map.put("status", status.value); else if (keepNull) map.put("status", null);
    if (category != null) map.put("category", category.getJsonMap()); else if (keepNull) map.put("category", null);
    if (isRecommended != null) map.put("is_recommended", isRecommended ? 1 : 0); else if (keepNull) map.put("is_recommended", null);
    if (isNew != null) map.put("is_new", isNew ? 1 : 0); else if (keepNull) map.put("is_new", null);

    return map;
  }

  public Map getJsonMap() {
    return getJsonMap(false);
  }

  public static List<Map> getJsonArrayMap(List<Teacher> array) {
    List<Map> ret = new ArrayList<>();
    for (Teacher item: array) {
      ret.add(item.getJsonMap());
    }
    return ret;
  }

  /**
   * Returns a new empty map on each call; this model declares no component types.
   */
  public static Map<String, Class> getComponentTypes() {
    Map<String, Class> ret = new HashMap<>();
    return ret;
  }

  /**
   * Builds the React Native bridge map. Unlike getJsonMap, status goes out as its enum name and
   * the flags as booleans, and null fields are always omitted.
   */
  public WritableMap getRNMap() {
    WritableMap map = new WritableNativeMap();
    if (this.price != null) { map.putInt("price", this.price); }
    if (this.classMinutes != null) { map.putInt("class_minutes", this.classMinutes); }
    if (this.status != null) { map.putString("status", this.status.name()); }
    if (this.category != null) { map.putMap("category", this.category.getRNMap()); }
    if (this.isRecommended != null) { map.putBoolean("is_recommended", this.isRecommended); }
    if (this.isNew != null) { map.putBoolean("is_new", this.isNew); }
    return map;
  }

  public static WritableArray getRNArray(List<Teacher> array) {
    WritableArray ret = new WritableNativeArray();
    for (Teacher item: array) {
      ret.pushMap(item.getRNMap());
    }
    return ret;
  }

  /**
   * Fills the fields from a bridge map. A key that is absent or null sets its field to null, and
   * status is looked up by name. Fields are assigned directly, so no binder is notified.
   */
  public void fromRNMap(ReadableMap map) {
    if (map.hasKey("price") && !map.isNull("price")) this.price = map.getInt("price"); else this.price = null;
    if (map.hasKey("class_minutes") && !map.isNull("class_minutes")) this.classMinutes = map.getInt("class_minutes"); else this.classMinutes = null;
    if (map.hasKey("status") && !map.isNull("status")) this.status = TeacherStatus.fromName(map.getString("status")); else this.status = null;
    // category is filled in place through the existing instance, or a new one when there is none.
    if (map.hasKey("category") && !map.isNull("category")) { if (this.category == null) this.category = new CourseCategory(); this.category.fromRNMap(map.getMap("category")); } else this.category = null;
    if (map.hasKey("is_recommended") && !map.isNull("is_recommended")) this.isRecommended = map.getBoolean("is_recommended"); else this.isRecommended = null;
    if (map.hasKey("is_new") && !map.isNull("is_new")) this.isNew = map.getBoolean("is_new"); else this.isNew = null;
  }

  /**
   * Compares field by field: two nulls match, but a null against a value does not. category is
   * compared through its own equals.
   */
  @Override
  public boolean equals(Object obj) {
    boolean result = false;
    if (obj != null && obj instanceof Teacher) {
      Teacher other = (Teacher) obj;
      if ((this.price != null || other.price != null) && (this.price == null || !this.price.equals(other.price))) return false;
      if ((this.classMinutes != null || other.classMinutes != null) && (this.classMinutes == null || !this.classMinutes.equals(other.classMinutes))) return false;
      if ((this.status != null || other.status != null) && (this.status == null || !this.status.equals(other.status))) return false;
      if ((this.category != null || other.category != null) && (this.category == null || !this.category.equals(other.category))) return false;
      if ((this.isRecommended != null || other.isRecommended != null) && (this.isRecommended == null || !this.isRecommended.equals(other.isRecommended))) return false;
      if ((this.isNew != null || other.isNew != null) && (this.isNew == null || !this.isNew.equals(other.isNew))) return false;

      result = true;
    }

    return result;
  }

  @Override
  public Teacher clone() {
    Teacher copy = new Teacher();
    cloneTo(copy);
    return copy;
  }

  @Override
  protected final void cloneTo(Object target) {
    Teacher other = (Teacher) target;
    super.cloneTo(other);
    other.price = this.price != null? cloneField(this.price): null;
    other.classMinutes = this.classMinutes != null? cloneField(this.classMinutes): null;
    other.status = this.status != null? cloneField(this.status): null;
    other.category = this.category != null? cloneField(this.category): null;
    other.isRecommended = this.isRecommended != null? cloneField(this.isRecommended): null;
    other.isNew = this.isNew != null? cloneField(this.isNew): null;
  }

  /**
   * Takes values from a clone of other rather than from other itself and sets them without
   * emitting. It then emits once, so binders see only the finished state. Category goes through
   * setCategoryImpl, so an existing category object is updated in place.
   */
  public void updateFrom(Teacher other) {
    Teacher copy = other.clone();

    this.setPriceImpl(copy.price);
    this.setClassMinutesImpl(copy.classMinutes);
    this.setStatusImpl(copy.status);
    this.setCategoryImpl(copy.category);
    this.setIsRecommendedImpl(copy.isRecommended);
    this.setIsNewImpl(copy.isNew);

    triggerSubscription();
  }

  /**
   * Writes the base class's _created_at and then each field in a fixed order that readObject must
   * mirror exactly. The subject is not written.
   */
  private void writeObject(ObjectOutputStream out) throws IOException {
    out.writeObject(_created_at);

    out.writeObject(price);
    out.writeObject(classMinutes);
    out.writeObject(status);
    out.writeObject(category);
    out.writeObject(isRecommended);
    out.writeObject(isNew);
  }

  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    // Field initializers of a Serializable class do not run on deserialization, so without this
    // the subject would be null and registerUpdateBinder would fail.
    _subject = BehaviorSubject.create();

    _created_at = (Date) in.readObject();

    price = (Integer) in.readObject();
    classMinutes = (Integer) in.readObject();
    status = (TeacherStatus) in.readObject();
    category = (CourseCategory) in.readObject();
    isRecommended = (Boolean) in.readObject();
    isNew = (Boolean) in.readObject();
  }
}
