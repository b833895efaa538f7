/*
 * Contract for choosing an item by index and observing the chosen index.
 */
package com.obnotro.npuitoolkit.control.viewmodel;

import rx.Observable;

public interface ChoiceViewModel {
    void choose(int index);
    Observable<Integer> choseIndex();
}
