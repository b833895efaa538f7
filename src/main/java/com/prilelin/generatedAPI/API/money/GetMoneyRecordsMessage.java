/*
 * Fetches one page of money records from "v2/money/get_money_records" using a required page index
 * and page size. updateWithJson requires total_count and a records array, turning each element
 * into a MoneyRecord in order. getTotalCount and getRecords expose the result. HTTPS is not
 * forced; authentication is required. equals includes the parsed page, and requestEquals compares
 * only the paging fields.
 */
package com.prilelin.generatedAPI.API.money;

import com.prilelin.generatedAPI.API.model.MoneyRecord;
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

public class GetMoneyRecordsMessage extends APIBase implements APIDefinition, Serializable{

    /*response*/
    protected List<MoneyRecord> records;
    protected Integer totalCount;
    public Integer getTotalCount(){
        return this.totalCount;
    }
    public List<MoneyRecord> getRecords(){
        return this.records;
    }
    /**
     * total_count is read and stored before records is checked, so a reply without records throws
     * with totalCount already updated.
     */
    public void updateWithJson(JSONObject obj) throws Exception {
                    if(!obj.has("total_count"))
                    throw new ParameterCheckFailException("totalCount is missing in api GetMoneyRecords");
                    // getInt throws JSONException when the value cannot be read as a number.
                    totalCount= obj.getInt("total_count");
                    if(!obj.has("records"))
                    throw new ParameterCheckFailException("records is missing in api GetMoneyRecords");
                    // getJSONArray throws JSONException when "records" is not an array.
                    JSONArray __records = obj.getJSONArray("records");
                            // Each call builds a new list that replaces the previous page rather
                            // than adding to it.
                            records = new ArrayList<MoneyRecord>();
                            for(int i = 0; i < __records.length(); i++) {
                            Object item = __records.get(i);
            // An empty array element is treated as an empty object. For example, [{…}, []] gives
            // two MoneyRecords, the second built from an empty object.
            if(item instanceof JSONArray && ((JSONArray) item).length() == 0) item = new JSONObject();
                            MoneyRecord __records_sub = new MoneyRecord((JSONObject)item);
                            records.add(__records_sub);
                            }
                    _response_at = new Date();
}
    /*request*/
        protected Integer pageIndex;
        protected Integer pageCount;
        /**
         * Nulls are allowed here; getParams rejects them.
         */
        public GetMoneyRecordsMessage(Integer pageIndex, Integer pageCount) {
            this.pageIndex = pageIndex;
            this.pageCount = pageCount;
        }
    /**
     * pageIndex is checked before pageCount. Values are passed through unchanged, with no range
     * check on either.
     */
    public Map<String, Object> getParams() {
    Map<String, Object> params = new HashMap<String, Object>();
        if (pageIndex == null)
        throw new ParameterCheckFailException("pageIndex is null in " + getApi());
        params.put("page_index", pageIndex);
                    if (pageCount == null)
        throw new ParameterCheckFailException("pageCount is null in " + getApi());
        params.put("page_count", pageCount);
                    return params;
}
        public Map<String, File> getFiles() {
    Map<String, File> files = new HashMap<String, File>();
    return files;
}
        public String api() {
        final String api = getApi();
                        return api;
}
        public static String getApi() {
    return "v2/money/get_money_records";
}
        public boolean forceHttps() {
    return false;
}
            public void setPageIndex(Integer pageIndex) {
        this.pageIndex = pageIndex;
    }
            public void setPageCount(Integer pageCount) {
        this.pageCount = pageCount;
    }
        public boolean needAuth() {
        return true;
}
        public String[] methods() {
        return new String[]{"post"};
    }
    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (o != null && o instanceof GetMoneyRecordsMessage) {
            GetMoneyRecordsMessage other = (GetMoneyRecordsMessage) o;
            boolean flag = true;
                            flag = flag
                            && (this.pageIndex == null && other.pageIndex == null
                        || this.pageIndex != null
                            && (this.pageIndex.equals(other.pageIndex)));
                            flag = flag
                            && (this.pageCount == null && other.pageCount == null
                        || this.pageCount != null
                            && (this.pageCount.equals(other.pageCount)));
                            flag = flag
                            && (this.totalCount == null && other.totalCount == null
                        || this.totalCount != null
                            && (this.totalCount.equals(other.totalCount)));
                            // Lists are compared by List.equals, element by element in order,
                            // using MoneyRecord.equals.
                            flag = flag
                            && (this.records == null && other.records == null
                        || this.records != null
                            && (this.records.equals(other.records)));
                            result = flag;
        }
        return result;
    }
    @Override
    public boolean requestEquals(Object o) {
        boolean result = false;
        if (o != null && o instanceof GetMoneyRecordsMessage) {
            GetMoneyRecordsMessage other = (GetMoneyRecordsMessage) o;
            boolean flag = true;
                            // totalCount and records are left out, so two requests for the same
                            // page compare equal whatever their replies hold.
                            flag = flag
                            && (this.pageIndex == null && other.pageIndex == null
                        || this.pageIndex != null
                            && (this.pageIndex.equals(other.pageIndex)));
                            flag = flag
                            && (this.pageCount == null && other.pageCount == null
                        || this.pageCount != null
                            && (this.pageCount.equals(other.pageCount)));
                            result = flag;
        }
        return result;
    }
}
