/*
 * Holds a list of item models in a BehaviorSubject, so late subscribers get the current list and
 * callers can read it synchronously.
 */
package com.obnotro.npruntime.ui;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.subjects.BehaviorSubject;

public class ListViewModel {
    BehaviorSubject<List<Object>> list;

    public ListViewModel() {
        // Starting with an empty list keeps getCount and getModelAt working before the first
        // setList; setList should not be given null, because both read its size.
        list = BehaviorSubject.create(new ArrayList<>());
    }

    public Observable<List<Object>> getList() {
        return list;
    }

    public List<Object> getCurrentList() {
        return list.getValue();
    }

    public void setList(List<Object> list) {
        this.list.onNext(list);
    }

    public int getCount() {
        return this.list.getValue().size();
    }

    /**
     * Out-of-range positions return null; for example, with 3 items, position 3 or -1 gives null.
     */
    public Object getModelAt(int pos) {
        List<Object> items = list.getValue();
        if (pos < 0 || pos >= items.size()) {
            return null;
        }

        return items.get(pos);
    }
}
