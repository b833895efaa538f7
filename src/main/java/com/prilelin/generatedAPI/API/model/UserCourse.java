/*
 * Holds one user's enrolment in a course, parsed from a JSON object, and pushes itself to
 * registered binders whenever it changes. The JSON constructor and every public setter end in
 * triggerSubscription, which emits this object on a BehaviorSubject that registerUpdateBinder
 * subscribes to. The protected Impl setters change a field without emitting, so updateFrom can
 * copy all fields and then emit once. getJsonMap converts back to JSON keys, with dates as Unix
 * seconds and status as its numeric value. writeObject and readObject serialize the fields in a
 * fixed order.
 */
package com.prilelin.generatedAPI.API.model;

import com.prilelin.generatedAPI.API.enums.UserCourseStatus;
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

public class UserCourse extends APIModelBase<UserCourse> implements Serializable, Cloneable {
  /**
   * Keeps the latest emitted value and replays it to each new subscriber. Only triggerSubscription
   * fills it, so an instance made with the no-argument constructor has nothing to replay until a
   * setter or updateFrom runs.
   */
  BehaviorSubject<UserCourse> _subject = BehaviorSubject.create();
    protected Course course;
    protected SimpleUserPublicProfile user;
    protected Long usedMinutes;
    protected UserCourseStatus status;
    protected Date createdAt;
    protected Date expiredAt;

  public UserCourse() {
  }

  /**
   * Every key is required: a missing one throws ParameterCheckFailException before later fields
   * are read. Timestamps arrive as Unix seconds and are multiplied by 1000 for Date, e.g.
   * 1500000000 becomes 1500000000000 ms.
   */
  public UserCourse(JSONObject obj) throws Exception {
            if ( ! obj.has("course") ) { throw new ParameterCheckFailException("course is missing in model UserCourse");}
        Object courseValue = obj.get("course");
        // An empty JSON array in place of the nested object is treated as an empty JSON object, so
        // the cast below does not throw ClassCastException for that shape.
        if (courseValue instanceof JSONArray && ((JSONArray)courseValue).length() == 0 ) {
            courseValue = new JSONObject();
        }
        course = new Course((JSONObject) courseValue);
            if ( ! obj.has("user") ) { throw new ParameterCheckFailException("user is missing in model UserCourse");}
        Object userValue = obj.get("user");
        if (userValue instanceof JSONArray && ((JSONArray)userValue).length() == 0 ) {
            userValue = new JSONObject();
        }
        user = new SimpleUserPublicProfile((JSONObject) userValue);
            if ( ! obj.has("used_minutes") ) { throw new ParameterCheckFailException("usedMinutes is missing in model UserCourse");}
        usedMinutes = obj.getLong("used_minutes");
            if ( ! obj.has("status") ) { throw new ParameterCheckFailException("status is missing in model UserCourse");}
        status = obj.has("status") ? UserCourseStatus.fromValue(obj.getInt("status")) : null;
            if ( ! obj.has("created_at") ) { throw new ParameterCheckFailException("createdAt is missing in model UserCourse");}
        createdAt = new Date(obj.getLong("created_at") * 1000);
            if ( ! obj.has("expired_at") ) { throw new ParameterCheckFailException("expiredAt is missing in model UserCourse");}
        expiredAt = new Date(obj.getLong("expired_at") * 1000);
    // Emits the freshly parsed object, so binders registered later receive it at once through the
    // subject's replay.
    triggerSubscription();
  }

  @Override
  public Subscription registerUpdateBinder(final ModelUpdateBinder<UserCourse> modelUpdateBinder) {
    // The binder is called for each emitted value, and completion and error signals are ignored.
    // Because a BehaviorSubject replays its last value, a subscriber normally gets the current
    // object immediately.
    return _subject.subscribe(new Subscriber<UserCourse>() {
      @Override
      public void onCompleted() {

      }

      @Override
      public void onError(Throwable e) {

      }

      @Override
      public void onNext(UserCourse value) {
        modelUpdateBinder.bind(value);
      }
    });
  }

  /**
   * With triggerNow the binder is also called directly with this. If the subject already holds a
   * value, the binder therefore runs twice: once from the replay and once here.
   */
  public Subscription registerUpdateBinder(final ModelUpdateBinder<UserCourse> modelUpdateBinder, boolean triggerNow) {
    Subscription ret = registerUpdateBinder(modelUpdateBinder);
    if (triggerNow) {
      modelUpdateBinder.bind(this);
    }
    return ret;
  }

  void triggerSubscription() {
    _subject.onNext(this);
  }

    public Course getCourse() {
        return course;
    }
    public SimpleUserPublicProfile getUser() {
        return user;
    }
    public Long getUsedMinutes() {
        return usedMinutes;
    }
    public UserCourseStatus getStatus() {
        return status;
    }
    public Date getCreatedAt() {
        return createdAt;
    }
    public Date getExpiredAt() {
        return expiredAt;
    }

    /**
     * Null clears the field after pushing null to the old nested course's subject, so that
     * course's own binders see the removal. A non-null value with an existing course is copied
     * into that instance via updateFrom, keeping the object its binders are attached to. Otherwise
     * the given object is stored as is, and nothing is emitted here.
     */
    protected void setCourseImpl(Course course) {
                if (course == null) {
                    if (this.course != null) {
                        this.course._subject.onNext(null);
                    }
                    this.course = null;
                } else if (this.course != null) {
                    this.course.updateFrom(course);
                } else {
                    this.course = course;
                }
  }
  public void setCourse(Course course) {
    setCourseImpl(course);
    triggerSubscription();
  }
    protected void setUserImpl(SimpleUserPublicProfile user) {
                if (user == null) {
                    if (this.user != null) {
                        this.user._subject.onNext(null);
                    }
                    this.user = null;
                } else if (this.user != null) {
                    this.user.updateFrom(user);
                } else {
                    this.user = user;
                }
  }
  public void setUser(SimpleUserPublicProfile user) {
    setUserImpl(user);
    triggerSubscription();
  }
    protected void setUsedMinutesImpl(Long usedMinutes) {
                this.usedMinutes = usedMinutes;
  }
  public void setUsedMinutes(Long usedMinutes) {
    setUsedMinutesImpl(usedMinutes);
    triggerSubscription();
  }
    protected void setStatusImpl(UserCourseStatus status) {
                this.status = status;
  }
  public void setStatus(UserCourseStatus status) {
    setStatusImpl(status);
    triggerSubscription();
  }
    protected void setCreatedAtImpl(Date createdAt) {
                this.createdAt = createdAt;
  }
  public void setCreatedAt(Date createdAt) {
    setCreatedAtImpl(createdAt);
    triggerSubscription();
  }
    protected void setExpiredAtImpl(Date expiredAt) {
                this.expiredAt = expiredAt;
  }
  public void setExpiredAt(Date expiredAt) {
    setExpiredAtImpl(expiredAt);
    triggerSubscription();
  }

    /**
     * Null fields are omitted unless keepNull is true, in which case the key is present with a
     * null value. Dates become whole Unix seconds by integer division, e.g. 1500000000999 ms gives
     * 1500000000, so sub-second precision is dropped.
     */
    public Map getJsonMap(boolean keepNull) {
        Map map = new HashMap();
        if (course != null) {
        map.put("course", course.getJsonMap());
        } else if (keepNull) {
        map.put("course", null);
        }
        if (user != null) {
        map.put("user", user.getJsonMap());
        } else if (keepNull) {
        map.put("user", null);
        }
        if (usedMinutes!= null) {
        map.put("used_minutes", usedMinutes);
        } else if (keepNull) {
        map.put("used_minutes", null);
        }
        if (status != null) {
        map.put("status", status.value);
        } else if (keepNull) {
        map.put("status", null);
        }
        if (createdAt != null) {
        map.put("created_at", createdAt.getTime() / 1000);
        } else if (keepNull) {
        map.put("created_at", null);
        }
        if (expiredAt != null) {
        map.put("expired_at", expiredAt.getTime() / 1000);
        } else if (keepNull) {
        map.put("expired_at", null);
        }

        return map;
    }

    public Map getJsonMap() {
        return getJsonMap(false);
    }

    /**
     * Keeps list order; a null list throws NullPointerException in the loop.
     */
    public static List<Map> getJsonArrayMap(List<UserCourse> array) {
        List<Map> ret = new ArrayList();
        for (UserCourse e : array) {
            ret.add(e.getJsonMap());
        }
        return ret;
    }

    /**
     * Returns a new empty map on each call.
     */
    public static Map<String, Class> getComponentTypes() {
        Map<String, Class> ret = new HashMap();
        return ret;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || (!(o instanceof UserCourse))) {
            return false;
        }
        UserCourse other = (UserCourse)o;
        // Two nulls count as equal; otherwise the comparison goes through each field's equals.
        return ( ((course == null) && (other.course == null)) || ((course != null) && course.equals(other.course)) ) &&
            ( ((user == null) && (other.user == null)) || ((user != null) && user.equals(other.user)) ) &&
            ( ((usedMinutes == null) && (other.usedMinutes == null)) || ((usedMinutes != null) && usedMinutes.equals(other.usedMinutes)) ) &&
            ( ((status == null) && (other.status == null)) || ((status != null) && status.equals(other.status)) ) &&
            ( ((createdAt == null) && (other.createdAt == null)) || ((createdAt != null) && createdAt.equals(other.createdAt)) ) &&
            ( ((expiredAt == null) && (other.expiredAt == null)) || ((expiredAt != null) && expiredAt.equals(other.expiredAt)) );
    }

    @Override
    public UserCourse clone() {
        UserCourse o = new UserCourse();
        cloneTo(o);
        return o;
    }

    @Override
    protected final void cloneTo(Object o) {
        UserCourse other = (UserCourse)o;
        super.cloneTo(other);
        other.course = (course != null ? cloneField(course) : null);
        other.user = (user != null ? cloneField(user) : null);
        other.usedMinutes = (usedMinutes != null ? cloneField(usedMinutes) : null);
        other.status = (status != null ? cloneField(status) : null);
        other.createdAt = (createdAt != null ? cloneField(createdAt) : null);
        other.expiredAt = (expiredAt != null ? cloneField(expiredAt) : null);
    }


    /**
     * Reads every value from a clone of other and applies it with the Impl setters, which do not
     * emit. Binders therefore get a single notification after all six fields are in place. Nested
     * course and user go through the merge rules of setCourseImpl and setUserImpl.
     */
    public void updateFrom(UserCourse other) {
        UserCourse course = other.clone();
            setCourseImpl(course.course);
            setUserImpl(course.user);
            setUsedMinutesImpl(course.usedMinutes);
            setStatusImpl(course.status);
            setCreatedAtImpl(course.createdAt);
            setExpiredAtImpl(course.expiredAt);
        triggerSubscription();
    }

    /**
     * Writes the inherited _created_at first, then the six fields. readObject must read them back
     * in exactly this order and with these types.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(_created_at);
            out.writeObject(course);
            out.writeObject(user);
            out.writeObject(usedMinutes);
            out.writeObject(status);
            out.writeObject(createdAt);
            out.writeObject(expiredAt);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Recreated because the writer never stores the subject and field initializers do not run
        // during deserialization. Without this, the field would be null and triggerSubscription
        // would throw.
        _subject = BehaviorSubject.create();
        _created_at = (Date)in.readObject();
            course = (Course)in.readObject();
            user = (SimpleUserPublicProfile)in.readObject();
            usedMinutes = (Long)in.readObject();
            status = (UserCourseStatus)in.readObject();
            createdAt = (Date)in.readObject();
            expiredAt = (Date)in.readObject();
    }
}
