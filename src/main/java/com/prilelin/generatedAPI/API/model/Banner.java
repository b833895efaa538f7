/*
 * Holds a banner record with a required image string and an optional url and promotion id, built
 * from JSON and observable by registered binders. Public setters, the JSON constructor and
 * updateFrom emit the whole object through one BehaviorSubject that each binder subscribes to.
 * getJsonMap maps the fields back to JSON keys, and custom serialization writes the fields in a
 * fixed order and recreates the subject on read.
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

public class Banner extends APIModelBase<Banner> implements java.io.Serializable, Cloneable {
    /**
     * Replays the latest emitted banner to each new subscriber; readObject recreates it rather
     * than reading it from the stream.
     */
    BehaviorSubject<Banner> _subject = BehaviorSubject.create();;
    protected String image;
    protected String url;
    protected Long promotionId;

    public Banner() {
    }

    /**
     * Only image is required: a missing image key throws ParameterCheckFailException, while an
     * absent url or promotion_id leaves that field null. For example, an object holding just an
     * image key gives a banner whose url and promotionId are both null.
     */
    public Banner(JSONObject obj) throws Exception {
        if(!obj.has("image")) {
            throw new ParameterCheckFailException("image is missing in model Banner");
        }
        image = obj.getString("image");
        if(obj.has("url")) {
            url = obj.getString("url");
        } else {
            url = null;
        }
        if(obj.has("promotion_id")) {
            promotionId = obj.getLong("promotion_id");
        } else {
            promotionId = null;
        }

        // Emits once, after all three fields are set.
        triggerSubscription();
    }

    /**
     * The replay means the binder runs immediately when the banner has already emitted; completion
     * and error signals are dropped.
     */
    public Subscription registerUpdateBinder(final ModelUpdateBinder<Banner> modelUpdateBinder) {
        return _subject.subscribe(new Subscriber<Banner>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Banner value) {
                modelUpdateBinder.bind(value);
            }
        });
    }

    /**
     * triggerNow adds a direct bind on this object, which comes after the replayed call when the
     * banner has emitted before, so the binder then runs twice.
     */
    public Subscription registerUpdateBinder(ModelUpdateBinder<Banner> modelUpdateBinder, boolean triggerNow) {
        Subscription ret = registerUpdateBinder(modelUpdateBinder);
        if(triggerNow)
            modelUpdateBinder.bind(this);
        return ret;
    }

    void triggerSubscription() {
        _subject.onNext(this);
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public Long getPromotionId() {
        return promotionId;
    }


    /**
     * Assignment only; the public setters pair it with an emission, and updateFrom relies on it to
     * emit just once after all fields change.
     */
    protected void setImageImpl(String image) { this.image = image; }

    public void setImage(String image) {
        setImageImpl(image);
        triggerSubscription();
    }

    protected void setUrlImpl(String url) { this.url = url; }

    public void setUrl(String url) {
        setUrlImpl(url);
        triggerSubscription();
    }

    protected void setPromotionIdImpl(Long promotionId) { this.promotionId = promotionId; }

    public void setPromotionId(Long promotionId) {
        setPromotionIdImpl(promotionId);
        triggerSubscription();
    }

    /**
     * Writes image and url under their own names and promotionId under promotion_id; null fields
     * are omitted unless keepNull is set, in which case they appear as null entries.
     */
    public Map getJsonMap(boolean keepNull) {
        Map map = new HashMap();
        if(image != null)
            map.put("image", image);
        else if(keepNull) {
            map.put("image", null);
        }
        if(url != null)
            map.put("url", url);
        else if(keepNull) {
            map.put("url", null);
        }
        if(promotionId != null)
            map.put("promotion_id", promotionId);
        else if(keepNull) {
            map.put("promotion_id", null);
        }
        return map;
    }

    public Map getJsonMap() {
        return getJsonMap(false);
    }

    public static List<Map> getJsonArrayMap(List<Banner> array) {
        List<Map> ret = new ArrayList<>();
        for(Banner e : array)
            ret.add(e.getJsonMap());
        return ret;
    }

    public static Map<String, Class> getComponentTypes() {
        Map<String, Class> ret = new HashMap<String, Class>();
        return ret;
    }

    /**
     * Null-safe comparison of the three fields, where two nulls match and a null against a value
     * does not.
     */
    @Override
    public boolean equals(Object o) {
        if(o == null || !(o instanceof Banner))
            return false;
        Banner other = (Banner) o;
        if((image == null && other.image != null) || (image != null && !image.equals(other.image)))
            return false;
        if((url == null && other.url != null) || (url != null && !url.equals(other.url)))
            return false;
        if((promotionId == null && other.promotionId != null) || (promotionId != null && !promotionId.equals(other.promotionId)))
            return false;
        return true;
    }

    /**
     * The copy comes from the no-arg constructor, so it has a fresh subject with no binders.
     */
    @Override
    public Banner clone() {
        Banner o = new Banner();
        cloneTo(o);
        return o;
    }

    final protected void cloneTo(Object o) {
        Banner other = (Banner) o;
        super.cloneTo(other);
        other.image = image != null ? cloneField(image) : null;
        other.url = url != null ? cloneField(url) : null;
        other.promotionId = promotionId != null ? cloneField(promotionId) : null;
    }

    /**
     * Replaces all three fields from a clone of the source, nulls included, then emits a single
     * update.
     */
    public void updateFrom(Banner other) {
        Banner banner = other.clone();
        setImageImpl(banner.image);
        setUrlImpl(banner.url);
        setPromotionIdImpl(banner.promotionId);
        triggerSubscription();
    }

    /**
     * Creation date first, then image, url and promotionId; readObject must read in the same
     * order.
     */
    private void writeObject(java.io.ObjectOutputStream out) throws IOException {
        out.writeObject(_created_at);
        out.writeObject(image);
        out.writeObject(url);
        out.writeObject(promotionId);
    }

    /**
     * Recreates the subject before reading, since it is not stored in the stream.
     */
    private void readObject(java.io.ObjectInputStream in) throws IOException, ClassNotFoundException {
        _subject = BehaviorSubject.create();
        _created_at = (Date) in.readObject();
        image = (String) in.readObject();
        url = (String) in.readObject();
        promotionId = (Long) in.readObject();
    }
}
