/*
 * Feeds literal JSON responses to the static Parse readers and checks the beans they build: lists
 * under data, single objects under data, and extra top-level keys beside data. A response is read
 * only when code is 1000, given either as a number or as a string. Any other code, or text that is
 * not JSON, yields null instead of an exception. Each field is converted to its getter's type, and
 * absent fields take defaults such as 0 or an empty string.
 */
package com.briralor.network;

import android.app.Application;

import com.briralor.bean.CommentBean;
import com.briralor.bean.FeedBean;
import com.briralor.bean.HXUserInfo;
import com.briralor.bean.HuodongDetailBean;
import com.briralor.bean.InfoBean;
import com.briralor.bean.MyBean;
import com.briralor.bean.SliceBean;
import com.briralor.bean.TeacherBean;
import com.briralor.bean.UserBean;
import com.briralor.bean.UserListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The response shapes of the old server, each read by one Parse method. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ParseTest {

    @Test
    public void listsAreReadOnlyUnderCode1000AsNumberOrString() {
        // The response's day field is what getDate returns.
        List<HXUserInfo> marks = Parse.getMarks(
                "{\"code\":1000,\"data\":[{\"uid\":\"9\",\"day\":\"2016-03-01\",\"username\":\"Bo\",\"avatar\":\"a.png\"}]}");
        assertEquals(1, marks.size());
        assertEquals("9", marks.get(0).getUid());
        assertEquals("2016-03-01", marks.get(0).getDate());

        List<UserListBean> users = Parse.getUserList("{\"code\":\"1000\",\"data\":["
                + "{\"id\":\"1\",\"uid\":\"7\",\"countryid\":3,\"teachid\":1,\"learnid\":2,\"grade\":4,\"longitude\":\"116.4\",\"distance\":2.5},"
                + "{\"id\":\"2\",\"uid\":\"8\",\"countryid\":\"5\"}]}");
        // The second user lacks most fields yet still parses, giving distance 0 and countryid 5
        // from its string.
        assertEquals(2, users.size());
        assertEquals(3, users.get(0).getCountryid());
        assertEquals(2, users.get(0).getLearnid());
        assertEquals(2.5, users.get(0).getDistance(), 0);
        assertEquals(5, users.get(1).getCountryid());
        assertEquals(0, users.get(1).getDistance(), 0);

        // uid and grade arrive as numbers but read back as strings.
        List<TeacherBean> teachers = Parse.getTList(
                "{\"code\":1000,\"data\":[{\"uid\":22,\"grade\":3,\"price\":\"20\",\"hours\":\"12\",\"comments\":\"4\",\"online\":\"1\"}]}");
        assertEquals("22", teachers.get(0).getUid());
        assertEquals("3", teachers.get(0).getGrade());
        assertEquals("12", teachers.get(0).getHours());

        List<SliceBean> slices = Parse.getSlice(
                "{\"code\":1000,\"data\":[{\"id\":\"5\",\"suid\":\"7\",\"date\":\"2016-03-05\",\"stime\":\"09:00\",\"etime\":\"09:30\"}]}");
        assertEquals("2016-03-05", slices.get(0).getDate());
        assertEquals("09:30", slices.get(0).getEtime());

        // A comment without pusername or pavatar gets empty strings, not null.
        List<CommentBean> comments = Parse.getCommentList("{\"code\":1000,\"data\":["
                + "{\"id\":\"1\",\"myuid\":\"7\",\"content\":\"hi\",\"pusername\":\"Bo\"},{\"id\":\"2\",\"content\":\"yo\"}]}");
        assertEquals("Bo", comments.get(0).getPusername());
        assertEquals("", comments.get(1).getPusername());
        assertEquals("", comments.get(1).getPavatar());

        // Code 1001 gives null even with a well-formed data array, so callers have to check for
        // null.
        assertNull(Parse.getMarks("{\"code\":1001,\"data\":[]}"));
        assertNull(Parse.getUserList("not json"));
    }

    @Test
    public void objectsAreReadFromDataWithTheirListsAndFlags() {
        // The top-level comment array becomes the feed's list, read alongside its data object.
        FeedBean feed = Parse.getFeed("{\"code\":1000,\"data\":{\"id\":\"3\",\"uid\":\"7\",\"images\":\"a.png,b.png\",\"countryid\":2},"
                + "\"comment\":[{\"id\":\"1\",\"content\":\"nice\",\"pusername\":\"Ann\"}]}");
        assertEquals("a.png,b.png", feed.getImages());
        assertEquals(2, feed.getCountryid());
        assertEquals("Ann", feed.getList().get(0).getPusername());

        // star parses as a double, and photolist fills the bean's photo list.
        InfoBean info = Parse.getInfo("{\"code\":1000,\"data\":{\"uid\":\"22\",\"countryid\":4,\"star\":4.5,\"price\":\"20\","
                + "\"photolist\":[{\"id\":\"8\",\"photo\":\"p.png\"}]}}");
        assertEquals(4.5, info.getStar(), 0);
        assertEquals("p.png", info.getList().get(0).getPhoto());

        MyBean my = Parse.getMy("{\"code\":1000,\"data\":{\"uid\":\"22\",\"teacher\":\"1\",\"isassign\":true,\"todayincome\":\"30\"}}");
        assertTrue(my.isAssign());
        assertEquals("30", my.getTodayincome());

        // isfriend and feed sit outside data. The feed's images are copied onto the user bean, and
        // an absent inblacklist reads false.
        UserBean user = Parse.getUser("{\"code\":1000,\"isfriend\":true,\"data\":{\"uid\":\"9\",\"grade\":3},\"feed\":{\"images\":\"x.png\"}}");
        assertTrue(user.isIsfriend());
        assertFalse(user.isInblacklist());
        assertEquals("x.png", user.getImages());

        HuodongDetailBean event = Parse.getHuoDongDetail("{\"code\":1000,\"data\":{\"id\":\"4\",\"title\":\"Tea\",\"state\":\"1\",\"reporturl\":\"http://r\"}}");
        assertEquals("Tea", event.getTitle());
        assertEquals("http://r", event.getReporturl());

        // A string code other than 1000 also gives null.
        assertNull(Parse.getMy("{\"code\":\"1002\",\"data\":{}}"));
    }
}
