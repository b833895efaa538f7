/*
 * Pairs a Resource enum value with a sig string, parsed from a JSON object in which both keys are
 * required. The resource arrives as an integer and is mapped through Resource.fromValue. Public
 * setters, the JSON constructor and updateFrom emit the instance on a BehaviorSubject so
 * registered binders see each change, while the Impl setters change a field silently. getJsonMap
 * turns the object back into a map, and custom Java serialization stores the creation date and
 * both fields in a fixed order.
 */
package com.prilelin.generatedAPI.API.model;

import com.prilelin.generatedAPI.API.enums.Resource;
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

public class ResourceInfo extends APIModelBase<ResourceInfo> implements Serializable, Cloneable {

	protected Resource resource;

	protected String sig;

	public ResourceInfo() {
	}

	public ResourceInfo(JSONObject obj) throws Exception {
		// A missing key raises ParameterCheckFailException naming the field, so construction stops
		// before any later key is read.
		if (!obj.has("resource")) throw new ParameterCheckFailException("resource is missing in model ResourceInfo");
		this.resource = obj.has("resource") ? Resource.fromValue(obj.getInt("resource")) : null;
		if (!obj.has("sig")) throw new ParameterCheckFailException("sig is missing in model ResourceInfo");
		this.sig = obj.getString("sig");
		triggerSubscription();
	}

	/**
	 * Rebuilt in readObject, because this serializable class's field initializers do not run on
	 * deserialization. The BehaviorSubject replays its last emission to each new subscriber.
	 */
	BehaviorSubject<ResourceInfo> _subject = BehaviorSubject.create();
	@Override
	public Subscription registerUpdateBinder(ModelUpdateBinder<ResourceInfo> modelUpdateBinder) {
		return _subject.subscribe(new Subscriber<ResourceInfo>() {
			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable e) {
			}

			@Override
			public void onNext(ResourceInfo value) {
				modelUpdateBinder.bind(value);
			}
		});
	}

	/**
	 * If the instance has already emitted, as every JSON-built one has, subscribing replays that
	 * value and triggerNow adds a second bind call.
	 */
	public Subscription registerUpdateBinder(ModelUpdateBinder<ResourceInfo> modelUpdateBinder, boolean triggerNow) {
		Subscription ret = registerUpdateBinder(modelUpdateBinder);
		if (triggerNow) modelUpdateBinder.bind(this);
		return ret;
	}

	void triggerSubscription() {
		_subject.onNext(this);
	}

	public Resource getResource() {
		return this.resource;
	}

	public String getSig() {
		return this.sig;
	}

	protected void setResourceImpl(Resource resource) {
		this.resource = resource;
	}

	public void setResource(Resource resource) {
		setResourceImpl(resource);
		triggerSubscription();
	}

	protected void setSigImpl(String sig) {
		this.sig = sig;
	}

	public void setSig(String sig) {
		setSigImpl(sig);
		triggerSubscription();
	}

    public Map getJsonMap(boolean keepNull) {
        Map map = new HashMap();
        if (this.resource != null) {
            // The enum goes out as its integer value field, matching the integer the constructor
            // reads with getInt. A null resource is omitted unless keepNull is true.
            map.put("resource", this.resource.value);
        }else if(keepNull){
            map.put("resource",null);
        }
        if (this.sig != null) {
            map.put("sig", this.sig);
        }else if(keepNull){
            map.put("sig",null);
        }
        return map;
    }

    public Map getJsonMap() {
        return this.getJsonMap(false);
    }

    public static List<Map> getJsonArrayMap(List<ResourceInfo> array) {
        List<Map> ret = new ArrayList<Map>();
        for(ResourceInfo e : array) ret.add(e.getJsonMap());
        return ret;
    }

    public static Map<String, Class> getComponentTypes() {
        Map<String, Class> ret = new HashMap<>();
        return ret;
    }
	@Override
	public boolean equals(Object o) {
		// Fields are compared null-safely: two nulls match, and the enum constants are compared
		// with equals.
		return o!= null && o instanceof ResourceInfo && 
			(this.resource==null && ((ResourceInfo)o).resource == null || this.resource != null && this.resource.equals(((ResourceInfo)o).resource)) &&
			(this.sig==null && ((ResourceInfo)o).sig == null || this.sig != null && this.sig.equals(((ResourceInfo)o).sig));
	}

	@Override
	public ResourceInfo clone() {
		ResourceInfo o = new ResourceInfo();
		cloneTo(o);
		return o;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected final void cloneTo(Object o) {
		ResourceInfo other = (ResourceInfo)o;
		super.cloneTo(other);
		other.resource = this.resource != null ? cloneField(this.resource) : null;
		other.sig = this.sig != null ? cloneField(this.sig) : null;
	}

	/**
	 * Copies from a clone of other through the silent setters and emits once, so binders get a
	 * single update covering both fields.
	 */
	public void updateFrom(ResourceInfo other) {
		ResourceInfo info = other.clone();
		setResourceImpl(info.resource);
		setSigImpl(info.sig);
		triggerSubscription();
	}

	/**
	 * The enum is written as a serialized object, not as its JSON integer. readObject must read
	 * the date, resource and sig in exactly this order.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.writeObject(this._created_at);
		out.writeObject(resource);
		out.writeObject(sig);
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException{
		_subject = BehaviorSubject.create();
		this._created_at = (Date)in.readObject();
		this.resource = (Resource)in.readObject();
		this.sig = (String)in.readObject();
	}
}
