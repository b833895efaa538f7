/*
 * Checks a generated RegisterMessage in both directions. getParams turns its fields into request
 * parameters and refuses a missing required one. updateWithJson fills the user session and user
 * from a reply and refuses a reply missing a required field, naming that field.
 */
package com.prilelin.generatedAPI;

import com.prilelin.generatedAPI.API.enums.ClientType;
import com.prilelin.generatedAPI.API.enums.DeviceType;
import com.prilelin.generatedAPI.API.user.RegisterMessage;
import com.prilelin.generatedAPI.template.ParameterCheckFailException;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class MessageTest {

    /**
     * A minimal user with every field the generated User model requires. ModelTest builds its
     * users from it.
     */
    static final String USER = "{\"user_id\":7,\"name\":\"Ann\",\"is_teacher\":false,\"country\":2,"
            + "\"visible_status\":1,\"class_minutes\":25,\"shared\":0,\"yunxin_token\":\"yt\","
            + "\"unread_review_count\":3,\"apply_teacher_status\":-1,\"money\":500}";

    /**
     * Only the password varies. The null arguments are optional fields left empty.
     */
    private RegisterMessage register(String password) {
        return new RegisterMessage("ann@example.com", password, 11L, "1234", DeviceType.values()[0], null,
                "token", ClientType.values()[0], null);
    }

    @Test
    public void paramsCarryValuesAndRefuseMissingRequiredOnes() {
        // Parameters use snake_case keys, enums are sent as their value, and an optional null
        // field is left out entirely instead of being sent as null.
        Map<String, Object> params = register("secret").getParams();
        assertEquals("secret", params.get("password"));
        assertEquals(11L, params.get("verify_session_id"));
        assertEquals(DeviceType.values()[0].value, params.get("device_type"));
        assertFalse(params.containsKey("device_sub_type"));
        try {
            // A null password fails the check, and the exception message names the field.
            register(null).getParams();
            fail("a missing password must be refused");
        } catch (ParameterCheckFailException expected) {
            assertTrue(expected.getMessage().contains("password"));
        }
    }

    @Test
    public void updateWithJsonFillsTheMessageAndRefusesMissingFields() throws Exception {
        RegisterMessage message = register("secret");
        // The reply's user_session and user objects fill the message's session and user models.
        message.updateWithJson(new JSONObject("{\"user_session\":{\"user_id\":7,\"access_token\":\"at\"},\"user\":" + USER + "}"));
        assertEquals("at", message.getUserSession().getAccessToken());
        assertEquals("Ann", message.getUser().getName());
        assertEquals(Integer.valueOf(500), message.getUser().getMoney());
        // Reading a reply also records when the response arrived.
        assertTrue(message.messageResponseAt() != null);

        try {
            register("secret").updateWithJson(new JSONObject("{\"user_session\":{\"user_id\":7,\"access_token\":\"at\"}}"));
            fail("a reply without user must be refused");
        } catch (ParameterCheckFailException expected) {
        }
        try {
            // Renaming money to cash makes the required money field missing inside the nested
            // user, and the error names it.
            register("secret").updateWithJson(new JSONObject("{\"user_session\":{\"user_id\":7,\"access_token\":\"at\"},\"user\":"
                    + USER.replace("\"money\":500", "\"cash\":500") + "}"));
            fail("a user without money must be refused");
        } catch (ParameterCheckFailException expected) {
            assertTrue(expected.getMessage().contains("money"));
        }
    }
}
