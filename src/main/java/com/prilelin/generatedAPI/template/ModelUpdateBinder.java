/*
 * Callback that receives each new value of type T.
 */
package com.prilelin.generatedAPI.template;

public interface ModelUpdateBinder<T> {
  void bind(T values);
}
