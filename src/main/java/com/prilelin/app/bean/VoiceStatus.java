/*
 * Maps the four voice playback states to the integers 0 to 3 held in the voiceStatus fields of the
 * bean classes.
 */
package com.prilelin.app.bean;

import com.prilelin.generatedAPI.template.ParameterCheckFailException;

public enum VoiceStatus {

    STOP(0),
    PLAYING(1),
    PAUSE(2),
    PREPARE(3);

    public final int value;

    VoiceStatus(int value){
        this.value = value;
    }

    /**
     * Linear scan over values(): fromValue(1) gives PLAYING, and any value outside 0 to 3 throws
     * ParameterCheckFailException.
     */
    public static VoiceStatus fromValue(int v) {
        for(VoiceStatus o : values())
            if(o.value == v)
                return o;
        throw new ParameterCheckFailException("incorrect value " + v + " for enum VoiceStatus");
    }

    /**
     * Compares against name(), so only the exact upper-case constant names match; null throws
     * because no name equals it.
     */
    public static VoiceStatus fromName(String nameV) {
        for(VoiceStatus o : values())
            if(o.name().equals(nameV))
                return o;
        throw new ParameterCheckFailException("incorrect name " + nameV + " for enum VoiceStatus");
    }

}
