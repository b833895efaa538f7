/*
 * Sends the id of a voice record to the play endpoint and reads nothing back except the time of
 * the response. voiceRecordId comes from the constructor or setVoiceRecordId and is required by
 * getParams. Because there are no response fields, equals and requestEquals compare the same
 * single field.
 */
package com.prilelin.generatedAPI.API.voiceRecord;

import com.prilelin.generatedAPI.template.APIBase;
import com.prilelin.generatedAPI.template.APIDefinition;
import com.prilelin.generatedAPI.template.ParameterCheckFailException;

import java.io.File;
import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
* 录音文件播放<br>
* 正常返回：response json<br>
* 异常返回：exception
*/

public class PlayVoiceRecordMessage extends APIBase implements APIDefinition, Serializable{
    protected Long voiceRecordId;



    /**
     * The response body is ignored; any JSON object, even an empty one, just sets _response_at.
     */
    @Override
    public void updateWithJson(JSONObject _jo) throws Exception{

	_response_at = new Date();
    }

    public PlayVoiceRecordMessage(
                                  Long param_voiceRecordId
                                  ){

        this.voiceRecordId = param_voiceRecordId;
    }

    /**
     * voiceRecordId is required, and a null one throws ParameterCheckFailException naming the
     * endpoint path. A Long of any value, including zero or negative, is passed through unchanged.
     */
    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        if(voiceRecordId == null)
            throw new ParameterCheckFailException("voiceRecordId is null in "+getApi());
        params.put("voice_record_id", voiceRecordId);
            return params;
    }


    public Map<String, File> getFiles(){
        Map<String, File> files = new HashMap<String, File>();
        return files;
    }
    public String api(){
        String api = getApi();
        return api;
    }

    public static String getApi(){
        return "v2/voiceRecord/play_voice_record";
    }

    public boolean forceHttps(){
        return false;
    }



    /**
     * 录音文件ID
     */
    public void setVoiceRecordId(Long param_voiceRecordId){
        this.voiceRecordId = param_voiceRecordId;
    }



    public boolean needAuth(){
        return false;
    }

    public String[] methods(){
	    return new String[]{"post"};
    }

    /**
     * Equal when both ids are null or Long.equals holds, which is the same test requestEquals
     * makes.
     */
    public boolean equals(Object o){
        boolean result = false;
	if(o != null && (o instanceof PlayVoiceRecordMessage)){
	    PlayVoiceRecordMessage other = (PlayVoiceRecordMessage)o;
	    if(((voiceRecordId == null && other.voiceRecordId == null) || (voiceRecordId != null && voiceRecordId.equals(other.voiceRecordId)))
		)
		result = true;
	}
	return result;
    }

    public boolean requestEquals(Object o){
        boolean result = false;
	if(o != null && (o instanceof PlayVoiceRecordMessage)){
	    PlayVoiceRecordMessage other = (PlayVoiceRecordMessage)o;
	    if(((voiceRecordId == null && other.voiceRecordId == null) || (voiceRecordId != null && voiceRecordId.equals(other.voiceRecordId)))
		)
		result = true;
	}
	return result;
    }
}
