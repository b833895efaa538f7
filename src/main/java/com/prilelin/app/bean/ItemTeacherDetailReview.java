/*
 * Observable wrapper that pairs a Review with its voice playback state for a bound list row.
 */
package com.prilelin.app.bean;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.databinding.ObservableInt;

import com.prilelin.app.BR;
import com.prilelin.generatedAPI.API.model.Review;

public class ItemTeacherDetailReview extends BaseObservable {

    /**
     * Holds a VoiceStatus.value, starting at STOP (0); as an ObservableInt it notifies bound views
     * itself on set().
     */
    public ObservableInt voiceStatus;
    private Review review;

    public ItemTeacherDetailReview(Review review) {
        this.voiceStatus = new ObservableInt(VoiceStatus.STOP.value);
        this.review = review;
    }

    @Bindable
    public Review getReview() {
        return review;
    }

    public void setReview(Review review) {
        this.review = review;
        notifyPropertyChanged(BR.review);
    }
}
