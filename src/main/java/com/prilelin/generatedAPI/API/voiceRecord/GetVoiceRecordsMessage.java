/*
 * Requests one page of voice records and parses the total count and the records on that page.
 * pageIndex and pageCount come from the constructor or setters and are both required by getParams.
 * updateWithJson reads "total_count" first, then converts each element of "records" into a
 * VoiceRecord. equals covers both the paging inputs and the parsed response, and requestEquals
 * covers only the inputs.
 */
package com.prilelin.generatedAPI.API.voiceRecord;

import com.prilelin.generatedAPI.API.model.VoiceRecord;
import com.prilelin.generatedAPI.template.APIBase;
import com.prilelin.generatedAPI.template.APIDefinition;
import com.prilelin.generatedAPI.template.ParameterCheckFailException;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
* 录音文件列表<br>
* 正常返回：response json<br>
* 异常返回：exception
*/

public class GetVoiceRecordsMessage extends APIBase implements APIDefinition, Serializable{
    /**
     * Filled by updateWithJson; null until a response has been parsed.
     */
    protected List<VoiceRecord> records;
    protected Integer totalCount;

    protected Integer pageIndex;
    protected Integer pageCount;


    /**
     * Both keys are required. totalCount is assigned before "records" is checked, so a response
     * missing "records" throws after totalCount has already been updated.
     */
    @Override
    public void updateWithJson(JSONObject _jo) throws Exception{
	// parse totalCount
	if(!_jo.has("total_count"))
	    throw new ParameterCheckFailException("totalCount is missing in api GetVoiceRecords");
	// JSONObject.getInt throws JSONException when the value cannot be read as an int.
	totalCount = _jo.getInt("total_count");
	// parse records
	if(!_jo.has("records"))
	    throw new ParameterCheckFailException("records is missing in api GetVoiceRecords");
	// getJSONArray throws if "records" is not an array. A new list is created on each parse, so
	// parsing twice replaces the records instead of appending to them.
	JSONArray tempJa = _jo.getJSONArray("records");
	records = new ArrayList<VoiceRecord>();
	for(int i = 0; i < tempJa.length(); ++i){
	    Object tempElement = tempJa.get(i);
	    // Each element may be an empty array standing for an empty object. For example, "records":
	    // [[], {"id":1}] yields two VoiceRecords, the first built from {}.
	    if(tempElement instanceof JSONArray && ((JSONArray)tempElement).length() == 0)
		tempElement = new JSONObject();
	    VoiceRecord tempItem = new VoiceRecord((JSONObject)tempElement);
	    records.add(tempItem);
	}

	_response_at = new Date();
    }

    public GetVoiceRecordsMessage(
                                  Integer param_pageIndex
                                  , Integer param_pageCount
                                  ){

        this.pageIndex = param_pageIndex;
        this.pageCount = param_pageCount;
    }

    /**
     * Both paging values are required, and a null one throws ParameterCheckFailException naming
     * the endpoint path. pageIndex is checked first.
     */
    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        if(pageIndex == null)
            throw new ParameterCheckFailException("pageIndex is null in "+getApi());
        params.put("page_index", pageIndex);
        if(pageCount == null)
            throw new ParameterCheckFailException("pageCount is null in "+getApi());
        params.put("page_count", pageCount);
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
        return "v2/voiceRecord/get_voice_records";
    }

    public boolean forceHttps(){
        return false;
    }

    /***** Response Data Begin *****/
    public Integer getTotalCount(){
        return totalCount;
    }
    public List<VoiceRecord> getRecords(){
        return records;
    }
    /***** Response Data End *****/


    /**
     * 分页参数
     */
    public void setPageIndex(Integer param_pageIndex){
        this.pageIndex = param_pageIndex;
    }

    /**
     * 分页参数
     */
    public void setPageCount(Integer param_pageCount){
        this.pageCount = param_pageCount;
    }



    public boolean needAuth(){
        return true;
    }

    public String[] methods(){
	    return new String[]{"post"};
    }

    public boolean equals(Object o){
        boolean result = false;
	if(o != null && (o instanceof GetVoiceRecordsMessage)){
	    GetVoiceRecordsMessage other = (GetVoiceRecordsMessage)o;
	    // records is compared with List.equals, so the lists must have the same size and
	    // VoiceRecord.equals must hold for each pair in order.
	    if(((pageIndex == null && other.pageIndex == null) || (pageIndex != null && pageIndex.equals(other.pageIndex)))
		    && ((pageCount == null && other.pageCount == null) || (pageCount != null && pageCount.equals(other.pageCount)))
		    && ((totalCount == null && other.totalCount == null) || (totalCount != null && totalCount.equals(other.totalCount)))
		    && ((records == null && other.records == null) || (records != null && records.equals(other.records)))
		)
		result = true;
	}
	return result;
    }

    public boolean requestEquals(Object o){
        boolean result = false;
	if(o != null && (o instanceof GetVoiceRecordsMessage)){
	    GetVoiceRecordsMessage other = (GetVoiceRecordsMessage)o;
	    if(((pageIndex == null && other.pageIndex == null) || (pageIndex != null && pageIndex.equals(other.pageIndex)))
		    && ((pageCount == null && other.pageCount == null) || (pageCount != null && pageCount.equals(other.pageCount)))
		)
		result = true;
	}
	return result;
    }
}
