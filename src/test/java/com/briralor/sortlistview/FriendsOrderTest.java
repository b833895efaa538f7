/*
 * Checks that pinyin initials from CharacterParser, combined with FriendsComparator, sort friends
 * from A to Z, with every name whose initial is not a letter marked # and placed last.
 */
package com.briralor.sortlistview;

import com.briralor.bean.MyFriendBean;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class FriendsOrderTest {

    /** The sort letter MyFriendsActivity gives a name. */
    private static MyFriendBean friend(String name) {
        // getSelling turns Chinese characters into lowercase initials and keeps other characters,
        // so the uppercased first character of the result decides the letter. Digits and
        // underscores fall back to #.
        String letter = CharacterParser.getInstance().getSelling(name).substring(0, 1).toUpperCase();
        MyFriendBean bean = new MyFriendBean();
        bean.setUsername(name);
        bean.setSortLetters(letter.matches("[A-Z]") ? letter : "#");
        return bean;
    }

    @Test
    public void chineseNamesSortByPinyinInitialAndOthersGoLast() {
        assertEquals("zs", CharacterParser.getInstance().getSelling("张三"));
        assertEquals("Tom lb", CharacterParser.getInstance().getSelling("Tom 李白"));

        List<MyFriendBean> friends = new ArrayList<MyFriendBean>();
        for (String name : new String[] { "9lives", "张三", "bob", "王五", "阿明", "_x", "Carl", "李四" }) {
            friends.add(friend(name));
        }
        Collections.sort(friends, new FriendsComparator());
        StringBuilder order = new StringBuilder();
        for (MyFriendBean f : friends) {
            order.append(f.getSortLetters());
        }
        // Both # entries sort after Z, and the name read as A comes first.
        assertEquals("ABCLWZ##", order.toString());
        assertEquals("阿明", friends.get(0).getUsername());
    }
}
