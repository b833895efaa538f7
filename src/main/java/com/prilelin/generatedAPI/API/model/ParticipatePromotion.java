/*
 * Wraps a single required promotion_id taken from a JSON object. Setting the id through the JSON
 * constructor, setPromotionId or updateFrom emits this instance into a BehaviorSubject, and each
 * registered ModelUpdateBinder gets it through bind. The same id is written back by getJsonMap,
 * copied by clone, compared by equals and carried through custom serialization together with the
 * base class's _created_at.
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

public class ParticipatePromotion extends APIModelBase<ParticipatePromotion> implements Serializable, Cloneable {

			protected Long promotionId;
		

	

	/**
	 * The no-argument constructor emits nothing. The JSON constructor throws
	 * ParameterCheckFailException when promotion_id is absent and emits once after reading it as a
	 * long.
	 */
	@SuppressWarnings("unchecked")
public ParticipatePromotion(){}@SuppressWarnings("unchecked")
public ParticipatePromotion(JSONObject obj) throws Exception{if (!obj.has("promotion_id")) {
			throw new ParameterCheckFailException("promotionId" + " is missing in model " + "ParticipatePromotion");
		}
promotionId = obj.getLong("promotion_id");
triggerSubscription();}@Override
public Subscription registerUpdateBinder(ModelUpdateBinder<ParticipatePromotion> modelUpdateBinder){return _subject.subscribe(new Subscriber<ParticipatePromotion>() {
			@Override
			public void onCompleted() {
				
			}

			@Override
			public void onError(Throwable e) {
				
			}

			@Override
			public void onNext(ParticipatePromotion value) {
				modelUpdateBinder.bind(value);
			}
		});}public Subscription registerUpdateBinder(ModelUpdateBinder<ParticipatePromotion> modelUpdateBinder, boolean triggerNow) {
		// A BehaviorSubject hands its latest emitted value to a new subscriber; triggerNow also
		// binds this instance right away.
		Subscription ret = registerUpdateBinder(modelUpdateBinder);
		if (triggerNow) {
			modelUpdateBinder.bind(this);
		}
		return ret;}BehaviorSubject<ParticipatePromotion> _subject = BehaviorSubject.create();
	void triggerSubscription() {
		// Subscribers receive this live instance rather than a copy.
		_subject.onNext(this);
	}

	public Long getPromotionId() {
		return promotionId;
	}
	

	
	/**
	 * Sets the id without notifying; the public setter adds the emission, and updateFrom emits
	 * separately.
	 */
	protected void setPromotionIdImpl(Long promotionId){this.promotionId = promotionId;
		
	}
	
	public void setPromotionId(Long promotionId) {
		setPromotionIdImpl(promotionId);
		triggerSubscription();
	}
	

/**
 * A null id is omitted unless keepNull is true, in which case promotion_id maps to null.
 */
public Map getJsonMap(boolean keepNull){Map map = new HashMap();if (promotionId != null) {map.put("promotion_id", promotionId);} else if (keepNull) {map.put("promotion_id", null);}return map;}
	/**
	 * The default form omits a null id, and getJsonArrayMap applies it to each element in order.
	 * getComponentTypes returns an empty map.
	 */
	public Map getJsonMap(){return getJsonMap(false);}public static List<Map> getJsonArrayMap(List<ParticipatePromotion> array) {List<Map> ret = new ArrayList();for(ParticipatePromotion e : array) {ret.add(e.getJsonMap());}return ret;}public static Map<String, Class> getComponentTypes(){Map<String, Class> ret = new HashMap();
// Equality depends only on promotionId, and two null ids count as equal.
return ret;}@Override
public boolean equals(Object o) {boolean ret = o != null && o instanceof ParticipatePromotion;if (ret) {ParticipatePromotion other = (ParticipatePromotion)o;ret = ((promotionId == null && other.promotionId == null)
						|| (promotionId != null && promotionId.equals(other.promotionId)))
										;}return ret;}@Override
public ParticipatePromotion clone() {ParticipatePromotion o = new ParticipatePromotion();cloneTo(o);return o;}@Override
protected final void cloneTo(Object o) {ParticipatePromotion other = (ParticipatePromotion)o;super.cloneTo(other);
	
	other.promotionId = promotionId == null ? null : cloneField(promotionId);
	}

	/**
	 * Takes the id from a clone of value, sets it silently, then emits once; value must not be
	 * null.
	 */
	public void updateFrom(ParticipatePromotion value) {
		ParticipatePromotion other = value.clone();
		
	setPromotionIdImpl(other.promotionId);
	
		triggerSubscription();
	}

	/**
	 * _created_at and promotionId are written and read in the same order. readObject rebuilds the
	 * subject, since field initializers do not run on deserialization and _subject would otherwise
	 * be null.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {out.writeObject(_created_at);out.writeObject(promotionId);}private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {_subject = BehaviorSubject.create();_created_at = (Date)in.readObject();promotionId = (Long)in.readObject();}}
