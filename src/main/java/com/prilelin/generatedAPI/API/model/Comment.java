/*
 * Turns a JSON object into a comment record of ten fields and lets observers follow changes to it.
 * The constructor requires every key, converts the timestamp from seconds and announces the result
 * on a BehaviorSubject. Each public setter, and updateFrom, stores the value and then pushes the
 * whole object to registered binders. getJsonMap turns the fields back into snake_case keys, with
 * is_new as 1 or 0 and time in seconds. writeObject and readObject must stay in step, since they
 * write and read the same fields in the same fixed order.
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

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Subscriber;
import rx.Subscription;
import rx.subjects.BehaviorSubject;

public class Comment extends APIModelBase<Comment> implements Serializable, Cloneable {
	/**
	 * Holds the latest pushed value and replays it to each new subscriber. It is not serialized,
	 * so readObject has to rebuild it.
	 */
	BehaviorSubject<Comment> _subject = BehaviorSubject.create();
	protected Long studentUserId;
	protected UserPublicProfile commenter;
	protected Integer score;
	protected String content;
	protected Long totalMinutes;
	protected Long currentMinutes;
	protected Long currentNumber;
	protected String slogan;
	protected Boolean isNew;
	protected Date time;
	

	public Comment(){

	}

	/**
	 * Every one of the ten keys must be present, or a ParameterCheckFailException names the
	 * missing field. A key that is present but holds the wrong type is left to org.json's typed
	 * getters to reject.
	 */
	public Comment(JSONObject obj) throws Exception
	{

		if(!obj.has("student_user_id")) throw new ParameterCheckFailException("studentUserId is missing in model Comment");
		studentUserId = obj.getLong("student_user_id");
			
		if(!obj.has("commenter")) throw new ParameterCheckFailException("commenter is missing in model Comment");
			Object o = obj.get("commenter");
			// An empty JSON array is treated as an empty object, so "commenter": [] becomes {}.
			// Any other non-object value fails the cast below.
			if(o instanceof JSONArray && ((JSONArray)o).length()==0) o = new JSONObject();
		commenter = new UserPublicProfile((JSONObject)o);
			
		if(!obj.has("score")) throw new ParameterCheckFailException("score is missing in model Comment");
		score = obj.getInt("score");
			
		if(!obj.has("content")) throw new ParameterCheckFailException("content is missing in model Comment");
		content = obj.getString("content");
			
		if(!obj.has("total_minutes")) throw new ParameterCheckFailException("totalMinutes is missing in model Comment");
		totalMinutes = obj.getLong("total_minutes");
			
		if(!obj.has("current_minutes")) throw new ParameterCheckFailException("currentMinutes is missing in model Comment");
		currentMinutes = obj.getLong("current_minutes");
			
		if(!obj.has("current_number")) throw new ParameterCheckFailException("currentNumber is missing in model Comment");
		currentNumber = obj.getLong("current_number");
			
		if(!obj.has("slogan")) throw new ParameterCheckFailException("slogan is missing in model Comment");
		slogan = obj.getString("slogan");
			
		if(!obj.has("is_new")) throw new ParameterCheckFailException("isNew is missing in model Comment");
		isNew = parseBoolean(obj, "is_new");
			
		if(!obj.has("time")) throw new ParameterCheckFailException("time is missing in model Comment");
		// The key holds seconds and Date wants milliseconds, so 1500000000 becomes 1500000000000.
		// The multiplication is done in long arithmetic.
		time = new Date(1000 * obj.getLong("time"));
			
		// Nobody can have subscribed yet, but the subject keeps this value, so the first binder to
		// register receives it straight away.
		triggerSubscription();
    }

	@Override
	public Subscription registerUpdateBinder(final ModelUpdateBinder<Comment> modelUpdateBinder){
        // The binder runs on every pushed value, including the one replayed when it subscribes.
        // Errors and completion are ignored.
        return _subject.subscribe(new Subscriber<Comment>(){
            @Override
            public void onCompleted(){}

            @Override
            public void onError(Throwable error){}

            @Override
            public void onNext(Comment value){
                modelUpdateBinder.bind(value);
            }
        });
    }

    public Subscription registerUpdateBinder(final ModelUpdateBinder<Comment> modelUpdateBinder, boolean triggerNow) {
        Subscription ret = registerUpdateBinder(modelUpdateBinder);
        // Binds this directly after subscribing. That is on top of any value the subject has
        // already replayed through the subscription.
        if (triggerNow) modelUpdateBinder.bind(this);
        return ret;
    }

	void triggerSubscription() {
		_subject.onNext(this);
	}

	public Long getStudentUserId(){
			return studentUserId;
	}

	public UserPublicProfile getCommenter(){
			return commenter;
	}

	public Integer getScore(){
			return score;
	}

	public String getContent(){
			return content;
	}

	public Long getTotalMinutes(){
			return totalMinutes;
	}

	public Long getCurrentMinutes(){
			return currentMinutes;
	}

	public Long getCurrentNumber(){
			return currentNumber;
	}

	public String getSlogan(){
			return slogan;
	}

	public Boolean getIsNew(){
			return isNew;
	}

	public Boolean isIsNew(){
			return getIsNew();
	}

	public Date getTime(){
			return time;
	}

	//Auto-generated
	protected void setStudentUserIdImpl(Long studentUserId){
			this.studentUserId = studentUserId;
	}

	//Auto-generated
	public void setStudentUserId(Long studentUserId){
			// Public setters store the value through the Impl method and then notify. updateFrom
			// calls the Impl methods directly so that a whole update produces one notification.
			setStudentUserIdImpl(studentUserId);
			triggerSubscription();
	}

	//Auto-generated
	protected void setCommenterImpl(UserPublicProfile commenter){
			// Clearing the commenter first pushes null to the old profile's own subject, so views
			// bound to that profile learn it is gone.
			if(commenter == null) {
			if (this.commenter != null)
			this.commenter._subject.onNext(null);
			this.commenter = null;
		}else{
			// An existing profile is updated in place rather than replaced, so binders attached to
			// that profile object keep receiving changes.
			if(this.commenter != null) this.commenter.updateFrom(commenter);
			else this.commenter = commenter;
		}
	}

	//Auto-generated
	public void setCommenter(UserPublicProfile commenter){
			setCommenterImpl(commenter);
			triggerSubscription();
	}

	//Auto-generated
	protected void setScoreImpl(Integer score){
			this.score = score;
	}

	//Auto-generated
	public void setScore(Integer score){
			setScoreImpl(score);
			triggerSubscription();
	}

	//Auto-generated
	protected void setContentImpl(String content){
			this.content = content;
	}

	//Auto-generated
	public void setContent(String content){
			setContentImpl(content);
			triggerSubscription();
	}

	//Auto-generated
	protected void setTotalMinutesImpl(Long totalMinutes){
			this.totalMinutes = totalMinutes;
	}

	//Auto-generated
	public void setTotalMinutes(Long totalMinutes){
			setTotalMinutesImpl(totalMinutes);
			triggerSubscription();
	}

	//Auto-generated
	protected void setCurrentMinutesImpl(Long currentMinutes){
			this.currentMinutes = currentMinutes;
	}

	//Auto-generated
	public void setCurrentMinutes(Long currentMinutes){
			setCurrentMinutesImpl(currentMinutes);
			triggerSubscription();
	}

	//Auto-generated
	protected void setCurrentNumberImpl(Long currentNumber){
			this.currentNumber = currentNumber;
	}

	//Auto-generated
	public void setCurrentNumber(Long currentNumber){
			setCurrentNumberImpl(currentNumber);
			triggerSubscription();
	}

	//Auto-generated
	protected void setSloganImpl(String slogan){
			this.slogan = slogan;
	}

	//Auto-generated
	public void setSlogan(String slogan){
			setSloganImpl(slogan);
			triggerSubscription();
	}

	//Auto-generated
	protected void setIsNewImpl(Boolean isNew){
			this.isNew = isNew;
	}

	//Auto-generated
	public void setIsNew(Boolean isNew){
			setIsNewImpl(isNew);
			triggerSubscription();
	}

	//Auto-generated
	protected void setTimeImpl(Date time){
			this.time = time;
	}

	//Auto-generated
	public void setTime(Date time){
			setTimeImpl(time);
			triggerSubscription();
	}

	//Auto-generated
	public Map getJsonMap(boolean keepNull){
			// Null fields are left out unless keepNull is true, in which case they appear with a
			// null value.
			Map map = new HashMap();
			if(studentUserId!= null) map.put("student_user_id", studentUserId);
			else if(keepNull) map.put("student_user_id", null);
			// The nested profile is serialized through its own no-argument getJsonMap, whatever
			// keepNull is here.
			if(commenter!= null) map.put("commenter", commenter.getJsonMap());
			else if(keepNull) map.put("commenter", null);
			if(score!= null) map.put("score", score);
			else if(keepNull) map.put("score", null);
			if(content!= null) map.put("content", content);
			else if(keepNull) map.put("content", null);
			if(totalMinutes!= null) map.put("total_minutes", totalMinutes);
			else if(keepNull) map.put("total_minutes", null);
			if(currentMinutes!= null) map.put("current_minutes", currentMinutes);
			else if(keepNull) map.put("current_minutes", null);
			if(currentNumber!= null) map.put("current_number", currentNumber);
			else if(keepNull) map.put("current_number", null);
			if(slogan!= null) map.put("slogan", slogan);
			else if(keepNull) map.put("slogan", null);
			// Booleans leave as numbers: true gives 1, false gives 0.
			if(isNew!= null) map.put("is_new", isNew ? 1 : 0);
			else if(keepNull) map.put("is_new", null);
			// Integer division turns milliseconds back into seconds and drops the remainder. For
			// example, 1500000000999 gives 1500000000.
			if(time!= null) map.put("time", time.getTime() / 1000);
			else if(keepNull) map.put("time", null);
			return map;
		}

	//Auto-generated
	public Map getJsonMap(){
			// The default form omits null fields.
			return getJsonMap(false);
		}

	//Auto-generated
	public static List<Map> getJsonArrayMap(List<Comment> array){
			List<Map> ret = new ArrayList<>();
			// The list and each of its elements must be non-null. Each element is mapped with null
			// fields omitted.
			for(Comment e : array){
			ret.add(e.getJsonMap());
			}
			return ret;
		}

	//Auto-generated
	public static Map<String , Class> getComponentTypes(){
			// Builds and returns a new, empty map on every call.
			Map<String, Class> ret = new HashMap<>();
			return ret;
		}

	//Auto-generated
	@Override public boolean equals(Object o){
			// Each pair of conditions below means "both null, or equal by equals". _subject and
			// any base-class state play no part in the comparison.
			if(o == null || !(o instanceof Comment)) return false;
			Comment other = (Comment)o;
			if(
			(studentUserId != null || other.studentUserId == null) &&
			(studentUserId == null || studentUserId.equals(other.studentUserId)) &&
			(commenter != null || other.commenter == null) &&
			(commenter == null || commenter.equals(other.commenter)) &&
			(score != null || other.score == null) &&
			(score == null || score.equals(other.score)) &&
			(content != null || other.content == null) &&
			(content == null || content.equals(other.content)) &&
			(totalMinutes != null || other.totalMinutes == null) &&
			(totalMinutes == null || totalMinutes.equals(other.totalMinutes)) &&
			(currentMinutes != null || other.currentMinutes == null) &&
			(currentMinutes == null || currentMinutes.equals(other.currentMinutes)) &&
			(currentNumber != null || other.currentNumber == null) &&
			(currentNumber == null || currentNumber.equals(other.currentNumber)) &&
			(slogan != null || other.slogan == null) &&
			(slogan == null || slogan.equals(other.slogan)) &&
			(isNew != null || other.isNew == null) &&
			(isNew == null || isNew.equals(other.isNew)) &&
			(time != null || other.time == null) &&
			(time == null || time.equals(other.time))
			)return true;
			return false;
		}

	//Auto-generated
	public Comment clone(){
			// The no-argument constructor neither parses nor notifies. The copy gets its own fresh
			// subject, so subscribers of this object are not carried over.
			Comment o = new Comment();
			cloneTo(o);
			return o;
		}

	
    //Auto-generated
    final protected void cloneTo(Object o){
        Comment other = (Comment)o;
        // Base-class state is copied first, and then each field, with nulls kept as null.
        super.cloneTo(other);
			other.studentUserId = studentUserId != null ? cloneField(studentUserId) : null;
			other.commenter = commenter != null ? cloneField(commenter) : null;
			other.score = score != null ? cloneField(score) : null;
			other.content = content != null ? cloneField(content) : null;
			other.totalMinutes = totalMinutes != null ? cloneField(totalMinutes) : null;
			other.currentMinutes = currentMinutes != null ? cloneField(currentMinutes) : null;
			other.currentNumber = currentNumber != null ? cloneField(currentNumber) : null;
			other.slogan = slogan != null ? cloneField(slogan) : null;
			other.isNew = isNew != null ? cloneField(isNew) : null;
			other.time = time != null ? cloneField(time) : null;
    }

		

	public void updateFrom(Comment other){
		// Works from a clone of other rather than other itself. A null argument throws
		// NullPointerException here, before any field changes.
		other = other.clone();
		setStudentUserIdImpl(other.studentUserId);
		// This goes through setCommenterImpl, so an existing commenter is updated in place and a
		// null one clears the field.
		setCommenterImpl(other.commenter);
		setScoreImpl(other.score);
		setContentImpl(other.content);
		setTotalMinutesImpl(other.totalMinutes);
		setCurrentMinutesImpl(other.currentMinutes);
		setCurrentNumberImpl(other.currentNumber);
		setSloganImpl(other.slogan);
		setIsNewImpl(other.isNew);
		setTimeImpl(other.time);
		// One notification follows all ten assignments, so binders never see a half-updated
		// object.
		triggerSubscription();
	}

	//Auto-generated
	private void writeObject(ObjectOutputStream out) throws IOException {
		// The write order here must match the read order in readObject exactly. Adding, removing
		// or reordering a field means changing both methods together.
		out.writeObject(_created_at);
		out.writeObject(studentUserId);
		out.writeObject(commenter);
		out.writeObject(score);
		out.writeObject(content);
		out.writeObject(totalMinutes);
		out.writeObject(currentMinutes);
		out.writeObject(currentNumber);
		out.writeObject(slogan);
		out.writeObject(isNew);
		out.writeObject(time);
    }
    //Auto-generated
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
			// Because this class is Serializable, its own field initializers do not run during
			// deserialization, so the subject must be created here. No notification is sent after
			// reading.
			_subject = BehaviorSubject.create();
		_created_at = (Date)in.readObject();
		studentUserId = (Long)in.readObject();
		commenter = (UserPublicProfile)in.readObject();
		score = (Integer)in.readObject();
		content = (String)in.readObject();
		totalMinutes = (Long)in.readObject();
		currentMinutes = (Long)in.readObject();
		currentNumber = (Long)in.readObject();
		slogan = (String)in.readObject();
		isNew = (Boolean)in.readObject();
		time = (Date)in.readObject();
    }
}
