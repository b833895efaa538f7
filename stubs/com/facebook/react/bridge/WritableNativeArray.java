// Stands in for React Native (com.facebook.react), whose JavaScript engine and native bridge can't run on this JVM.
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.List;

/** An array holding, in order, the values pushed into it. */
public class WritableNativeArray implements WritableArray {
  private final List<Object> values = new ArrayList<>();

  @Override
  public int size() {
    return values.size();
  }

  @Override
  public ReadableMap getMap(int index) {
    return (ReadableMap) values.get(index);
  }

  @Override
  public void pushMap(WritableMap map) {
    values.add(map);
  }

  @Override
  public String toString() {
    return values.toString();
  }
}
