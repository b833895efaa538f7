/*
 * Holds a course's id, active-course id and name, read from a JSON object, and lets observers
 * follow changes to it. Every public setter and updateFrom end in triggerSubscription, which
 * pushes the whole instance into a BehaviorSubject. Binders registered through
 * registerUpdateBinder receive that instance through bind. getJsonMap turns the fields back into a
 * snake_case map, clone and cloneTo copy them field by field, and writeObject and readObject
 * serialize the same fields in one fixed order.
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

public class SimpleCourse extends APIModelBase<SimpleCourse> implements Serializable, Cloneable {
    /**
     * Keeps the latest emitted instance and, being a BehaviorSubject, hands it to each new
     * subscriber at once, so a binder registered after the JSON constructor has run is bound
     * immediately.
     */
    BehaviorSubject<SimpleCourse> _subject = BehaviorSubject.create();

    protected Long courseId;
    protected Long activeCourseId;
    protected String name;

    public SimpleCourse() {
    }

    /**
     * All three keys are required, and a missing one throws ParameterCheckFailException, so the
     * constructor never returns a partly filled object. The final triggerSubscription seeds the
     * subject, which the no-argument constructor does not do.
     */
    public SimpleCourse(JSONObject obj) throws Exception {
        if (!obj.has("course_id")) throw new ParameterCheckFailException("courseId is missing in model SimpleCourse");
        this.courseId = obj.getLong("course_id");
        if (!obj.has("active_course_id"))
            throw new ParameterCheckFailException("activeCourseId is missing in model SimpleCourse");
        this.activeCourseId = obj.getLong("active_course_id");
        if (!obj.has("name")) throw new ParameterCheckFailException("name is missing in model SimpleCourse");
        this.name = obj.getString("name");
        this.triggerSubscription();
    }

    @Override
    public Subscription registerUpdateBinder(final ModelUpdateBinder<SimpleCourse> modelUpdateBinder) {
        // onCompleted and onError are empty, so only onNext values reach the binder. The caller
        // must unsubscribe the returned Subscription to stop receiving updates.
        return _subject.subscribe(new Subscriber<SimpleCourse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(SimpleCourse value) {
                modelUpdateBinder.bind(value);
            }
        });
    }

    /**
     * With triggerNow the binder is also called directly with this instance. If the subject has
     * already emitted, the subscription above has replayed that value too, so bind runs twice. On
     * an instance from the no-argument constructor that was never set, only this direct call
     * binds.
     */
    public Subscription registerUpdateBinder(final ModelUpdateBinder<SimpleCourse> modelUpdateBinder, boolean triggerNow) {
        final Subscription ret = registerUpdateBinder(modelUpdateBinder);
        if (triggerNow)
            modelUpdateBinder.bind(this);
        return ret;
    }

    void triggerSubscription() {
        _subject.onNext(this);
    }


    public Long getCourseId() {
        return this.courseId;
    }

    public Long getActiveCourseId() {
        return activeCourseId;
    }


    public String getName() {
        return this.name;
    }

    /**
     * The Impl setters only assign and emit nothing, which lets updateFrom change several fields
     * and notify once.
     */
    protected void setCourseIdImpl(Long v) {
        this.courseId = v;
    }

    public void setCourseId(Long v) {
        this.setCourseIdImpl(v);
        this.triggerSubscription();
    }

    protected void setActiveCourseIdImpl(Long v) {
        this.activeCourseId = v;
    }

    public void setActiveCourseId(Long v) {
        this.setActiveCourseIdImpl(v);
        this.triggerSubscription();
    }

    protected void setNameImpl(String v) {
        this.name = v;
    }

    public void setName(String v) {
        this.setNameImpl(v);
        this.triggerSubscription();
    }


    /**
     * A null field is left out unless keepNull is true, in which case its key maps to null.
     * Example: courseId 7, activeCourseId null and name "Math" give {course_id=7, name=Math} by
     * default, and keepNull adds active_course_id=null.
     */
    public Map getJsonMap(boolean keepNull) {
        Map map = new HashMap();
        if (this.courseId != null)
            map.put("course_id", this.courseId);
        else if (keepNull)
            map.put("course_id", null);
        if (this.activeCourseId != null)
            map.put("active_course_id", this.activeCourseId);
        else if (keepNull)
            map.put("active_course_id", null);
        if (this.name != null)
            map.put("name", this.name);
        else if (keepNull)
            map.put("name", null);
        return map;
    }

    public Map getJsonMap() {
        return getJsonMap(false);
    }

    /**
     * Each element uses the keepNull-false form, and a null list throws NullPointerException in
     * the loop.
     */
    public static List<Map> getJsonArrayMap(List<SimpleCourse> array) {
        List<Map> ret = new ArrayList<>();
        for (SimpleCourse e : array)
            ret.add(e.getJsonMap());
        return ret;
    }

    /**
     * Returns a new empty map on every call, since none of the fields is a nested model or list.
     */
    public static Map<String, Class> getComponentTypes() {
        Map<String, Class> ret = new HashMap<>();
        return ret;
    }

    /**
     * Two instances are equal when each of the three fields is either null in both or equal by
     * equals. The subject and _created_at take no part.
     */
    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof SimpleCourse) {
            SimpleCourse other = (SimpleCourse) o;
            return (this.courseId == null && other.courseId == null || (this.courseId != null && this.courseId.equals(other.courseId)))
                    && (this.activeCourseId == null && other.activeCourseId == null || (this.activeCourseId != null && this.activeCourseId.equals(other.activeCourseId)))
                    && (this.name == null && other.name == null || (this.name != null && this.name.equals(other.name)))
                    ;
        }
        return false;
    }

    @Override
    public SimpleCourse clone() {
        SimpleCourse o = new SimpleCourse();
        this.cloneTo(o);
        return o;
    }

    @Override
    final protected void cloneTo(Object o) {
        SimpleCourse other = (SimpleCourse) o;
        super.cloneTo(other);
        other.courseId = this.courseId != null ? (Long) this.cloneField(this.courseId) : null;
        other.activeCourseId = this.activeCourseId != null ? (Long) this.cloneField(this.activeCourseId) : null;
        other.name = this.name != null ? (String) this.cloneField(this.name) : null;
    }

    /**
     * Clones other first and then assigns each field with the silent Impl setters, so subscribers
     * get a single notification that carries the finished state. A null other throws
     * NullPointerException.
     */
    public void updateFrom(SimpleCourse other) {
        SimpleCourse course = other.clone();
        this.setCourseIdImpl(course.courseId);
        this.setActiveCourseIdImpl(course.activeCourseId);
        this.setNameImpl(course.name);
        this.triggerSubscription();
    }

    /**
     * The subject is not written, and readObject must read these values back in exactly this
     * order.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(_created_at);
        out.writeObject(this.courseId);
        out.writeObject(this.activeCourseId);
        out.writeObject(this.name);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Deserialization does not run this class's field initializers, so without this line the
        // subject would be null. The recreated subject has no subscribers and no value.
        _subject = BehaviorSubject.create();
        _created_at = (Date) in.readObject();
        this.courseId = (Long) in.readObject();
        this.activeCourseId = (Long) in.readObject();
        this.name = (String) in.readObject();
    }
}
