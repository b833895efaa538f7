/*
 * Keeps one process-wide map from action type numbers to Action subclasses and builds new actions
 * by reflection. DoodleView asks it for a fresh action for each stroke every time it draws.
 */
package com.prilelin.app.whiteboard.doodle;

import com.prilelin.app.whiteboard.doodle.action.Action;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registry of the action classes the doodle view can draw, keyed by action type.
 */
public class SupportActionType {
    private static final SupportActionType instance = new SupportActionType();

    /**
     * A concurrent map, so registration and lookup may run on different threads. Registering a
     * type again replaces the earlier class.
     */
    private final Map<Integer, Class<? extends Action>> actionTypes = new ConcurrentHashMap<>();

    public static SupportActionType getInstance() {
        return instance;
    }

    public void addSupportActionType(int type, Class<? extends Action> actionClass) {
        actionTypes.put(type, actionClass);
    }

    /**
     * Builds an action of the registered class through its (startX, startY, color, size)
     * constructor; null for an unregistered type.
     */
    public Action createAction(int type, float x, float y, int color, int size) {
        Class<? extends Action> actionClass = actionTypes.get(type);
        if (actionClass == null) {
            return null;
        }
        try {
            // The class needs a public constructor taking exactly float, float, int, int. Any
            // reflection failure is rethrown as an unchecked exception.
            return actionClass.getConstructor(float.class, float.class, int.class, int.class).newInstance(x, y, color, size);
        } catch (Exception e) {
            throw new IllegalStateException("cannot create doodle action " + actionClass, e);
        }
    }
}
