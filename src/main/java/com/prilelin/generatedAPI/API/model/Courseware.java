/*
 * Holds a courseware record parsed from a server JSON object in which all seven keys are required,
 * including a string list of urls, and converts it back to a plain map for JSON. The public
 * setters, the JSON constructor and updateFrom push the instance into a BehaviorSubject, so
 * binders registered through registerUpdateBinder are called with the current object on each
 * change. Cloning, equality and Java serialization walk the same seven fields, and the subject is
 * kept out of copies and the serialized form.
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

public class Courseware extends APIModelBase<Courseware> implements Serializable, Cloneable {

    /**
     * Replays the latest pushed instance to each new subscriber; clones and deserialized instances
     * start with their own new subject.
     */
    BehaviorSubject<Courseware> _subject = BehaviorSubject.create();

    protected Long id;
    protected String name;
    protected String sourceType;
    protected String thumbnail;
    protected Integer pages;
    protected Integer transState;
    protected List<String> urls;

    /**
     * Pushes nothing, so binders on an instance made this way are not called until a setter or
     * updateFrom runs, unless they are registered with triggerNow.
     */
    public Courseware() {
    }

    /**
     * Any absent key raises ParameterCheckFailException naming the field, so every field is set
     * once construction succeeds; pages and trans_state must convert to int or the JSONObject
     * getter throws.
     */
    public Courseware(JSONObject obj) throws Exception {
        if(obj.has("id")) {
            this.id = obj.getLong("id");
        } else {
            throw new ParameterCheckFailException("id is missing in model Courseware");
        }
        if(obj.has("name")) {
            this.name = obj.getString("name");
        } else {
            throw new ParameterCheckFailException("name is missing in model Courseware");
        }
        if(obj.has("source_type")) {
            this.sourceType = obj.getString("source_type");
        } else {
            throw new ParameterCheckFailException("sourceType is missing in model Courseware");
        }
        if(obj.has("thumbnail")) {
            this.thumbnail = obj.getString("thumbnail");
        } else {
            throw new ParameterCheckFailException("thumbnail is missing in model Courseware");
        }
        if(obj.has("pages")) {
            this.pages = obj.getInt("pages");
        } else {
            throw new ParameterCheckFailException("pages is missing in model Courseware");
        }
        if(obj.has("trans_state")) {
            this.transState = obj.getInt("trans_state");
        } else {
            throw new ParameterCheckFailException("transState is missing in model Courseware");
        }
        // Each url element is read with getString; an empty array gives an empty list rather than
        // null.
        if(obj.has("urls")) {
            JSONArray __urls = obj.getJSONArray("urls");
            this.urls = new ArrayList<>();
            for (int i0 = 0; i0 < __urls.length(); i0++) {
                String __urls_sub = __urls.getString(i0);
                this.urls.add(__urls_sub);
            }
        } else {
            throw new ParameterCheckFailException("urls is missing in model Courseware");
        }
        // Pushed after all fields are set so subscribers never see a partly filled instance.
        triggerSubscription();
    }

    @Override
    public Subscription registerUpdateBinder(ModelUpdateBinder<Courseware> modelUpdateBinder) {
        return this._subject.subscribe(new Subscriber<Courseware>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Courseware value) {
                modelUpdateBinder.bind(value);
            }
        });
    }

    /**
     * With triggerNow on an instance that has already pushed, bind runs twice: once from the
     * replay and once directly.
     */
    public Subscription registerUpdateBinder(ModelUpdateBinder<Courseware> modelUpdateBinder, boolean triggerNow) {
        Subscription ret = this.registerUpdateBinder(modelUpdateBinder);
        if(triggerNow) {
            modelUpdateBinder.bind(this);
        }
        return ret;
    }

    void triggerSubscription() {
        this._subject.onNext(this);
    }

    public Long getId() {
        return this.id;
    }
    public String getName() {
        return this.name;
    }
    public String getSourceType() {
        return this.sourceType;
    }
    public String getThumbnail() {
        return this.thumbnail;
    }
    public Integer getPages() {
        return this.pages;
    }
    public Integer getTransState() {
        return this.transState;
    }
    public List<String> getUrls() {
        return this.urls;
    }

    /**
     * The Impl setters only assign, so updateFrom can set every field and push once; the public
     * setters push after each assignment.
     */
    protected void setIdImpl(Long id) {
        this.id = id;
    }
    public void setId(Long id) {
        this.setIdImpl(id);
        this.triggerSubscription();
    }
    protected void setNameImpl(String name) {
        this.name = name;
    }
    public void setName(String name) {
        this.setNameImpl(name);
        this.triggerSubscription();
    }
    protected void setSourceTypeImpl(String sourceType) {
        this.sourceType = sourceType;
    }
    public void setSourceType(String sourceType) {
        this.setSourceTypeImpl(sourceType);
        this.triggerSubscription();
    }
    protected void setThumbnailImpl(String thumbnail) {
        this.thumbnail = thumbnail;
    }
    public void setThumbnail(String thumbnail) {
        this.setThumbnailImpl(thumbnail);
        this.triggerSubscription();
    }
    protected void setPagesImpl(Integer pages) {
        this.pages = pages;
    }
    public void setPages(Integer pages) {
        this.setPagesImpl(pages);
        this.triggerSubscription();
    }
    protected void setTransStateImpl(Integer transState) {
        this.transState = transState;
    }
    public void setTransState(Integer transState) {
        this.setTransStateImpl(transState);
        this.triggerSubscription();
    }
    protected void setUrlsImpl(List<String> urls) {
        this.urls = urls;
    }
    public void setUrls(List<String> urls) {
        this.setUrlsImpl(urls);
        this.triggerSubscription();
    }

    /**
     * Null fields are omitted unless keepNull, which maps their keys to null; e.g. an instance
     * with only id 7 set gives {id=7}, or all seven keys with keepNull.
     */
    public Map getJsonMap(boolean keepNull) {
        Map map = new HashMap();
        if(this.id != null) {
            map.put("id", this.id);
        } else {
            if(keepNull) {
                map.put("id", null);
            }
        }
        if(this.name != null) {
            map.put("name", this.name);
        } else {
            if(keepNull) {
                map.put("name", null);
            }
        }
        if(this.sourceType != null) {
            map.put("source_type", this.sourceType);
        } else {
            if(keepNull) {
                map.put("source_type", null);
            }
        }
        if(this.thumbnail != null) {
            map.put("thumbnail", this.thumbnail);
        } else {
            if(keepNull) {
                map.put("thumbnail", null);
            }
        }
        if(this.pages != null) {
            map.put("pages", this.pages);
        } else {
            if(keepNull) {
                map.put("pages", null);
            }
        }
        if(this.transState != null) {
            map.put("trans_state", this.transState);
        } else {
            if(keepNull) {
                map.put("trans_state", null);
            }
        }
        if(this.urls != null) {
            // The map holds the same urls list as this instance, so a later change to that list
            // shows through both.
            map.put("urls", this.urls);
        } else {
            if(keepNull) {
                map.put("urls", null);
            }
        }
        return map;
    }
    public Map getJsonMap() {
        return this.getJsonMap(false);
    }
    /**
     * Each element is converted with keepNull false; a null list throws NullPointerException in
     * the loop.
     */
    public static List<Map> getJsonArrayMap(List<Courseware> array) {
        List<Map> ret = new ArrayList<>();
        for (Courseware e : array) {
            ret.add(e.getJsonMap());
        }
        return ret;
    }
    /**
     * Gives the element class of list-valued fields by JSON key, here String for urls, which
     * generic erasure hides at runtime.
     */
    public static Map<String, Class> getComponentTypes() {
        Map<String, Class> ret = new HashMap<>();
        ret.put("urls", String.class);
        return ret;
    }



    @Override
    public boolean equals(Object o) {
        if(o == null || !(o instanceof Courseware)) return false;
        Courseware other = (Courseware)o;

        // For each field, two nulls match, a null here against a value there does not, and
        // otherwise the values' equals decides; urls uses List.equals, which compares the strings
        // in order.
        return ((this.id != null || other.id == null) && (this.id==null || (this.id != null && this.id.equals(other.id)))) &&
        ((this.name != null || other.name == null) && (this.name==null || (this.name != null && this.name.equals(other.name)))) &&
        ((this.sourceType != null || other.sourceType == null) && (this.sourceType==null || (this.sourceType != null && this.sourceType.equals(other.sourceType)))) &&
        ((this.thumbnail != null || other.thumbnail == null) && (this.thumbnail==null || (this.thumbnail != null && this.thumbnail.equals(other.thumbnail)))) &&
        ((this.pages != null || other.pages == null) && (this.pages==null || (this.pages != null && this.pages.equals(other.pages)))) &&
        ((this.transState != null || other.transState == null) && (this.transState==null || (this.transState != null && this.transState.equals(other.transState)))) &&
        ((this.urls != null || other.urls == null) && (this.urls==null || (this.urls != null && this.urls.equals(other.urls))));
    }

    @Override
    public Courseware clone() {
        Courseware o = new Courseware();
        this.cloneTo(o);
        return o;
    }

    @Override
    protected final void cloneTo(Object o) {
        com.prilelin.generatedAPI.API.model.Courseware other = (com.prilelin.generatedAPI.API.model.Courseware)o;
        super.cloneTo(other);
        other.id = this.id != null ? cloneField(this.id) : null;
        other.name = this.name != null ? cloneField(this.name) : null;
        other.sourceType = this.sourceType != null ? cloneField(this.sourceType) : null;
        other.thumbnail = this.thumbnail != null ? cloneField(this.thumbnail) : null;
        other.pages = this.pages != null ? cloneField(this.pages) : null;
        other.transState = this.transState != null ? cloneField(this.transState) : null;
        // A new list is built so the copy's urls can be changed without touching this instance's
        // list.
        if (this.urls == null) {
            other.urls = null;
        } else {
            other.urls = new ArrayList<>();
            for (String item : this.urls) {
                other.urls.add(cloneField(item));
            }
        }
    }

    /**
     * Works on a clone of other so the urls list assigned here is not shared with other;
     * subscribers receive one push after all seven fields are set. other must not be null.
     */
    public void updateFrom(Courseware other) {
        Courseware o = other.clone();
        this.setIdImpl(o.id);
        this.setNameImpl(o.name);
        this.setSourceTypeImpl(o.sourceType);
        this.setThumbnailImpl(o.thumbnail);
        this.setPagesImpl(o.pages);
        this.setTransStateImpl(o.transState);
        this.setUrlsImpl(o.urls);
        this.triggerSubscription();
    }

    /**
     * The write order here must match the read order in readObject; the subject is not written.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(this._created_at);
        out.writeObject(this.id);
        out.writeObject(this.name);
        out.writeObject(this.sourceType);
        out.writeObject(this.thumbnail);
        out.writeObject(this.pages);
        out.writeObject(this.transState);
        out.writeObject(this.urls);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Field initializers of a Serializable class do not run on deserialization, so the subject
        // is recreated before the fields are read; otherwise it would stay null.
        this._subject = BehaviorSubject.create();
        this._created_at = (Date)in.readObject();
        this.id = (Long)in.readObject();
        this.name = (String)in.readObject();
        this.sourceType = (String)in.readObject();
        this.thumbnail = (String)in.readObject();
        this.pages = (Integer)in.readObject();
        this.transState = (Integer)in.readObject();
        this.urls = (List<String>)in.readObject();
    }

}
