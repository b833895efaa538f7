/*
 * Holds an appointment-settings record built from a JSON object, with an id, a deposit and penalty
 * and no-penalty-time values for students and teachers, and lets listeners follow its changes.
 * Every public setter, the JSON constructor and updateFrom push the whole object into one
 * BehaviorSubject, and each binder registered through registerUpdateBinder receives it. getJsonMap
 * turns the fields back into snake_case keys, clone and updateFrom copy field by field, and
 * writeObject and readObject serialize the fields in one fixed order while the subject is rebuilt
 * on read.
 */
package com.prilelin.generatedAPI.API.model;

import com.prilelin.generatedAPI.template.APIModelBase;
import com.prilelin.generatedAPI.template.ModelUpdateBinder;
import com.prilelin.generatedAPI.template.ParameterCheckFailException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import rx.Subscriber;
import rx.Subscription;
import rx.subjects.BehaviorSubject;

public class AppointmentSetting extends APIModelBase<AppointmentSetting> implements java.io.Serializable, Cloneable {
    /**
     * Holds the latest emitted instance and replays it to each new subscriber; it is not written
     * to the serialized stream, so readObject rebuilds it.
     */
    BehaviorSubject<AppointmentSetting> _subject = BehaviorSubject.create();;
    /**
     * All fields are boxed, so null means unset; getJsonMap, equals and cloneTo each treat null as
     * a case of its own.
     */
    protected Long id;
    protected Integer deposit;
    protected Integer studentCancelNoPenaltyTime;
    protected Integer studentCancelPenalty;
    protected Integer studentNotKeepPenalty;
    protected Integer teacherCancelNoPenaltyTime;
    protected Integer teacherCancelPenalty;
    protected Integer teacherNotKeepPenalty;

    /**
     * Leaves every field null and emits nothing, so binders registered on such an instance get no
     * value until a setter or updateFrom runs; clone builds its copy from this constructor.
     */
    public AppointmentSetting() {
    }

    /**
     * Reads all eight keys, and when a key is absent throws ParameterCheckFailException naming the
     * field in camelCase; a present value that getLong or getInt cannot convert makes org.json
     * throw a JSONException instead. Checks run in field order, so the first absent key is the one
     * reported.
     */
    public AppointmentSetting(JSONObject obj) throws Exception {
        if(!obj.has("id")) {
            throw new ParameterCheckFailException("id is missing in model AppointmentSetting");
        }
        id = obj.getLong("id");
        if(!obj.has("deposit")) {
            throw new ParameterCheckFailException("deposit is missing in model AppointmentSetting");
        }
        deposit = obj.getInt("deposit");
        if(!obj.has("student_cancel_no_penalty_time")) {
            throw new ParameterCheckFailException("studentCancelNoPenaltyTime is missing in model AppointmentSetting");
        }
        studentCancelNoPenaltyTime = obj.getInt("student_cancel_no_penalty_time");
        if(!obj.has("student_cancel_penalty")) {
            throw new ParameterCheckFailException("studentCancelPenalty is missing in model AppointmentSetting");
        }
        studentCancelPenalty = obj.getInt("student_cancel_penalty");
        if(!obj.has("student_not_keep_penalty")) {
            throw new ParameterCheckFailException("studentNotKeepPenalty is missing in model AppointmentSetting");
        }
        studentNotKeepPenalty = obj.getInt("student_not_keep_penalty");
        if(!obj.has("teacher_cancel_no_penalty_time")) {
            throw new ParameterCheckFailException("teacherCancelNoPenaltyTime is missing in model AppointmentSetting");
        }
        teacherCancelNoPenaltyTime = obj.getInt("teacher_cancel_no_penalty_time");
        if(!obj.has("teacher_cancel_penalty")) {
            throw new ParameterCheckFailException("teacherCancelPenalty is missing in model AppointmentSetting");
        }
        teacherCancelPenalty = obj.getInt("teacher_cancel_penalty");
        if(!obj.has("teacher_not_keep_penalty")) {
            throw new ParameterCheckFailException("teacherNotKeepPenalty is missing in model AppointmentSetting");
        }
        teacherNotKeepPenalty = obj.getInt("teacher_not_keep_penalty");

        // Emitted only after every field is assigned, so the subject's first value is a fully
        // populated object.
        triggerSubscription();
    }

    /**
     * Because a BehaviorSubject replays its latest value, the binder is called at once if this
     * object has emitted before, then again on each later emission. Completion and error signals
     * are ignored; only onNext reaches the binder.
     */
    public Subscription registerUpdateBinder(final ModelUpdateBinder<AppointmentSetting> modelUpdateBinder) {
        return _subject.subscribe(new Subscriber<AppointmentSetting>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(AppointmentSetting value) {
                modelUpdateBinder.bind(value);
            }
        });
    }

    /**
     * With triggerNow, bind also runs directly on this object after subscribing, so for an object
     * that has already emitted, such as one built from JSON, the binder is called twice: once by
     * the replay and once here.
     */
    public Subscription registerUpdateBinder(ModelUpdateBinder<AppointmentSetting> modelUpdateBinder, boolean triggerNow) {
        Subscription ret = registerUpdateBinder(modelUpdateBinder);
        if(triggerNow)
            modelUpdateBinder.bind(this);
        return ret;
    }

    /**
     * Shared emission point for the setters, the JSON constructor and updateFrom; it passes this
     * same mutable instance, not a copy.
     */
    void triggerSubscription() {
        _subject.onNext(this);
    }

    public Long getId() {
        return id;
    }

    public Integer getDeposit() {
        return deposit;
    }

    public Integer getStudentCancelNoPenaltyTime() {
        return studentCancelNoPenaltyTime;
    }

    public Integer getStudentCancelPenalty() {
        return studentCancelPenalty;
    }

    public Integer getStudentNotKeepPenalty() {
        return studentNotKeepPenalty;
    }

    public Integer getTeacherCancelNoPenaltyTime() {
        return teacherCancelNoPenaltyTime;
    }

    public Integer getTeacherCancelPenalty() {
        return teacherCancelPenalty;
    }

    public Integer getTeacherNotKeepPenalty() {
        return teacherNotKeepPenalty;
    }


    /**
     * The Impl setters only assign; the public setters add the emission, and updateFrom uses the
     * Impl forms to change all fields before emitting once.
     */
    protected void setIdImpl(Long id) { this.id = id; }

    /**
     * Emits even when the new value equals the old one, so binders run on every setter call.
     */
    public void setId(Long id) {
        setIdImpl(id);
        triggerSubscription();
    }

    protected void setDepositImpl(Integer deposit) { this.deposit = deposit; }

    public void setDeposit(Integer deposit) {
        setDepositImpl(deposit);
        triggerSubscription();
    }

    protected void setStudentCancelNoPenaltyTimeImpl(Integer studentCancelNoPenaltyTime) { this.studentCancelNoPenaltyTime = studentCancelNoPenaltyTime; }

    public void setStudentCancelNoPenaltyTime(Integer studentCancelNoPenaltyTime) {
        setStudentCancelNoPenaltyTimeImpl(studentCancelNoPenaltyTime);
        triggerSubscription();
    }

    protected void setStudentCancelPenaltyImpl(Integer studentCancelPenalty) { this.studentCancelPenalty = studentCancelPenalty; }

    public void setStudentCancelPenalty(Integer studentCancelPenalty) {
        setStudentCancelPenaltyImpl(studentCancelPenalty);
        triggerSubscription();
    }

    protected void setStudentNotKeepPenaltyImpl(Integer studentNotKeepPenalty) { this.studentNotKeepPenalty = studentNotKeepPenalty; }

    public void setStudentNotKeepPenalty(Integer studentNotKeepPenalty) {
        setStudentNotKeepPenaltyImpl(studentNotKeepPenalty);
        triggerSubscription();
    }

    protected void setTeacherCancelNoPenaltyTimeImpl(Integer teacherCancelNoPenaltyTime) { this.teacherCancelNoPenaltyTime = teacherCancelNoPenaltyTime; }

    public void setTeacherCancelNoPenaltyTime(Integer teacherCancelNoPenaltyTime) {
        setTeacherCancelNoPenaltyTimeImpl(teacherCancelNoPenaltyTime);
        triggerSubscription();
    }

    protected void setTeacherCancelPenaltyImpl(Integer teacherCancelPenalty) { this.teacherCancelPenalty = teacherCancelPenalty; }

    public void setTeacherCancelPenalty(Integer teacherCancelPenalty) {
        setTeacherCancelPenaltyImpl(teacherCancelPenalty);
        triggerSubscription();
    }

    protected void setTeacherNotKeepPenaltyImpl(Integer teacherNotKeepPenalty) { this.teacherNotKeepPenalty = teacherNotKeepPenalty; }

    public void setTeacherNotKeepPenalty(Integer teacherNotKeepPenalty) {
        setTeacherNotKeepPenaltyImpl(teacherNotKeepPenalty);
        triggerSubscription();
    }

    /**
     * Maps each non-null field to its snake_case JSON key; with keepNull a null field becomes an
     * explicit null entry, otherwise its key is left out. For example, a null deposit with
     * keepNull false gives a map with no deposit key, while keepNull true gives deposit mapped to
     * null.
     */
    public Map getJsonMap(boolean keepNull) {
        Map map = new HashMap();
        if(id != null)
            map.put("id", id);
        else if(keepNull) {
            map.put("id", null);
        }
        if(deposit != null)
            map.put("deposit", deposit);
        else if(keepNull) {
            map.put("deposit", null);
        }
        if(studentCancelNoPenaltyTime != null)
            map.put("student_cancel_no_penalty_time", studentCancelNoPenaltyTime);
        else if(keepNull) {
            map.put("student_cancel_no_penalty_time", null);
        }
        if(studentCancelPenalty != null)
            map.put("student_cancel_penalty", studentCancelPenalty);
        else if(keepNull) {
            map.put("student_cancel_penalty", null);
        }
        if(studentNotKeepPenalty != null)
            map.put("student_not_keep_penalty", studentNotKeepPenalty);
        else if(keepNull) {
            map.put("student_not_keep_penalty", null);
        }
        if(teacherCancelNoPenaltyTime != null)
            map.put("teacher_cancel_no_penalty_time", teacherCancelNoPenaltyTime);
        else if(keepNull) {
            map.put("teacher_cancel_no_penalty_time", null);
        }
        if(teacherCancelPenalty != null)
            map.put("teacher_cancel_penalty", teacherCancelPenalty);
        else if(keepNull) {
            map.put("teacher_cancel_penalty", null);
        }
        if(teacherNotKeepPenalty != null)
            map.put("teacher_not_keep_penalty", teacherNotKeepPenalty);
        else if(keepNull) {
            map.put("teacher_not_keep_penalty", null);
        }
        return map;
    }

    public Map getJsonMap() {
        return getJsonMap(false);
    }

    /**
     * Uses the null-dropping form for each element; an empty list gives an empty result, and a
     * null list or null element throws NullPointerException.
     */
    public static List<Map> getJsonArrayMap(List<AppointmentSetting> array) {
        List<Map> ret = new ArrayList<>();
        for(AppointmentSetting e : array)
            ret.add(e.getJsonMap());
        return ret;
    }

    /**
     * No field is listed with a component type, so callers get a new empty map on every call.
     */
    public static Map<String, Class> getComponentTypes() {
        Map<String, Class> ret = new HashMap<String, Class>();
        return ret;
    }

    /**
     * Compares the eight fields one by one, treating two nulls as equal and a null against a value
     * as different; the instanceof check lets a subclass instance compare equal on these fields
     * alone.
     */
    @Override
    public boolean equals(Object o) {
        if(o == null || !(o instanceof AppointmentSetting))
            return false;
        AppointmentSetting other = (AppointmentSetting) o;
        if((id == null && other.id != null) || (id != null && !id.equals(other.id)))
            return false;
        if((deposit == null && other.deposit != null) || (deposit != null && !deposit.equals(other.deposit)))
            return false;
        if((studentCancelNoPenaltyTime == null && other.studentCancelNoPenaltyTime != null) || (studentCancelNoPenaltyTime != null && !studentCancelNoPenaltyTime.equals(other.studentCancelNoPenaltyTime)))
            return false;
        if((studentCancelPenalty == null && other.studentCancelPenalty != null) || (studentCancelPenalty != null && !studentCancelPenalty.equals(other.studentCancelPenalty)))
            return false;
        if((studentNotKeepPenalty == null && other.studentNotKeepPenalty != null) || (studentNotKeepPenalty != null && !studentNotKeepPenalty.equals(other.studentNotKeepPenalty)))
            return false;
        if((teacherCancelNoPenaltyTime == null && other.teacherCancelNoPenaltyTime != null) || (teacherCancelNoPenaltyTime != null && !teacherCancelNoPenaltyTime.equals(other.teacherCancelNoPenaltyTime)))
            return false;
        if((teacherCancelPenalty == null && other.teacherCancelPenalty != null) || (teacherCancelPenalty != null && !teacherCancelPenalty.equals(other.teacherCancelPenalty)))
            return false;
        if((teacherNotKeepPenalty == null && other.teacherNotKeepPenalty != null) || (teacherNotKeepPenalty != null && !teacherNotKeepPenalty.equals(other.teacherNotKeepPenalty)))
            return false;
        return true;
    }

    /**
     * Builds the copy through the no-arg constructor, so it gets its own empty subject and none of
     * this object's binders.
     */
    @Override
    public AppointmentSetting clone() {
        AppointmentSetting o = new AppointmentSetting();
        cloneTo(o);
        return o;
    }

    /**
     * Copies base-class state first through super.cloneTo, then each field through cloneField,
     * keeping nulls as null; being final, subclasses cannot change how these fields are copied.
     */
    final protected void cloneTo(Object o) {
        AppointmentSetting other = (AppointmentSetting) o;
        super.cloneTo(other);
        other.id = id != null ? cloneField(id) : null;
        other.deposit = deposit != null ? cloneField(deposit) : null;
        other.studentCancelNoPenaltyTime = studentCancelNoPenaltyTime != null ? cloneField(studentCancelNoPenaltyTime) : null;
        other.studentCancelPenalty = studentCancelPenalty != null ? cloneField(studentCancelPenalty) : null;
        other.studentNotKeepPenalty = studentNotKeepPenalty != null ? cloneField(studentNotKeepPenalty) : null;
        other.teacherCancelNoPenaltyTime = teacherCancelNoPenaltyTime != null ? cloneField(teacherCancelNoPenaltyTime) : null;
        other.teacherCancelPenalty = teacherCancelPenalty != null ? cloneField(teacherCancelPenalty) : null;
        other.teacherNotKeepPenalty = teacherNotKeepPenalty != null ? cloneField(teacherNotKeepPenalty) : null;
    }

    /**
     * Clones the source before reading it, then assigns through the Impl setters so no per-field
     * emission happens, and emits once at the end; binders therefore see a single update with
     * every field replaced, nulls from the source included. A null source throws
     * NullPointerException before any field changes.
     */
    public void updateFrom(AppointmentSetting other) {
        AppointmentSetting setting = other.clone();
        setIdImpl(setting.id);
        setDepositImpl(setting.deposit);
        setStudentCancelNoPenaltyTimeImpl(setting.studentCancelNoPenaltyTime);
        setStudentCancelPenaltyImpl(setting.studentCancelPenalty);
        setStudentNotKeepPenaltyImpl(setting.studentNotKeepPenalty);
        setTeacherCancelNoPenaltyTimeImpl(setting.teacherCancelNoPenaltyTime);
        setTeacherCancelPenaltyImpl(setting.teacherCancelPenalty);
        setTeacherNotKeepPenaltyImpl(setting.teacherNotKeepPenalty);
        triggerSubscription();
    }

    /**
     * Writes the inherited creation date and then each field in declaration order; readObject must
     * read in exactly this order with matching types, so a new field has to be added to both at
     * the same position.
     */
    private void writeObject(java.io.ObjectOutputStream out) throws IOException {
        out.writeObject(_created_at);
        out.writeObject(id);
        out.writeObject(deposit);
        out.writeObject(studentCancelNoPenaltyTime);
        out.writeObject(studentCancelPenalty);
        out.writeObject(studentNotKeepPenalty);
        out.writeObject(teacherCancelNoPenaltyTime);
        out.writeObject(teacherCancelPenalty);
        out.writeObject(teacherNotKeepPenalty);
    }

    /**
     * Rebuilds the subject first, since it is not in the stream and deserialization does not run
     * this class's field initializers; nothing is emitted, so binders added afterwards wait for
     * the next change.
     */
    private void readObject(java.io.ObjectInputStream in) throws IOException, ClassNotFoundException {
        _subject = BehaviorSubject.create();
        _created_at = (Date) in.readObject();
        id = (Long) in.readObject();
        deposit = (Integer) in.readObject();
        studentCancelNoPenaltyTime = (Integer) in.readObject();
        studentCancelPenalty = (Integer) in.readObject();
        studentNotKeepPenalty = (Integer) in.readObject();
        teacherCancelNoPenaltyTime = (Integer) in.readObject();
        teacherCancelPenalty = (Integer) in.readObject();
        teacherNotKeepPenalty = (Integer) in.readObject();
    }
}
