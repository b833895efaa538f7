/*
 * Models a user's participation in a promotion, built from a JSON object or a React Native map,
 * and notifies registered binders whenever it changes. The JSON constructor, every public setter
 * and updateFrom emit this object on a BehaviorSubject that registerUpdateBinder subscribes to.
 * The protected Impl setters write without emitting. getJsonMap and getRNMap serialize outward:
 * JSON uses 1/0 flags and Unix seconds, while the React Native map carries ids as strings.
 * fromRNMap reads such a map back by assigning fields directly, without any notification.
 */
package com.prilelin.generatedAPI.API.model;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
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

public class UserInPromotion extends APIModelBase<UserInPromotion> implements Serializable, Cloneable {
  /**
   * Keeps and replays the latest emitted value to new subscribers; it stays empty until the JSON
   * constructor, a setter or updateFrom emits.
   */
  BehaviorSubject<UserInPromotion> _subject = BehaviorSubject.create();
    protected Long id;
    protected Long user_id;
    protected Promotion promotion;
    protected Boolean isStarted;
    protected Date startAt;
    protected Date endAt;
    protected Boolean active;

  public UserInPromotion() {
  }

  /**
   * id, user_id, promotion, is_started and active are required and throw
   * ParameterCheckFailException when missing. start_at and end_at are optional and become null
   * when absent. Flags are read through the inherited parseBoolean helper, and dates are Unix
   * seconds times 1000.
   */
  public UserInPromotion(JSONObject obj) throws Exception {
            if ( ! obj.has("id") ) { throw new ParameterCheckFailException("id is missing in model UserInPromotion");}
        id = obj.getLong("id");
            if ( ! obj.has("user_id") ) { throw new ParameterCheckFailException("user_id is missing in model UserInPromotion");}
        user_id = obj.getLong("user_id");
            if ( ! obj.has("promotion") ) { throw new ParameterCheckFailException("promotion is missing in model UserInPromotion");}
        Object promotionValue = obj.get("promotion");
        // An empty JSON array standing for the promotion is treated as an empty object, so the
        // cast below does not fail for that shape.
        if (promotionValue instanceof JSONArray && ((JSONArray)promotionValue).length() == 0 ) {
            promotionValue = new JSONObject();
        }
        promotion = new Promotion((JSONObject) promotionValue);
            if ( ! obj.has("is_started") ) { throw new ParameterCheckFailException("isStarted is missing in model UserInPromotion");}
                isStarted = parseBoolean(obj, "is_started");
            if ( obj.has("start_at") ) {
        startAt = new Date(obj.getLong("start_at") * 1000);
            } else {
                startAt = null;
            }
            if ( obj.has("end_at") ) {
        endAt = new Date(obj.getLong("end_at") * 1000);
            } else {
                endAt = null;
            }
            if ( ! obj.has("active") ) { throw new ParameterCheckFailException("active is missing in model UserInPromotion");}
                active = parseBoolean(obj, "active");
    // Emits the parsed object so later subscribers get it through the replay.
    triggerSubscription();
  }

  @Override
  public Subscription registerUpdateBinder(final ModelUpdateBinder<UserInPromotion> modelUpdateBinder) {
    // Each emitted value is passed to the binder; completion and errors are ignored. The replay
    // gives a new subscriber the current object at once.
    return _subject.subscribe(new Subscriber<UserInPromotion>() {
      @Override
      public void onCompleted() {

      }

      @Override
      public void onError(Throwable e) {

      }

      @Override
      public void onNext(UserInPromotion value) {
        modelUpdateBinder.bind(value);
      }
    });
  }

  /**
   * When triggerNow is set and the subject already holds a value, the binder runs twice: once from
   * the replay and once from the direct call.
   */
  public Subscription registerUpdateBinder(final ModelUpdateBinder<UserInPromotion> modelUpdateBinder, boolean triggerNow) {
    Subscription ret = registerUpdateBinder(modelUpdateBinder);
    if (triggerNow) {
      modelUpdateBinder.bind(this);
    }
    return ret;
  }

  void triggerSubscription() {
    _subject.onNext(this);
  }

    public Long getId() {
        return id;
    }
    public Long getUser_id() {
        return user_id;
    }
    public Promotion getPromotion() {
        return promotion;
    }
    public Boolean getIsStarted() {
        return isStarted;
    }
    /**
     * Alias of getIsStarted and may return null.
     */
    public Boolean isIsStarted() {
        return getIsStarted();
    }
    public Date getStartAt() {
        return startAt;
    }
    public Date getEndAt() {
        return endAt;
    }
    public Boolean getActive() {
        return active;
    }
    /**
     * Alias of getActive and may return null.
     */
    public Boolean isActive() {
        return getActive();
    }

    protected void setIdImpl(Long id) {
                this.id = id;
  }
  public void setId(Long id) {
    setIdImpl(id);
    triggerSubscription();
  }
    protected void setUser_idImpl(Long user_id) {
                this.user_id = user_id;
  }
  public void setUser_id(Long user_id) {
    setUser_idImpl(user_id);
    triggerSubscription();
  }
    /**
     * Null pushes null to the old promotion's subject before clearing it, so its binders see the
     * removal. A non-null value with an existing promotion is merged into that instance through
     * updateFrom, keeping the object its binders are attached to. Otherwise the argument is stored
     * directly, and nothing is emitted here.
     */
    protected void setPromotionImpl(Promotion promotion) {
                if (promotion == null) {
                    if (this.promotion != null) {
                        this.promotion._subject.onNext(null);
                    }
                    this.promotion = null;
                } else if (this.promotion != null) {
                    this.promotion.updateFrom(promotion);
                } else {
                    this.promotion = promotion;
                }
  }
  public void setPromotion(Promotion promotion) {
    setPromotionImpl(promotion);
    triggerSubscription();
  }
    protected void setIsStartedImpl(Boolean isStarted) {
                this.isStarted = isStarted;
  }
  public void setIsStarted(Boolean isStarted) {
    setIsStartedImpl(isStarted);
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
    protected void setActiveImpl(Boolean active) {
                this.active = active;
  }
  public void setActive(Boolean active) {
    setActiveImpl(active);
    triggerSubscription();
  }

    /**
     * Null fields are left out unless keepNull is true. is_started and active are written as 1 or
     * 0, not booleans. Dates are whole seconds via integer division, e.g. 1500000000999 ms gives
     * 1500000000.
     */
    public Map getJsonMap(boolean keepNull) {
        Map map = new HashMap();
        if (id!= null) {
        map.put("id", id);
        } else if (keepNull) {
        map.put("id", null);
        }
        if (user_id!= null) {
        map.put("user_id", user_id);
        } else if (keepNull) {
        map.put("user_id", null);
        }
        if (promotion != null) {
        map.put("promotion", promotion.getJsonMap());
        } else if (keepNull) {
        map.put("promotion", null);
        }
        if (isStarted != null) {
        map.put("is_started", isStarted ? 1 : 0);
        } else if (keepNull) {
        map.put("is_started", null);
        }
        if (startAt != null) {
        map.put("start_at", startAt.getTime() / 1000);
        } else if (keepNull) {
        map.put("start_at", null);
        }
        if (endAt != null) {
        map.put("end_at", endAt.getTime() / 1000);
        } else if (keepNull) {
        map.put("end_at", null);
        }
        if (active != null) {
        map.put("active", active ? 1 : 0);
        } else if (keepNull) {
        map.put("active", null);
        }

        return map;
    }

    public Map getJsonMap() {
        return getJsonMap(false);
    }

    public static List<Map> getJsonArrayMap(List<UserInPromotion> array) {
        List<Map> ret = new ArrayList();
        for (UserInPromotion e : array) {
            ret.add(e.getJsonMap());
        }
        return ret;
    }

    public static Map<String, Class> getComponentTypes() {
        Map<String, Class> ret = new HashMap();
        return ret;
    }

    /**
     * Ids are sent as strings so the full long value crosses the bridge as text; fromRNMap reads
     * them back with Long.parseLong. Dates are seconds narrowed to int, and null fields are
     * omitted entirely rather than set to null.
     */
    public WritableMap getRNMap() {
        WritableMap map = new WritableNativeMap();
        if (id != null) {
        map.putString("id", id.toString());
        }
        if (user_id != null) {
        map.putString("user_id", user_id.toString());
        }
        if (promotion != null) {
        map.putMap("promotion", promotion.getRNMap());
        }
        if (isStarted != null) {
        map.putBoolean("is_started", isStarted);
        }
        if (startAt != null) {
        map.putInt("start_at", (int) (startAt.getTime() / 1000));
        }
        if (endAt != null) {
        map.putInt("end_at", (int) (endAt.getTime() / 1000));
        }
        if (active != null) {
        map.putBoolean("active", active);
        }

        return map;
    }

    /**
     * Keeps list order, one nested map per element.
     */
    public static WritableArray getRNArray(List<UserInPromotion> array) {
        WritableArray ret = new WritableNativeArray();
        for (UserInPromotion e : array) {
            ret.pushMap(e.getRNMap());
        }
        return ret;
    }

    /**
     * A missing or null key sets its field to null, so the map replaces the whole state rather
     * than patching it. An existing promotion is refilled in place; otherwise a new one is created
     * first. Seconds are multiplied by 1000L so the product is long, e.g. 1500000000 gives
     * 1500000000000 ms. Fields are assigned directly, so no binder is notified.
     */
    public void fromRNMap(ReadableMap map) {
        if (map.hasKey("id") && !map.isNull("id")) {
        id = Long.parseLong(map.getString("id"));
        } else {
        id = null;
        }
        if (map.hasKey("user_id") && !map.isNull("user_id")) {
        user_id = Long.parseLong(map.getString("user_id"));
        } else {
        user_id = null;
        }
        if (map.hasKey("promotion") && !map.isNull("promotion")) {
        if (promotion == null) {
            promotion = new Promotion();
        }
        promotion.fromRNMap(map.getMap("promotion"));
        } else {
        promotion = null;
        }
        if (map.hasKey("is_started") && !map.isNull("is_started")) {
        isStarted = map.getBoolean("is_started");
        } else {
        isStarted = null;
        }
        if (map.hasKey("start_at") && !map.isNull("start_at")) {
        startAt = new Date(map.getInt("start_at") * 1000L);
        } else {
        startAt = null;
        }
        if (map.hasKey("end_at") && !map.isNull("end_at")) {
        endAt = new Date(map.getInt("end_at") * 1000L);
        } else {
        endAt = null;
        }
        if (map.hasKey("active") && !map.isNull("active")) {
        active = map.getBoolean("active");
        } else {
        active = null;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || (!(o instanceof UserInPromotion))) {
            return false;
        }
        UserInPromotion other = (UserInPromotion)o;
        // Compares all seven fields, treating two nulls as equal and otherwise using each field's
        // equals.
        return ( ((id == null) && (other.id == null)) || ((id != null) && id.equals(other.id)) ) &&
            ( ((user_id == null) && (other.user_id == null)) || ((user_id != null) && user_id.equals(other.user_id)) ) &&
            ( ((promotion == null) && (other.promotion == null)) || ((promotion != null) && promotion.equals(other.promotion)) ) &&
            ( ((isStarted == null) && (other.isStarted == null)) || ((isStarted != null) && isStarted.equals(other.isStarted)) ) &&
            ( ((startAt == null) && (other.startAt == null)) || ((startAt != null) && startAt.equals(other.startAt)) ) &&
            ( ((endAt == null) && (other.endAt == null)) || ((endAt != null) && endAt.equals(other.endAt)) ) &&
            ( ((active == null) && (other.active == null)) || ((active != null) && active.equals(other.active)) );
    }

    @Override
    public UserInPromotion clone() {
        UserInPromotion o = new UserInPromotion();
        cloneTo(o);
        return o;
    }

    @Override
    protected final void cloneTo(Object o) {
        UserInPromotion other = (UserInPromotion)o;
        super.cloneTo(other);
        other.id = (id != null ? cloneField(id) : null);
        other.user_id = (user_id != null ? cloneField(user_id) : null);
        other.promotion = (promotion != null ? cloneField(promotion) : null);
        other.isStarted = (isStarted != null ? cloneField(isStarted) : null);
        other.startAt = (startAt != null ? cloneField(startAt) : null);
        other.endAt = (endAt != null ? cloneField(endAt) : null);
        other.active = (active != null ? cloneField(active) : null);
    }


    /**
     * Reads from a clone of other and applies each value with the non-emitting Impl setters, then
     * emits once so binders never see a half-updated object. The nested promotion follows the
     * merge rules of setPromotionImpl.
     */
    public void updateFrom(UserInPromotion other) {
        UserInPromotion promotion = other.clone();
            setIdImpl(promotion.id);
            setUser_idImpl(promotion.user_id);
            setPromotionImpl(promotion.promotion);
            setIsStartedImpl(promotion.isStarted);
            setStartAtImpl(promotion.startAt);
            setEndAtImpl(promotion.endAt);
            setActiveImpl(promotion.active);
        triggerSubscription();
    }

    /**
     * Writes the inherited _created_at, then the seven fields; readObject must mirror this order
     * and these types exactly.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(_created_at);
            out.writeObject(id);
            out.writeObject(user_id);
            out.writeObject(promotion);
            out.writeObject(isStarted);
            out.writeObject(startAt);
            out.writeObject(endAt);
            out.writeObject(active);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // The subject is never written and field initializers do not run on deserialization, so it
        // is rebuilt here. Otherwise triggerSubscription would hit a null field.
        _subject = BehaviorSubject.create();
        _created_at = (Date)in.readObject();
            id = (Long)in.readObject();
            user_id = (Long)in.readObject();
            promotion = (Promotion)in.readObject();
            isStarted = (Boolean)in.readObject();
            startAt = (Date)in.readObject();
            endAt = (Date)in.readObject();
            active = (Boolean)in.readObject();
    }
}
