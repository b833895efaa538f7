/*
 * Builds a withdrawal request for the "v2/money/apply_withdraw" endpoint and reads its reply. The
 * constructor or setters fill the request fields, and getParams checks them and turns them into a
 * map with snake_case keys. After a reply arrives, updateWithJson parses it into a User and stamps
 * _response_at. The remaining methods describe the call: POST, authentication required, HTTPS not
 * forced. equals compares request and response fields, while requestEquals compares request fields
 * only.
 */
package com.prilelin.generatedAPI.API.money;

import com.prilelin.generatedAPI.API.enums.LanguageCode;
import com.prilelin.generatedAPI.API.enums.WithdrawChannel;
import com.prilelin.generatedAPI.API.model.User;
import com.prilelin.generatedAPI.template.APIBase;
import com.prilelin.generatedAPI.template.APIDefinition;
import com.prilelin.generatedAPI.template.ParameterCheckFailException;

import java.io.File;
import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApplyWithdrawMessage extends APIBase implements APIDefinition, Serializable{

    /*response*/
    protected User user;
    /**
     * Throws ParameterCheckFailException when the "user" key is absent, and leaves user and
     * _response_at untouched in that case.
     */
    public void updateWithJson(JSONObject obj) throws Exception {
                    if(!obj.has("user"))
                    throw new ParameterCheckFailException("user is missing in api ApplyWithdraw");
            Object userValue = obj.get("user");
            // An empty JSON array in place of the user object is swapped for an empty object, so
            // the cast below succeeds. Any other non-object value still fails the cast with
            // ClassCastException.
            if(userValue instanceof JSONArray && ((JSONArray) userValue).length() == 0) userValue = new JSONObject();
                            user = new User((JSONObject)userValue);
                    // Set only after the user has been parsed, so a failed parse keeps the earlier
                    // timestamp.
                    _response_at = new Date();
}
    /*request*/
        protected WithdrawChannel channel;
        protected String channelId;
        protected Integer realMoney;
        protected LanguageCode languageCode;
        /**
         * Nothing is checked here; null checks are put off until getParams, so fields may be
         * filled later through the setters.
         */
        public ApplyWithdrawMessage(WithdrawChannel channel, String channelId, Integer realMoney, LanguageCode languageCode) {
            this.channel = channel;
            this.channelId = channelId;
            this.realMoney = realMoney;
            this.languageCode = languageCode;
        }
    /**
     * Checks run in order channel, channelId, realMoney, and the first null throws. languageCode
     * is optional and left out when null. Example: a channel, channelId "a1", realMoney 100 and a
     * null languageCode give a three-entry map: channel, channel_id=a1, real_money=100.
     */
    public Map<String, Object> getParams() {
    Map<String, Object> params = new HashMap<String, Object>();
        if (channel == null)
        throw new ParameterCheckFailException("channel is null in " + getApi());
        // The enum's value field is sent, not its constant name.
        params.put("channel", channel.value);
                    if (channelId == null)
        throw new ParameterCheckFailException("channelId is null in " + getApi());
        params.put("channel_id", channelId);
                    if (realMoney == null)
        throw new ParameterCheckFailException("realMoney is null in " + getApi());
        params.put("real_money", realMoney);
                    if (languageCode != null)
        params.put("language_code", languageCode.value);
                    return params;
}
        /**
         * This call uploads no files, so a new empty map is returned each time.
         */
        public Map<String, File> getFiles() {
    Map<String, File> files = new HashMap<String, File>();
    return files;
}
        public String api() {
        final String api = getApi();
                        return api;
}
        public static String getApi() {
    return "v2/money/apply_withdraw";
}
        public boolean forceHttps() {
    return false;
}
            public User getUser() {
        return this.user;
    }
            public void setChannel(WithdrawChannel channel) {
        this.channel = channel;
    }
            public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
            public void setRealMoney(Integer realMoney) {
        this.realMoney = realMoney;
    }
            public void setLanguageCode(LanguageCode languageCode) {
        this.languageCode = languageCode;
    }
        /**
         * Reports that the call needs an authenticated session.
         */
        public boolean needAuth() {
        return true;
}
        public String[] methods() {
        return new String[]{"post"};
    }
    @Override
    public boolean equals(Object o) {
        // A field matches when both sides are null or both are equal. One null and one non-null
        // makes the whole result false.
        boolean result = false;
        if (o != null && o instanceof ApplyWithdrawMessage) {
            ApplyWithdrawMessage other = (ApplyWithdrawMessage) o;
            boolean flag = true;
                            flag = flag
                            && (this.channel == null && other.channel == null
                        || this.channel != null
                            && (this.channel.equals(other.channel)));
                            flag = flag
                            && (this.channelId == null && other.channelId == null
                        || this.channelId != null
                            && (this.channelId.equals(other.channelId)));
                            flag = flag
                            && (this.realMoney == null && other.realMoney == null
                        || this.realMoney != null
                            && (this.realMoney.equals(other.realMoney)));
                            flag = flag
                            && (this.languageCode == null && other.languageCode == null
                        || this.languageCode != null
                            && (this.languageCode.equals(other.languageCode)));
                            // The parsed user is compared through User.equals, so two requests
                            // match here only if their replies match too.
                            flag = flag
                            && (this.user == null && other.user == null
                        || this.user != null
                            && (this.user.equals(other.user)));
                            result = flag;
        }
        return result;
    }
    @Override
    public boolean requestEquals(Object o) {
        boolean result = false;
        if (o != null && o instanceof ApplyWithdrawMessage) {
            ApplyWithdrawMessage other = (ApplyWithdrawMessage) o;
            boolean flag = true;
                            flag = flag
                            && (this.channel == null && other.channel == null
                        || this.channel != null
                            && (this.channel.equals(other.channel)));
                            flag = flag
                            && (this.channelId == null && other.channelId == null
                        || this.channelId != null
                            && (this.channelId.equals(other.channelId)));
                            flag = flag
                            && (this.realMoney == null && other.realMoney == null
                        || this.realMoney != null
                            && (this.realMoney.equals(other.realMoney)));
                            flag = flag
                            && (this.languageCode == null && other.languageCode == null
                        || this.languageCode != null
                            && (this.languageCode.equals(other.languageCode)));
                            result = flag;
        }
        return result;
    }
}
