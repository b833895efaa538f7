/*
 * Holds one node of a course category tree. It is built from a server JSON object, with its
 * children array parsed recursively into nested instances, and it converts back to plain maps for
 * JSON or to React Native bridge maps. The public setters, the JSON constructor and updateFrom
 * push the instance into a BehaviorSubject. Binders registered through registerUpdateBinder are
 * then called with the current object on each change, and once on subscribing if a value was
 * already pushed. Cloning, equality and Java serialization each walk the seven fields and recurse
 * into children.
 */
package com.prilelin.generatedAPI.API.model;

import com.facebook.react.bridge.ReadableArray;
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

public class CourseCategory extends APIModelBase<CourseCategory> implements Serializable, Cloneable {

    /**
     * Replays the most recently pushed instance to each new subscriber. It is left out of
     * serialization and recreated in readObject, and a clone gets its own fresh subject, so
     * subscriptions never carry over to copies.
     */
    BehaviorSubject<CourseCategory> _subject = BehaviorSubject.create();

    /**
     * JSON and bridge maps use snake_case keys, e.g. categoryId is category_id; the JSON
     * constructor requires categoryId, name and nameKey, while the other four may stay null.
     */
    protected Long categoryId;
    protected String name;
    protected String nameKey;
    protected Long parentId;
    protected String picture;
    protected String portrait;
    protected List<CourseCategory> children;

    /**
     * Leaves every field null and pushes nothing, so a binder registered on such an instance is
     * not called until a setter or updateFrom runs, or it is registered with triggerNow.
     */
    public CourseCategory() {
    }

    /**
     * Throws ParameterCheckFailException when category_id, name or name_key is absent; a key that
     * is present is read with the JSONObject getters, which throw their own exception if the value
     * cannot be converted.
     */
    public CourseCategory(JSONObject obj) throws Exception {
        if(obj.has("category_id")) {
            this.categoryId = obj.getLong("category_id");
        } else {
            throw new ParameterCheckFailException("categoryId is missing in model CourseCategory");
        }
        if(obj.has("name")) {
            this.name = obj.getString("name");
        } else {
            throw new ParameterCheckFailException("name is missing in model CourseCategory");
        }
        if(obj.has("name_key")) {
            this.nameKey = obj.getString("name_key");
        } else {
            throw new ParameterCheckFailException("nameKey is missing in model CourseCategory");
        }
        // Optional keys fall back to null; getJsonMap omits such fields unless keepNull is set,
        // and getRNMap always omits them.
        if(obj.has("parent_id")) {
            this.parentId = obj.getLong("parent_id");
        } else {
            this.parentId = null;
        }
        if(obj.has("picture")) {
            this.picture = obj.getString("picture");
        } else {
            this.picture = null;
        }
        if(obj.has("portrait")) {
            this.portrait = obj.getString("portrait");
        } else {
            this.portrait = null;
        }
        if(obj.has("children")) {
            JSONArray __children = obj.getJSONArray("children");
            this.children = new ArrayList<>();
            for (int i0 = 0; i0 < __children.length(); i0++) {
                Object o = __children.get(i0);
                // An empty JSON array in place of a child is swapped for an empty object before
                // the cast; that object then reaches the nested constructor without category_id,
                // so it ends in ParameterCheckFailException rather than a ClassCastException.
                if (o instanceof JSONArray) {
                    if(((JSONArray) o).length() == 0) {
                        o = new JSONObject();
                    }
                }
                // Recursion depth follows the nesting of the input; an exception from any
                // descendant propagates out, so no partially built parent is returned.
                CourseCategory __children_sub = new CourseCategory((JSONObject)o);
                this.children.add(__children_sub);
            }
        } else {
            this.children = null;
        }
        // Pushed last so the subject only ever holds a fully populated instance.
        triggerSubscription();
    }

    @Override
    public Subscription registerUpdateBinder(ModelUpdateBinder<CourseCategory> modelUpdateBinder) {
        return this._subject.subscribe(new Subscriber<CourseCategory>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(CourseCategory value) {
                modelUpdateBinder.bind(value);
            }
        });
    }

    /**
     * With triggerNow the binder is also bound directly, so on an instance that has already pushed
     * (for example one built from JSON) bind runs twice: once from the replay and once here.
     */
    public Subscription registerUpdateBinder(ModelUpdateBinder<CourseCategory> modelUpdateBinder, boolean triggerNow) {
        Subscription ret = this.registerUpdateBinder(modelUpdateBinder);
        if(triggerNow) {
            modelUpdateBinder.bind(this);
        }
        return ret;
    }

    void triggerSubscription() {
        this._subject.onNext(this);
    }

    public Long getCategoryId() {
        return this.categoryId;
    }
    public String getName() {
        return this.name;
    }
    public String getNameKey() {
        return this.nameKey;
    }
    public Long getParentId() {
        return this.parentId;
    }
    public String getPicture() {
        return this.picture;
    }
    public String getPortrait() {
        return this.portrait;
    }
    public List<CourseCategory> getChildren() {
        return this.children;
    }

    /**
     * The Impl setters only assign, which lets updateFrom change several fields and notify once;
     * the public setters assign and then push.
     */
    protected void setCategoryIdImpl(Long categoryId) {
        this.categoryId = categoryId;
    }
    public void setCategoryId(Long categoryId) {
        this.setCategoryIdImpl(categoryId);
        this.triggerSubscription();
    }
    protected void setNameImpl(String name) {
        this.name = name;
    }
    public void setName(String name) {
        this.setNameImpl(name);
        this.triggerSubscription();
    }
    protected void setNameKeyImpl(String nameKey) {
        this.nameKey = nameKey;
    }
    public void setNameKey(String nameKey) {
        this.setNameKeyImpl(nameKey);
        this.triggerSubscription();
    }
    protected void setParentIdImpl(Long parentId) {
        this.parentId = parentId;
    }
    public void setParentId(Long parentId) {
        this.setParentIdImpl(parentId);
        this.triggerSubscription();
    }
    protected void setPictureImpl(String picture) {
        this.picture = picture;
    }
    public void setPicture(String picture) {
        this.setPictureImpl(picture);
        this.triggerSubscription();
    }
    protected void setPortraitImpl(String portrait) {
        this.portrait = portrait;
    }
    public void setPortrait(String portrait) {
        this.setPortraitImpl(portrait);
        this.triggerSubscription();
    }
    protected void setChildrenImpl(List<CourseCategory> children) {
        this.children = children;
    }
    public void setChildren(List<CourseCategory> children) {
        this.setChildrenImpl(children);
        this.triggerSubscription();
    }

    /**
     * Builds a HashMap keyed by the JSON names; a null field is skipped unless keepNull, in which
     * case its key maps to null. Example: categoryId 5 and name "Math" with the rest null gives
     * {category_id=5, name=Math} when keepNull is false, and all seven keys when it is true.
     */
    public Map getJsonMap(boolean keepNull) {
        Map map = new HashMap();
        if(this.categoryId != null) {
            map.put("category_id", this.categoryId);
        } else {
            if(keepNull) {
                map.put("category_id", null);
            }
        }
        if(this.name != null) {
            map.put("name", this.name);
        } else {
            if(keepNull) {
                map.put("name", null);
            }
        }
        if(this.nameKey != null) {
            map.put("name_key", this.nameKey);
        } else {
            if(keepNull) {
                map.put("name_key", null);
            }
        }
        if(this.parentId != null) {
            map.put("parent_id", this.parentId);
        } else {
            if(keepNull) {
                map.put("parent_id", null);
            }
        }
        if(this.picture != null) {
            map.put("picture", this.picture);
        } else {
            if(keepNull) {
                map.put("picture", null);
            }
        }
        if(this.portrait != null) {
            map.put("portrait", this.portrait);
        } else {
            if(keepNull) {
                map.put("portrait", null);
            }
        }
        if(this.children != null) {
            // Children are converted through getJsonArrayMap, which calls the no-argument form, so
            // null fields inside nested children are dropped even when keepNull is true here.
            map.put("children", CourseCategory.getJsonArrayMap(this.children));
        } else {
            if(keepNull) {
                map.put("children", null);
            }
        }
        return map;
    }
    public Map getJsonMap() {
        return this.getJsonMap(false);
    }
    /**
     * Converts each element with keepNull false; the list must not be null, as the enhanced for
     * loop would throw NullPointerException.
     */
    public static List<Map> getJsonArrayMap(List<CourseCategory> array) {
        List<Map> ret = new ArrayList<>();
        for (CourseCategory e : array) {
            ret.add(e.getJsonMap());
        }
        return ret;
    }
    /**
     * Records the element class of each list-valued field by JSON key, because the generic type of
     * children is erased at runtime.
     */
    public static Map<String, Class> getComponentTypes() {
        Map<String, Class> ret = new HashMap<>();
        ret.put("children", CourseCategory.class);
        return ret;
    }

    /**
     * Long ids are written as decimal strings, e.g. categoryId 42 becomes "42"; null fields are
     * left out entirely.
     */
    public WritableMap getRNMap() {
        WritableMap map = new WritableNativeMap();
        if(this.categoryId != null) {
            map.putString("category_id", this.categoryId.toString());
        }
        if(this.name != null) {
            map.putString("name", this.name);
        }
        if(this.nameKey != null) {
            map.putString("name_key", this.nameKey);
        }
        if(this.parentId != null) {
            map.putString("parent_id", this.parentId.toString());
        }
        if(this.picture != null) {
            map.putString("picture", this.picture);
        }
        if(this.portrait != null) {
            map.putString("portrait", this.portrait);
        }
        if(this.children != null) {
            map.putArray("children", CourseCategory.getRNArray(this.children));
        }
        return map;
    }

    static public WritableArray getRNArray(List<CourseCategory> array) {
        WritableArray ret = new WritableNativeArray();
        for (CourseCategory e : array) {
            ret.pushMap(e.getRNMap());
        }
        return ret;
    }

    /**
     * Reverses getRNMap: every field is overwritten, absent or null keys become null, and ids are
     * parsed back with Long.parseLong, which throws NumberFormatException on a non-numeric string.
     * Unlike the setters, it neither pushes to subscribers nor checks required fields.
     */
    public void fromRNMap(ReadableMap map) {
        if(map.hasKey("category_id") && !map.isNull("category_id")) {
            this.categoryId = Long.parseLong(map.getString("category_id"));
        } else {
            this.categoryId = null;
        }
        if(map.hasKey("name") && !map.isNull("name")) {
            this.name = map.getString("name");
        } else {
            this.name = null;
        }
        if(map.hasKey("name_key") && !map.isNull("name_key")) {
            this.nameKey = map.getString("name_key");
        } else {
            this.nameKey = null;
        }
        if(map.hasKey("parent_id") && !map.isNull("parent_id")) {
            this.parentId = Long.parseLong(map.getString("parent_id"));
        } else {
            this.parentId = null;
        }
        if(map.hasKey("picture") && !map.isNull("picture")) {
            this.picture = map.getString("picture");
        } else {
            this.picture = null;
        }
        if(map.hasKey("portrait") && !map.isNull("portrait")) {
            this.portrait = map.getString("portrait");
        } else {
            this.portrait = null;
        }
        if (map.hasKey("children") && !map.isNull("children")) {
            this.children = new ArrayList<>();
            ReadableArray __readableArray = map.getArray("children");
            // Each child is filled into a new instance made with the no-argument constructor, so
            // children built this way have never pushed to their subjects.
            for (int __i = 0; __i < __readableArray.size(); __i++) {
                CourseCategory __sub = new CourseCategory();
                __sub.fromRNMap(__readableArray.getMap(__i));
                this.children.add(__sub);
            }
        } else {
            this.children = null;
        }
    }


    @Override
    public boolean equals(Object o) {
        if(o == null || !(o instanceof CourseCategory)) return false;
        CourseCategory other = (CourseCategory)o;

        // For each field the test passes when both values are null, or when this value is non-null
        // and equals the other's; a null here against a non-null there fails. children is compared
        // list by list, element by element, which recurses into this method.
        return ((this.categoryId != null || other.categoryId == null) && (this.categoryId==null || (this.categoryId != null && this.categoryId.equals(other.categoryId)))) &&
        ((this.name != null || other.name == null) && (this.name==null || (this.name != null && this.name.equals(other.name)))) &&
        ((this.nameKey != null || other.nameKey == null) && (this.nameKey==null || (this.nameKey != null && this.nameKey.equals(other.nameKey)))) &&
        ((this.parentId != null || other.parentId == null) && (this.parentId==null || (this.parentId != null && this.parentId.equals(other.parentId)))) &&
        ((this.picture != null || other.picture == null) && (this.picture==null || (this.picture != null && this.picture.equals(other.picture)))) &&
        ((this.portrait != null || other.portrait == null) && (this.portrait==null || (this.portrait != null && this.portrait.equals(other.portrait)))) &&
        ((this.children != null || other.children == null) && (this.children==null || (this.children != null && this.children.equals(other.children))));
    }

    @Override
    public CourseCategory clone() {
        CourseCategory o = new CourseCategory();
        this.cloneTo(o);
        return o;
    }

    @Override
    protected final void cloneTo(Object o) {
        com.prilelin.generatedAPI.API.model.CourseCategory other = (com.prilelin.generatedAPI.API.model.CourseCategory)o;
        super.cloneTo(other);
        other.categoryId = this.categoryId != null ? cloneField(this.categoryId) : null;
        other.name = this.name != null ? cloneField(this.name) : null;
        other.nameKey = this.nameKey != null ? cloneField(this.nameKey) : null;
        other.parentId = this.parentId != null ? cloneField(this.parentId) : null;
        other.picture = this.picture != null ? cloneField(this.picture) : null;
        other.portrait = this.portrait != null ? cloneField(this.portrait) : null;
        // A fresh list is built so that adding to or removing from the copy's children never
        // affects the original list.
        if (this.children == null) {
            other.children = null;
        } else {
            other.children = new ArrayList<>();
            for (CourseCategory item : this.children) {
                other.children.add(cloneField(item));
            }
        }
    }

    /**
     * Copies from a clone so this instance does not end up holding other's children list. Fields
     * are assigned through the Impl setters and subscribers get a single push at the end; other
     * must not be null.
     */
    public void updateFrom(CourseCategory other) {
        CourseCategory o = other.clone();
        this.setCategoryIdImpl(o.categoryId);
        this.setNameImpl(o.name);
        this.setNameKeyImpl(o.nameKey);
        this.setParentIdImpl(o.parentId);
        this.setPictureImpl(o.picture);
        this.setPortraitImpl(o.portrait);
        this.setChildrenImpl(o.children);
        this.triggerSubscription();
    }

    /**
     * Writes _created_at and the seven fields in a fixed order that readObject must read back in
     * exactly the same order; the subject is not written.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(this._created_at);
        out.writeObject(this.categoryId);
        out.writeObject(this.name);
        out.writeObject(this.nameKey);
        out.writeObject(this.parentId);
        out.writeObject(this.picture);
        out.writeObject(this.portrait);
        out.writeObject(this.children);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Field initializers of a Serializable class do not run during deserialization, so the
        // subject is recreated here first; without it, registerUpdateBinder and the setters would
        // hit a null subject.
        this._subject = BehaviorSubject.create();
        this._created_at = (Date)in.readObject();
        this.categoryId = (Long)in.readObject();
        this.name = (String)in.readObject();
        this.nameKey = (String)in.readObject();
        this.parentId = (Long)in.readObject();
        this.picture = (String)in.readObject();
        this.portrait = (String)in.readObject();
        this.children = (List<CourseCategory>)in.readObject();
    }

}
