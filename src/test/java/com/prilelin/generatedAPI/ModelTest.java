/*
 * Checks the generated User model: booleans read from numbers, a deep clone, updateFrom, and a
 * round trip through the React Native map. It also checks that update binders and property-change
 * callbacks fire when fields change, including binders registered on the nested Teacher.
 */
package com.prilelin.generatedAPI;

import android.databinding.Observable;

import com.prilelin.generatedAPI.API.enums.Country;
import com.prilelin.generatedAPI.API.model.Teacher;
import com.prilelin.generatedAPI.API.model.User;
import com.prilelin.generatedAPI.template.ModelUpdateBinder;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

public class ModelTest {

    /**
     * Extends the base user with a nested teacher and category, and writes is_teacher as the
     * number 1 rather than a boolean.
     */
    private User user(String name) throws Exception {
        return new User(new JSONObject(MessageTest.USER.replace("Ann", name)
                .replace("\"money\":500", "\"money\":500,\"teacher\":{\"price\":30,\"class_minutes\":25,\"status\":2,\"category\":{\"category_id\":1,\"name\":\"English\",\"name_key\":\"en\"}}")
                .replace("\"is_teacher\":false", "\"is_teacher\":1")));
    }

    @Test
    public void parseBooleanReadsBooleansAndNumbers() throws Exception {
        User user = user("Ann");
        // 1 reads as true and 0 as false, and the JSON boolean false in the base user still reads
        // as false.
        assertTrue(user.getIsTeacher());
        assertTrue(user.getVisibleStatus());
        assertFalse(user.getShared());
        assertFalse(new User(new JSONObject(MessageTest.USER)).getIsTeacher());
    }

    @Test
    public void cloneUpdateFromAndRNMapCarryTheFields() throws Exception {
        User user = user("Ann");
        User copy = user.clone();
        assertEquals(user, copy);
        // The clone copies the nested teacher as a new equal object instead of sharing it.
        assertNotSame(user.getTeacher(), copy.getTeacher());
        assertEquals(user.getTeacher(), copy.getTeacher());

        User target = new User();
        // updateFrom copies every field into an empty User, including enums and the nested
        // teacher.
        target.updateFrom(user("Bob"));
        assertEquals("Bob", target.getName());
        assertEquals(Country.England, target.getCountry());
        assertEquals(Integer.valueOf(30), target.getTeacher().getPrice());

        User fromMap = new User();
        fromMap.fromRNMap(user.getRNMap());
        // The RN map carries user_id as the string "7" but the teacher's price as an int.
        assertEquals("7", user.getRNMap().getString("user_id"));
        assertEquals(30, user.getRNMap().getMap("teacher").getInt("price"));
        assertEquals(user, fromMap);
    }

    @Test
    public void registeredBindersSeeUpdates() throws Exception {
        User user = user("Ann");
        final List<String> seen = new ArrayList<>();
        user.registerUpdateBinder(new ModelUpdateBinder<User>() {
            @Override
            public void bind(User values) {
                seen.add(values.getName());
            }
        });
        final List<Integer> changed = new ArrayList<>();
        user.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                changed.add(propertyId);
            }
        });
        user.setName("Cid");
        user.updateFrom(user("Dan"));
        // One setName and one updateFrom give three binds in all, and the last carries the updated
        // name, Dan.
        assertEquals(3, seen.size());
        assertEquals("Dan", seen.get(2));
        assertTrue(changed.contains(BR.name));

        final List<Integer> prices = new ArrayList<>();
        Teacher teacher = user.getTeacher();
        // A binder registered on the nested Teacher before the update still receives the new price
        // of 40, so updateFrom reaches the binders of the existing nested object. The null check
        // is there because the binder may be called with null.
        teacher.registerUpdateBinder(new ModelUpdateBinder<Teacher>() {
            @Override
            public void bind(Teacher values) {
                if (values != null) prices.add(values.getPrice());
            }
        });
        user.updateFrom(new User(new JSONObject(MessageTest.USER.replace("\"money\":500",
                "\"money\":500,\"teacher\":{\"price\":40,\"class_minutes\":25,\"status\":2}"))));
        assertEquals(Integer.valueOf(40), prices.get(prices.size() - 1));
    }
}
