// Stands in for React Native (com.facebook.react), whose JavaScript engine and native bridge can't run on this JVM.
package com.facebook.react.uimanager;

/** Creates and updates one kind of native view for the JavaScript side. */
public abstract class ViewManager {
}
