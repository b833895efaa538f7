package com.prilelin.share.storage;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 使用方法, 自动转换android bundle data:
 * Activity中:
 *   //进行设置
 *   Intent intent = new Intent....
 *
 *   SomeObject obj = new SomeObject();
 *   Bundle bundle = new Bundle();
 *   SaveBundleUtils.saveToBundle(obj, bundle);
 *   intent.putExtras(bundle);
 *
 *   //读取
 *   SaveBundleUtils.loadFromBundle(this, this.getIntent().getExtras());
 *
 * SomeObject中:
 *   @BundleData public int intField;
 *
 *   @BundleData public String stringField;
 *
 *   //所有支持 bundle 设置, 或者支持 Parcelable, Serializable 接口的类型, 都可以被save. 比如:
 *   @BundleData public ArrayList<String> stringListField;
 *
 */

@Retention(RetentionPolicy.RUNTIME)
public @interface BundleData {
}
