/*
 * Sorts friends by their sort-letter strings. Equal strings tie, "#" goes after every other value,
 * and the rest are ordered by String.compareTo.
 */
package com.briralor.sortlistview;

import com.briralor.bean.MyFriendBean;

import java.util.Comparator;

/**
 * Orders friends by sort letter, A to Z, with "#" (names that start with no letter) last.
 */
public class FriendsComparator implements Comparator<MyFriendBean> {

	@Override
	public int compare(MyFriendBean o1, MyFriendBean o2) {
		String l1 = o1.getSortLetters();
		String l2 = o2.getSortLetters();
		if (l1.equals(l2)) {
			return 0;
		}
		if ("#".equals(l1)) {
			return 1;
		}
		if ("#".equals(l2)) {
			return -1;
		}
		return l1.compareTo(l2);
	}
}
