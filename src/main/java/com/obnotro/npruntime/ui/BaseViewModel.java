/*
 * Minimal base holding an int id, which subclasses use through the protected field or the
 * accessors.
 */
package com.obnotro.npruntime.ui;

/**
 * Base for list item models; the id names the item the model shows.
 */
public class BaseViewModel {
    protected int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
