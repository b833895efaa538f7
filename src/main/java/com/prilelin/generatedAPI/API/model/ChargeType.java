/*
 * Holds one charge-type record, a Long id plus four Integer fields, and announces changes to
 * listeners through an RxJava BehaviorSubject. The JSON constructor requires all five keys, reads
 * them, and emits the new instance. Public setters and updateFrom also end with an emission, while
 * the protected Impl setters only store. getJsonMap maps the fields back to their JSON key names,
 * and writeObject/readObject write them in a fixed order and rebuild the subject.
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

public class ChargeType extends APIModelBase<ChargeType> implements Serializable, Cloneable {

  //region private properties
  protected Long chargeTypeId;
  protected Integer money;
  protected Integer realMoney;
  protected Integer limit;
  protected Integer discount;
  //endregion

  public ChargeType(){
    super();
  }

  @SuppressWarnings("ThrowFromFinallyBlock")
  public ChargeType(JSONObject obj) throws Exception {
    // Every key is required, and the first one missing throws ParameterCheckFailException before
    // later keys are read. A value that cannot be read as a number fails inside the org.json
    // getters.
    super();

    //region fromJSON
    if(!obj.has("charge_type_id")){
      throw new ParameterCheckFailException("chargeTypeId is missing in model ChargeType");
    }
    chargeTypeId = Long.valueOf(obj.getLong("charge_type_id"));
    if(!obj.has("money")){
      throw new ParameterCheckFailException("money is missing in model ChargeType");
    }
    money = Integer.valueOf(obj.getInt("money"));
    if(!obj.has("real_money")){
      throw new ParameterCheckFailException("realMoney is missing in model ChargeType");
    }
    realMoney = Integer.valueOf(obj.getInt("real_money"));
    if(!obj.has("limit")){
      throw new ParameterCheckFailException("limit is missing in model ChargeType");
    }
    limit = Integer.valueOf(obj.getInt("limit"));
    if(!obj.has("discount")){
      throw new ParameterCheckFailException("discount is missing in model ChargeType");
    }
    discount = Integer.valueOf(obj.getInt("discount"));
    //endregion

    triggerSubscription();
  }

  //region ModelBase features
  public Subscription registerUpdateBinder(final ModelUpdateBinder<ChargeType> modelUpdateBinder){
    // Forwards each emitted value to the binder and ignores completion and errors. Because a
    // BehaviorSubject replays its latest value, a binder registered after the JSON constructor has
    // run is called immediately.
    return _subject.subscribe(new Subscriber<ChargeType>() {
      @Override
      public void onCompleted() {

      }

      @Override
      public void onError(Throwable e) {

      }

      @Override
      public void onNext(ChargeType value) {
        modelUpdateBinder.bind(value);
      }
    });
  }

  public Subscription registerUpdateBinder(final ModelUpdateBinder<ChargeType> modelUpdateBinder, boolean triggerNow){
    Subscription ret = registerUpdateBinder(modelUpdateBinder);
    // This adds a direct call, so when the subject already holds a value the binder runs twice.
    if(triggerNow){
      modelUpdateBinder.bind(this);
    }
    return ret;
  }

  /**
   * Set before any constructor body runs so the JSON constructor can emit. It is not serialized,
   * and readObject recreates it.
   */
  BehaviorSubject<ChargeType> _subject = BehaviorSubject.create();
  void triggerSubscription(){
    _subject.onNext(this);
  }
  //endregion

  //region field getters
  public Long getChargeTypeId() {
    return chargeTypeId;
  }

  public Integer getMoney() {
    return money;
  }

  public Integer getRealMoney() {
    return realMoney;
  }

  public Integer getLimit() {
    return limit;
  }

  public Integer getDiscount() {
    return discount;
  }
  //endregion

  //region field setters
  protected void setChargeTypeIdImpl(Long value){
    chargeTypeId = value;
  }

  public void setChargeTypeId(Long value){
    // Public setters store through the Impl method and then notify, and updateFrom uses the Impl
    // methods alone so that it emits once for all fields.
    setChargeTypeIdImpl(value);
    triggerSubscription();
  }

  protected void setMoneyImpl(Integer value){
    money = value;
  }

  public void setMoney(Integer value){
    setMoneyImpl(value);
    triggerSubscription();
  }

  protected void setRealMoneyImpl(Integer value){
    realMoney = value;
  }

  public void setRealMoney(Integer value){
    setRealMoneyImpl(value);
    triggerSubscription();
  }

  protected void setLimitImpl(Integer value){
    limit = value;
  }

  public void setLimit(Integer value){
    setLimitImpl(value);
    triggerSubscription();
  }

  protected void setDiscountImpl(Integer value){
    discount = value;
  }

  public void setDiscount(Integer value){
    setDiscountImpl(value);
    triggerSubscription();
  }
  //endregion

  //region to json map
  public Map getJsonMap(boolean keepNull) {
    // keepNull chooses between explicit null entries and omitted keys, e.g. a null discount gives
    // discount=null with true and no discount key with false.
    Map map = new HashMap();

    //region toJSON
    if(chargeTypeId != null){
      map.put("charge_type_id", (Long)chargeTypeId);
    }else if(keepNull){
      map.put("charge_type_id", null);
    }
    if(money != null){
      map.put("money", (Integer)money);
    }else if(keepNull){
      map.put("money", null);
    }
    if(realMoney != null){
      map.put("real_money", (Integer)realMoney);
    }else if(keepNull){
      map.put("real_money", null);
    }
    if(limit != null){
      map.put("limit", (Integer)limit);
    }else if(keepNull){
      map.put("limit", null);
    }
    if(discount != null){
      map.put("discount", (Integer)discount);
    }else if(keepNull){
      map.put("discount", null);
    }
    //endregion

    return map;
  }

  public Map getJsonMap() {
    return getJsonMap(false);
  }

  public static List<Map> getJsonArrayMap(List<ChargeType> array){
    List<Map> ret = new ArrayList<>();
    // A null element throws NullPointerException.
    for (ChargeType e: array) {
      ret.add(e.getJsonMap());
    }
    return ret;
  }
  //endregion

  public static Map<String, Class> getComponentTypes(){
    // No entries are registered for this model.
    Map<String, Class> ret = new HashMap<>();
    return ret;
  }

  //region implemented properties and methods
  public boolean equals(Object o){
    boolean result = false;
    if(o != null && o instanceof ChargeType){
      ChargeType other = (ChargeType) o;
      // A field matches when both sides are null or when they are equal by equals, and a null on
      // one side only fails. All five fields must match.
      if((chargeTypeId != null || other.chargeTypeId == null) && (chargeTypeId == null || chargeTypeId.equals(other.chargeTypeId))){
        if((money != null || other.money == null) && (money == null || money.equals(other.money))){
          if((realMoney != null || other.realMoney == null) && (realMoney == null || realMoney.equals(other.realMoney))){
            if((limit != null || other.limit == null) && (limit == null || limit.equals(other.limit))){
              if((discount != null || other.discount == null) && (discount == null || discount.equals(other.discount))){
                result = true;
              }
            }
          }
        }
      }
    }
    return result;
  }

  public ChargeType clone(){
    // Built on the no-argument constructor, so the copy has a fresh subject and none of this
    // object's subscribers.
    ChargeType copy = new ChargeType();
    cloneTo(copy);
    return copy;
  }

  protected final void cloneTo(Object target){
    ChargeType other = (ChargeType) target;
    // Base-class state is copied first, then each non-null field goes through cloneField.
    super.cloneTo(other);
    other.chargeTypeId = this.chargeTypeId != null ? (Long) this.cloneField(this.chargeTypeId) : null;
    other.money = this.money != null ? (Integer) this.cloneField(this.money) : null;
    other.realMoney = this.realMoney != null ? (Integer) this.cloneField(this.realMoney) : null;
    other.limit = this.limit != null ? (Integer) this.cloneField(this.limit) : null;
    other.discount = this.discount != null ? (Integer) this.cloneField(this.discount) : null;
  }

  public void updateFrom(ChargeType other){
    // Works on a clone of other. The five Impl setters store without notifying, and a single
    // emission follows.
    ChargeType _other = other.clone();
    setChargeTypeIdImpl(_other.chargeTypeId);
    setMoneyImpl(_other.money);
    setRealMoneyImpl(_other.realMoney);
    setLimitImpl(_other.limit);
    setDiscountImpl(_other.discount);
    triggerSubscription();
  }
  //endregion

  private void writeObject(ObjectOutputStream out) throws IOException {
    // The order must match readObject, beginning with the base-class creation date, and the
    // subject is not written.
    out.writeObject(this._created_at);
    out.writeObject(chargeTypeId);
    out.writeObject(money);
    out.writeObject(realMoney);
    out.writeObject(limit);
    out.writeObject(discount);
  }

  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    // Field initializers are not run on deserialization, so without this line the subject would be
    // null and setters would fail when emitting.
    _subject = BehaviorSubject.create();

    this._created_at = (Date) in.readObject();
    chargeTypeId = (Long) in.readObject();
    money = (Integer) in.readObject();
    realMoney = (Integer) in.readObject();
    limit = (Integer) in.readObject();
    discount = (Integer) in.readObject();
  }
}
