/*
 * Observable wrapper pairing a VoiceRecord with its playback state and a display time string for a
 * bound row.
 */
package com.prilelin.app.bean;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;

import com.prilelin.app.BR;
import com.prilelin.generatedAPI.API.model.VoiceRecord;

public class ItemVoiceRecord extends BaseObservable {

    /**
     * Both observables are final and created at declaration, so views can bind to them once;
     * voiceStatus starts at STOP (0).
     */
    public final ObservableInt    voiceStatus = new ObservableInt(VoiceStatus.STOP.value);
    public final ObservableField<String> timeDesc    = new ObservableField<>();

    private VoiceRecord voiceRecord;

    public ItemVoiceRecord(VoiceRecord voiceRecord, String timeDesc) {
        this.voiceRecord = voiceRecord;
        this.timeDesc.set(timeDesc);
    }

    @Bindable
    public VoiceRecord getVoiceRecord() {
        return voiceRecord;
    }

    /**
     * Only the record goes through notifyPropertyChanged; timeDesc and voiceStatus notify through
     * their own set().
     */
    public void setVoiceRecord(VoiceRecord voiceRecord) {
        this.voiceRecord = voiceRecord;
        notifyPropertyChanged(BR.voiceRecord);
    }
}
