/*
 * Holds one course record as a mutable model that parses itself from a JSON object, writes itself
 * back to a key/value map, copies itself, and serializes itself field by field. Every public
 * setter and updateFrom push the object through an RxJava BehaviorSubject, so binders registered
 * with registerUpdateBinder run again whenever a field changes. The JSON constructor reads
 * snake_case keys into camelCase fields, rejects a record that lacks any required key, and then
 * emits once. getJsonMap reverses that mapping with the same keys. When both the old and the new
 * nested creator or category are present, the existing instance is updated in place rather than
 * replaced, so binders attached to it stay connected. Adding a field means touching the
 * constructor, getJsonMap, equals, cloneTo, updateFrom and both serialization hooks, which list
 * the fields in the same order.
 */
package com.prilelin.generatedAPI.API.model;

import com.prilelin.generatedAPI.API.enums.CourseApplyStatus;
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

/**
 * Serializable is handled by the private writeObject and readObject pair below rather than by
 * default field serialization.
 */
@SuppressWarnings("ALL")
public class Course
    extends APIModelBase<Course>
    implements Serializable, Cloneable
{
    /**
     * Emits this instance on each change, and as a BehaviorSubject it keeps its latest value and
     * hands it to every new subscriber. writeObject does not write it, so readObject must create a
     * fresh one. A clone gets its own empty subject from this initializer.
     */
    BehaviorSubject<Course> _subject = BehaviorSubject.create();
    protected Long courseId;
    protected Long activeCourseId;
    protected String name;
    protected UserPublicProfile creator;
    protected CourseCategory category;
    protected Integer totalMinutes;
    protected Integer price;
    protected String summary;
    protected List<String> pictures;
    protected List<String> thumbnails;
    protected Integer expiredInDays;
    protected Integer soldCount;
    protected Integer totalCount;
    protected Integer totalSoldCount;
    protected Boolean active;
    /**
     * Holds the enum decoded from the integer by fromValue, and getJsonMap writes it back through
     * its value field.
     */
    protected CourseApplyStatus applyStatus;
    protected Boolean isRecommended;
    protected Boolean isNew;

    /**
     * Leaves every field null and emits nothing, so a binder registered now sees no value until a
     * setter or updateFrom runs; clone builds its copies through this constructor.
     */
    public Course(){}

    /**
     * Checks the required keys in a fixed order and stops at the first missing one with a
     * ParameterCheckFailException that names the camelCase field. For example, a record without
     * "price" fails after total_minutes has been read, and no object is produced. A value of the
     * wrong type surfaces as the org.json getter's exception instead.
     */
    public Course(org.json.JSONObject obj)
        throws Exception
    {
        if (!obj.has("course_id"))
        {
            throw new ParameterCheckFailException("courseId is missing in model Course");
        }
        {
            courseId = obj.getLong("course_id");
        }
        if (!obj.has("active_course_id"))
        {
            throw new ParameterCheckFailException("activeCourseId is missing in model Course");
        }
        {
            activeCourseId = obj.getLong("active_course_id");
        }
        if (!obj.has("name"))
        {
            throw new ParameterCheckFailException("name is missing in model Course");
        }
        {
            name = obj.getString("name");
        }
        if (!obj.has("creator"))
        {
            throw new ParameterCheckFailException("creator is missing in model Course");
        }
        {
            Object o = obj.get("creator");
            // An empty JSON array here is swapped for an empty object so that UserPublicProfile
            // can parse it. Any other non-object value fails the cast with a ClassCastException.
            if ((o instanceof JSONArray) && (((JSONArray) o).length() == 0))   o = new JSONObject();
            creator = new UserPublicProfile((org.json.JSONObject) o);
        }
        if (!obj.has("category"))
        {
            throw new ParameterCheckFailException("category is missing in model Course");
        }
        {
            Object o = obj.get("category");
            // Applies the same empty-array substitution as for creator before CourseCategory
            // parses the value.
            if ((o instanceof JSONArray) && (((JSONArray) o).length() == 0))   o = new JSONObject();
            category = new CourseCategory((org.json.JSONObject) o);
        }
        if (!obj.has("total_minutes"))
        {
            throw new ParameterCheckFailException("totalMinutes is missing in model Course");
        }
        {
            totalMinutes = obj.getInt("total_minutes");
        }
        if (!obj.has("price"))
        {
            throw new ParameterCheckFailException("price is missing in model Course");
        }
        {
            price = obj.getInt("price");
        }
        if (!obj.has("summary"))
        {
            throw new ParameterCheckFailException("summary is missing in model Course");
        }
        {
            summary = obj.getString("summary");
        }
        if (!obj.has("pictures"))
        {
            throw new ParameterCheckFailException("pictures is missing in model Course");
        }
        {
            JSONArray __pictures = obj.getJSONArray("pictures");
            // A fresh list is filled element by element with getString, so an empty JSON array
            // yields an empty list, never null.
            pictures = new ArrayList<String>();
            for(int i0=0; i0<__pictures.length(); i0++)
            {
                String __pictures_sub = __pictures.getString(i0);
                pictures.add(__pictures_sub);
            }
        }
        if (!obj.has("thumbnails"))
        {
            throw new ParameterCheckFailException("thumbnails is missing in model Course");
        }
        {
            JSONArray __thumbnails = obj.getJSONArray("thumbnails");
            thumbnails = new ArrayList<String>();
            for(int i0=0; i0<__thumbnails.length(); i0++)
            {
                String __thumbnails_sub = __thumbnails.getString(i0);
                thumbnails.add(__thumbnails_sub);
            }
        }
        if (!obj.has("expired_in_days"))
        {
            throw new ParameterCheckFailException("expiredInDays is missing in model Course");
        }
        {
            expiredInDays = obj.getInt("expired_in_days");
        }
        if (!obj.has("sold_count"))
        {
            throw new ParameterCheckFailException("soldCount is missing in model Course");
        }
        {
            soldCount = obj.getInt("sold_count");
        }
        if (!obj.has("total_count"))
        {
            throw new ParameterCheckFailException("totalCount is missing in model Course");
        }
        {
            totalCount = obj.getInt("total_count");
        }
        if (!obj.has("total_sold_count"))
        {
            throw new ParameterCheckFailException("totalSoldCount is missing in model Course");
        }
        {
            totalSoldCount = obj.getInt("total_sold_count");
        }
        if (!obj.has("active"))
        {
            throw new ParameterCheckFailException("active is missing in model Course");
        }
        {
            // parseBoolean comes from the base class and decides which raw JSON forms count as
            // true.
            active = parseBoolean(obj, "active");
        }
        if (!obj.has("apply_status"))
        {
            throw new ParameterCheckFailException("applyStatus is missing in model Course");
        }
        {
            // The check just above guarantees the key exists, so fromValue always receives the
            // integer read from apply_status.
            applyStatus = obj.has("apply_status")? CourseApplyStatus.fromValue(obj.getInt("apply_status")) : null;
        }
        // is_recommended and is_new are the only optional keys. When absent they stay null, and
        // getJsonMap then omits them unless keepNull is set.
        if (obj.has("is_recommended"))
        {
            isRecommended = parseBoolean(obj, "is_recommended");
        }
        else
        {
            isRecommended = null;
        }
        if (obj.has("is_new"))
        {
            isNew = parseBoolean(obj, "is_new");
        }
        else
        {
            isNew = null;
        }
        // Emits the fully parsed object, so binders registered afterwards receive it from the
        // BehaviorSubject as soon as they subscribe.
        triggerSubscription();
    }

    /**
     * Each emission of the subject calls bind with the emitted Course, and errors and completion
     * are ignored. Because the subject replays its latest value, a binder added after any emission
     * is bound during subscribe. The returned Subscription is the caller's handle for stopping
     * updates.
     */
    public Subscription registerUpdateBinder(final ModelUpdateBinder<Course> modelUpdateBinder)
    {
        return _subject.subscribe(new Subscriber<Course>()
        {
                public void onCompleted() {}
                public void onError(Throwable e){}
                public void onNext(Course value)
                {
                    modelUpdateBinder.bind(value);
                }
            }
        );
    }

    /**
     * With triggerNow, the binder is also called directly with this after subscribing. If the
     * subject has already emitted, the binder therefore receives this instance on subscribe and
     * again here.
     */
    public Subscription registerUpdateBinder(final ModelUpdateBinder<Course> modelUpdateBinder, final boolean triggerNow)
    {
        Subscription ret = registerUpdateBinder(modelUpdateBinder);
        if (triggerNow)
        {
            modelUpdateBinder.bind(this);
        }
        return ret;
    }

    /**
     * Package-private, so only code in this package can force a notification. The setters and
     * updateFrom call it after their Impl step.
     */
    void triggerSubscription()
    {
        _subject.onNext(this);
    }

    public Long getCourseId()
    {
        return courseId;
    }

    public Long getActiveCourseId()
    {
        return activeCourseId;
    }

    public String getName()
    {
        return name;
    }

    public UserPublicProfile getCreator()
    {
        return creator;
    }

    public CourseCategory getCategory()
    {
        return category;
    }

    public Integer getTotalMinutes()
    {
        return totalMinutes;
    }

    public Integer getPrice()
    {
        return price;
    }

    public String getSummary()
    {
        return summary;
    }

    public List<String> getPictures()
    {
        return pictures;
    }

    public List<String> getThumbnails()
    {
        return thumbnails;
    }

    public Integer getExpiredInDays()
    {
        return expiredInDays;
    }

    public Integer getSoldCount()
    {
        return soldCount;
    }

    public Integer getTotalCount()
    {
        return totalCount;
    }

    public Integer getTotalSoldCount()
    {
        return totalSoldCount;
    }

    public Boolean getActive()
    {
        return active;
    }

    /**
     * Returns the boxed value, so a null field unboxed in a plain if test throws
     * NullPointerException; the same holds for isIsRecommended and isIsNew.
     */
    public Boolean isActive()
    {
        return getActive();
    }

    public CourseApplyStatus getApplyStatus()
    {
        return applyStatus;
    }

    public Boolean getIsRecommended()
    {
        return isRecommended;
    }

    public Boolean isIsRecommended()
    {
        return getIsRecommended();
    }

    public Boolean getIsNew()
    {
        return isNew;
    }

    public Boolean isIsNew()
    {
        return getIsNew();
    }

    /**
     * Impl setters only assign and never notify. updateFrom uses them to change many fields with a
     * single emission at the end, while each public setter pairs one with triggerSubscription.
     */
    protected void setCourseIdImpl(Long courseId)
    {
        this.courseId = courseId;
    }

    /**
     * Public setters always emit after assigning, even when the new value equals the old one.
     */
    public void setCourseId(Long courseId)
    {
        setCourseIdImpl(courseId);
        triggerSubscription();
    }

    protected void setActiveCourseIdImpl(Long activeCourseId)
    {
        this.activeCourseId = activeCourseId;
    }

    public void setActiveCourseId(Long activeCourseId)
    {
        setActiveCourseIdImpl(activeCourseId);
        triggerSubscription();
    }

    protected void setNameImpl(String name)
    {
        this.name = name;
    }

    public void setName(String name)
    {
        setNameImpl(name);
        triggerSubscription();
    }

    /**
     * Handles three cases. A null argument first pushes null through the current creator's own
     * subject so its binders can clear, and then drops the creator. When both exist, the current
     * instance copies the new one in place and keeps its binders attached. Otherwise the argument
     * is adopted by reference.
     */
    protected void setCreatorImpl(UserPublicProfile creator)
    {
        if (creator == null)
        {
            if (this.creator != null)
            {
                this.creator._subject.onNext(null);
            }
            this.creator = null;
        }
        else if (this.creator != null)
        {
            this.creator.updateFrom(creator);
        }
        else
        {
            this.creator = creator;
        }
    }

    /**
     * Course subscribers are notified only after the creator has been cleared, updated or adopted.
     */
    public void setCreator(UserPublicProfile creator)
    {
        setCreatorImpl(creator);
        triggerSubscription();
    }

    /**
     * Mirrors setCreatorImpl for the category: a null push and clear, an in-place updateFrom, or
     * adoption by reference.
     */
    protected void setCategoryImpl(CourseCategory category)
    {
        if (category == null)
        {
            if (this.category != null)
            {
                this.category._subject.onNext(null);
            }
            this.category = null;
        }
        else if (this.category != null)
        {
            this.category.updateFrom(category);
        }
        else
        {
            this.category = category;
        }
    }

    public void setCategory(CourseCategory category)
    {
        setCategoryImpl(category);
        triggerSubscription();
    }

    protected void setTotalMinutesImpl(Integer totalMinutes)
    {
        this.totalMinutes = totalMinutes;
    }

    public void setTotalMinutes(Integer totalMinutes)
    {
        setTotalMinutesImpl(totalMinutes);
        triggerSubscription();
    }

    protected void setPriceImpl(Integer price)
    {
        this.price = price;
    }

    public void setPrice(Integer price)
    {
        setPriceImpl(price);
        triggerSubscription();
    }

    protected void setSummaryImpl(String summary)
    {
        this.summary = summary;
    }

    public void setSummary(String summary)
    {
        setSummaryImpl(summary);
        triggerSubscription();
    }

    protected void setPicturesImpl(List<String> pictures)
    {
        this.pictures = pictures;
    }

    public void setPictures(List<String> pictures)
    {
        setPicturesImpl(pictures);
        triggerSubscription();
    }

    protected void setThumbnailsImpl(List<String> thumbnails)
    {
        this.thumbnails = thumbnails;
    }

    public void setThumbnails(List<String> thumbnails)
    {
        setThumbnailsImpl(thumbnails);
        triggerSubscription();
    }

    protected void setExpiredInDaysImpl(Integer expiredInDays)
    {
        this.expiredInDays = expiredInDays;
    }

    public void setExpiredInDays(Integer expiredInDays)
    {
        setExpiredInDaysImpl(expiredInDays);
        triggerSubscription();
    }

    protected void setSoldCountImpl(Integer soldCount)
    {
        this.soldCount = soldCount;
    }

    public void setSoldCount(Integer soldCount)
    {
        setSoldCountImpl(soldCount);
        triggerSubscription();
    }

    protected void setTotalCountImpl(Integer totalCount)
    {
        this.totalCount = totalCount;
    }

    public void setTotalCount(Integer totalCount)
    {
        setTotalCountImpl(totalCount);
        triggerSubscription();
    }

    protected void setTotalSoldCountImpl(Integer totalSoldCount)
    {
        this.totalSoldCount = totalSoldCount;
    }

    public void setTotalSoldCount(Integer totalSoldCount)
    {
        setTotalSoldCountImpl(totalSoldCount);
        triggerSubscription();
    }

    protected void setActiveImpl(Boolean active)
    {
        this.active = active;
    }

    public void setActive(Boolean active)
    {
        setActiveImpl(active);
        triggerSubscription();
    }

    protected void setApplyStatusImpl(CourseApplyStatus applyStatus)
    {
        this.applyStatus = applyStatus;
    }

    public void setApplyStatus(CourseApplyStatus applyStatus)
    {
        setApplyStatusImpl(applyStatus);
        triggerSubscription();
    }

    protected void setIsRecommendedImpl(Boolean isRecommended)
    {
        this.isRecommended = isRecommended;
    }

    public void setIsRecommended(Boolean isRecommended)
    {
        setIsRecommendedImpl(isRecommended);
        triggerSubscription();
    }

    protected void setIsNewImpl(Boolean isNew)
    {
        this.isNew = isNew;
    }

    public void setIsNew(Boolean isNew)
    {
        setIsNewImpl(isNew);
        triggerSubscription();
    }

    /**
     * Builds the outgoing map with the same snake_case keys the constructor reads. Null fields are
     * omitted unless keepNull is true, in which case the key maps to null. Booleans become 1 or 0,
     * and applyStatus becomes its value field. Nested models become their own maps through their
     * no-argument getJsonMap, and lists are placed by reference. For example, active=true,
     * isNew=null and keepNull=false give "active"=1 and no "is_new" key.
     */
    public Map getJsonMap(boolean keepNull)
    {
        Map map = new HashMap();
        if (courseId != null) map.put("course_id", courseId);
        else if (keepNull) map.put("course_id", null);
        if (activeCourseId != null) map.put("active_course_id", activeCourseId);
        else if (keepNull) map.put("active_course_id", null);
        if (name != null) map.put("name", name);
        else if (keepNull) map.put("name", null);
        if (creator != null) map.put("creator", creator.getJsonMap());
        else if (keepNull) map.put("creator", null);
        if (category != null) map.put("category", category.getJsonMap());
        else if (keepNull) map.put("category", null);
        if (totalMinutes != null) map.put("total_minutes", totalMinutes);
        else if (keepNull) map.put("total_minutes", null);
        if (price != null) map.put("price", price);
        else if (keepNull) map.put("price", null);
        if (summary != null) map.put("summary", summary);
        else if (keepNull) map.put("summary", null);
        if (pictures != null) map.put("pictures", pictures);
        else if (keepNull) map.put("pictures", null);
        if (thumbnails != null) map.put("thumbnails", thumbnails);
        else if (keepNull) map.put("thumbnails", null);
        if (expiredInDays != null) map.put("expired_in_days", expiredInDays);
        else if (keepNull) map.put("expired_in_days", null);
        if (soldCount != null) map.put("sold_count", soldCount);
        else if (keepNull) map.put("sold_count", null);
        if (totalCount != null) map.put("total_count", totalCount);
        else if (keepNull) map.put("total_count", null);
        if (totalSoldCount != null) map.put("total_sold_count", totalSoldCount);
        else if (keepNull) map.put("total_sold_count", null);
        if (active != null) map.put("active", active? 1 : 0);
        else if (keepNull) map.put("active", null);
        if (applyStatus != null) map.put("apply_status", applyStatus.value);
        else if (keepNull) map.put("apply_status", null);
        if (isRecommended != null) map.put("is_recommended", isRecommended? 1 : 0);
        else if (keepNull) map.put("is_recommended", null);
        if (isNew != null) map.put("is_new", isNew? 1 : 0);
        else if (keepNull) map.put("is_new", null);
        return map;
    }

    /**
     * Omits null fields, as getJsonArrayMap does for each element.
     */
    public Map getJsonMap()
    {
        return getJsonMap(false);
    }

    /**
     * Maps each course with keepNull false and keeps the list order. A null list or a null element
     * throws NullPointerException.
     */
    public static List<Map> getJsonArrayMap(List<Course> array)
    {
        List<Map> ret = new ArrayList<Map>();
        for(Course e : array)
        {
            ret.add(e.getJsonMap());
        }
        return ret;
    }

    /**
     * Reports the element class of each list field, keyed by its JSON name; pictures and
     * thumbnails are the only list fields.
     */
    public static Map<String,Class> getComponentTypes()
    {
        Map<String,Class> ret = new HashMap<String, Class>();
        ret.put("pictures", String.class);
        ret.put("thumbnails", String.class);
        return ret;
    }

    /**
     * Compares all eighteen data fields with their own equals, so lists compare element by element
     * and nested models use their own rules. The subject and the base-class state, such as
     * _created_at, take no part in the comparison.
     */
    public boolean equals(Object o)
    {
        if (o == null)  return false;
        if (!(o instanceof Course))  return false;
        Course other = (Course)o;
        // For each field f, the test (f != null || other.f == null) rejects a null here against a
        // value there, and (f == null || f.equals(other.f)) compares two present values. For
        // example, price 100 against 120 fails the second test, null against 100 fails the first,
        // and two nulls pass both.
        return ((courseId != null || other.courseId == null) && (courseId == null || courseId.equals(other.courseId))) &&
            ((activeCourseId != null || other.activeCourseId == null) && (activeCourseId == null || activeCourseId.equals(other.activeCourseId))) &&
            ((name != null || other.name == null) && (name == null || name.equals(other.name))) &&
            ((creator != null || other.creator == null) && (creator == null || creator.equals(other.creator))) &&
            ((category != null || other.category == null) && (category == null || category.equals(other.category))) &&
            ((totalMinutes != null || other.totalMinutes == null) && (totalMinutes == null || totalMinutes.equals(other.totalMinutes))) &&
            ((price != null || other.price == null) && (price == null || price.equals(other.price))) &&
            ((summary != null || other.summary == null) && (summary == null || summary.equals(other.summary))) &&
            ((pictures != null || other.pictures == null) && (pictures == null || pictures.equals(other.pictures))) &&
            ((thumbnails != null || other.thumbnails == null) && (thumbnails == null || thumbnails.equals(other.thumbnails))) &&
            ((expiredInDays != null || other.expiredInDays == null) && (expiredInDays == null || expiredInDays.equals(other.expiredInDays))) &&
            ((soldCount != null || other.soldCount == null) && (soldCount == null || soldCount.equals(other.soldCount))) &&
            ((totalCount != null || other.totalCount == null) && (totalCount == null || totalCount.equals(other.totalCount))) &&
            ((totalSoldCount != null || other.totalSoldCount == null) && (totalSoldCount == null || totalSoldCount.equals(other.totalSoldCount))) &&
            ((active != null || other.active == null) && (active == null || active.equals(other.active))) &&
            ((applyStatus != null || other.applyStatus == null) && (applyStatus == null || applyStatus.equals(other.applyStatus))) &&
            ((isRecommended != null || other.isRecommended == null) && (isRecommended == null || isRecommended.equals(other.isRecommended))) &&
            ((isNew != null || other.isNew == null) && (isNew == null || isNew.equals(other.isNew)));
    }

    /**
     * Builds through the no-argument constructor, so the copy has its own subject with no
     * subscribers and no emission.
     */
    public Course clone()
    {
        Course o = new Course();
        cloneTo((Object)o);
        return o;
    }

    /**
     * Copies the base-class state first, then passes each non-null field through cloneField, and
     * null fields stay null without a call. It is final, so subclasses cannot change what clone
     * and updateFrom copy.
     */
    protected final void cloneTo(Object o)
    {
        Course other = (Course)o;
        super.cloneTo(other);
        other.courseId = (courseId != null)? cloneField(courseId) : null;
        other.activeCourseId = (activeCourseId != null)? cloneField(activeCourseId) : null;
        other.name = (name != null)? cloneField(name) : null;
        other.creator = (creator != null)? cloneField(creator) : null;
        other.category = (category != null)? cloneField(category) : null;
        other.totalMinutes = (totalMinutes != null)? cloneField(totalMinutes) : null;
        other.price = (price != null)? cloneField(price) : null;
        other.summary = (summary != null)? cloneField(summary) : null;
        if (pictures == null)
        {
            other.pictures = null;
        }
        else
        {
            // The list is rebuilt as a new ArrayList, so adding to or removing from the copy's
            // list never changes the source list; thumbnails below gets the same treatment.
            other.pictures = new ArrayList<String>();
            for(String item : pictures)
            {
                other.pictures.add(
                    cloneField(item)
                );
            }
        }
        if (thumbnails == null)
        {
            other.thumbnails = null;
        }
        else
        {
            other.thumbnails = new ArrayList<String>();
            for(String item : thumbnails)
            {
                other.thumbnails.add(
                    cloneField(item)
                );
            }
        }
        other.expiredInDays = (expiredInDays != null)? cloneField(expiredInDays) : null;
        other.soldCount = (soldCount != null)? cloneField(soldCount) : null;
        other.totalCount = (totalCount != null)? cloneField(totalCount) : null;
        other.totalSoldCount = (totalSoldCount != null)? cloneField(totalSoldCount) : null;
        other.active = (active != null)? cloneField(active) : null;
        other.applyStatus = (applyStatus != null)? cloneField(applyStatus) : null;
        other.isRecommended = (isRecommended != null)? cloneField(isRecommended) : null;
        other.isNew = (isNew != null)? cloneField(isNew) : null;
    }

    /**
     * Clones other first, so this instance ends up with its own lists rather than sharing other's.
     * It then assigns every field through the Impl setters and notifies once at the end. Creator
     * and category go through their Impl logic, so existing nested instances are updated in place.
     * A null argument throws NullPointerException at the clone call.
     */
    public void updateFrom(Course other)
    {
        other = other.clone();
        setCourseIdImpl(other.courseId);
        setActiveCourseIdImpl(other.activeCourseId);
        setNameImpl(other.name);
        setCreatorImpl(other.creator);
        setCategoryImpl(other.category);
        setTotalMinutesImpl(other.totalMinutes);
        setPriceImpl(other.price);
        setSummaryImpl(other.summary);
        setPicturesImpl(other.pictures);
        setThumbnailsImpl(other.thumbnails);
        setExpiredInDaysImpl(other.expiredInDays);
        setSoldCountImpl(other.soldCount);
        setTotalCountImpl(other.totalCount);
        setTotalSoldCountImpl(other.totalSoldCount);
        setActiveImpl(other.active);
        setApplyStatusImpl(other.applyStatus);
        setIsRecommendedImpl(other.isRecommended);
        setIsNewImpl(other.isNew);
        triggerSubscription();
    }

    /**
     * Writes the inherited creation timestamp and then every field in a fixed order, which
     * readObject must read back identically. The subject and its subscribers are not written.
     */
    private void writeObject(java.io.ObjectOutputStream out)
        throws IOException
    {
        out.writeObject(_created_at);
        out.writeObject(courseId);
        out.writeObject(activeCourseId);
        out.writeObject(name);
        out.writeObject(creator);
        out.writeObject(category);
        out.writeObject(totalMinutes);
        out.writeObject(price);
        out.writeObject(summary);
        out.writeObject(pictures);
        out.writeObject(thumbnails);
        out.writeObject(expiredInDays);
        out.writeObject(soldCount);
        out.writeObject(totalCount);
        out.writeObject(totalSoldCount);
        out.writeObject(active);
        out.writeObject(applyStatus);
        out.writeObject(isRecommended);
        out.writeObject(isNew);
    }

    private void readObject(java.io.ObjectInputStream in)
        throws IOException, ClassNotFoundException
    {
        // Deserialization does not run this class's field initializers, so without this line
        // _subject would be null and the first setter would throw. No emission follows, so the
        // restored object starts with an empty subject.
        _subject = BehaviorSubject.create();
        // Reads must follow writeObject's order exactly; a position mismatch shows up as a
        // ClassCastException on the casts below.
        _created_at = (java.util.Date)in.readObject();
        courseId = (Long)in.readObject();
        activeCourseId = (Long)in.readObject();
        name = (String)in.readObject();
        creator = (UserPublicProfile)in.readObject();
        category = (CourseCategory)in.readObject();
        totalMinutes = (Integer)in.readObject();
        price = (Integer)in.readObject();
        summary = (String)in.readObject();
        pictures = (List<String>)in.readObject();
        thumbnails = (List<String>)in.readObject();
        expiredInDays = (Integer)in.readObject();
        soldCount = (Integer)in.readObject();
        totalCount = (Integer)in.readObject();
        totalSoldCount = (Integer)in.readObject();
        active = (Boolean)in.readObject();
        applyStatus = (CourseApplyStatus)in.readObject();
        isRecommended = (Boolean)in.readObject();
        isNew = (Boolean)in.readObject();
    }

}
