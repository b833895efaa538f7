/*
 * Gives each doodle action kind the integer type number it is keyed and sent by.
 */
package com.prilelin.app.whiteboard.doodle;

/**
 * Kinds of doodle actions, by the type number they are registered and sent under.
 */
public enum ActionTypeEnum {
    Path(1);

    private final int value;

    ActionTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
